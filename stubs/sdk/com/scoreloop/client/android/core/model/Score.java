// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	Double mResult;
	Integer mMode;
	Double mMinorResult;
	User mUser;
	Integer mRank;

	public Score(Double result, Map<String, Object> context) {
		mResult = result;
	}

	public void setMode(Integer mode) {
		mMode = mode;
	}

	public void setMinorResult(Double minorResult) {
		mMinorResult = minorResult;
	}

	public Integer getRank() {
		return mRank;
	}

	public User getUser() {
		return mUser;
	}
}
