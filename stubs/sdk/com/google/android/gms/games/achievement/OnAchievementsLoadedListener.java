// Stand-in for Google Play Games' achievements load callback (com.google.android.gms.games.achievement); not the real library.
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
