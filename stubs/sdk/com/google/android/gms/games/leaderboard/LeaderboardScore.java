// Stand-in for Google Play Games' LeaderboardScore (com.google.android.gms.games.leaderboard), one row of a leaderboard; not the real library.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long mRank;
	private final String mHolder;
	private final long mScore;
	private final long mTimestamp;

	public LeaderboardScore(long rank, String holder, long score, long timestamp) {
		mRank = rank;
		mHolder = holder;
		mScore = score;
		mTimestamp = timestamp;
	}

	public long getRank() {
		return mRank;
	}

	public String getScoreHolderDisplayName() {
		return mHolder;
	}

	public long getRawScore() {
		return mScore;
	}

	public long getTimestampMillis() {
		return mTimestamp;
	}
}
