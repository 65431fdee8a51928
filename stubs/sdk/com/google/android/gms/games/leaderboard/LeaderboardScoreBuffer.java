// Stand-in for Google Play Games' LeaderboardScoreBuffer (com.google.android.gms.games.leaderboard), loaded score rows; not the real library.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> mItems;

	public LeaderboardScoreBuffer(List<LeaderboardScore> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public LeaderboardScore get(int i) {
		return mItems.get(i);
	}

	/** Releases the loaded items; the buffer is empty afterwards. */
	public void close() {
		mItems.clear();
	}
}
