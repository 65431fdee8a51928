// Stand-in for Google Play Games' Achievement (com.google.android.gms.games.achievement), one of a player's achievements; not the real library.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String mId;
	private final int mSteps;
	private final int mTotalSteps;

	/** An incremental achievement, unlocked once its steps reach the total. */
	public Achievement(String id, int steps, int totalSteps) {
		mId = id;
		mSteps = steps;
		mTotalSteps = totalSteps;
	}

	public String getAchievementId() {
		return mId;
	}

	public int getType() {
		return TYPE_INCREMENTAL;
	}

	public int getState() {
		return mSteps >= mTotalSteps ? STATE_UNLOCKED : STATE_REVEALED;
	}

	public int getCurrentSteps() {
		return mSteps;
	}

	public int getTotalSteps() {
		return mTotalSteps;
	}
}
