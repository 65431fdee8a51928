// Stand-in for Google Play Games' LeaderboardBuffer (com.google.android.gms.games.leaderboard), loaded leaderboards; not the real library.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardBuffer {
	private final List<Leaderboard> mItems;

	public LeaderboardBuffer(List<Leaderboard> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Leaderboard get(int i) {
		return mItems.get(i);
	}

	/** Releases the loaded items; the buffer is empty afterwards. */
	public void close() {
		mItems.clear();
	}
}
