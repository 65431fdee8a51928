// Stand-in for Google Play Games' achievement update callback (com.google.android.gms.games.achievement); not the real library.
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener {
	void onAchievementUpdated(int statusCode, String achievementId);
}
