// Stand-in for Google Play Games' Leaderboard (com.google.android.gms.games.leaderboard); not the real library.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
	private final String mId;

	public Leaderboard(String id) {
		mId = id;
	}

	public String getLeaderboardId() {
		return mId;
	}

	/** The stand-in keeps no names for leaderboards; it shows the id. */
	public String getDisplayName() {
		return mId;
	}
}
