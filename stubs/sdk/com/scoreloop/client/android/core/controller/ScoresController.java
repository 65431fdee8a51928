// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {

	private Integer mMode;
	private int mRangeLength = 25;
	private List<Score> mScores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(Integer mode) {
		mMode = mode;
	}

	public void setRangeLength(int length) {
		mRangeLength = length;
	}

	/** Loads the scores of the mode ranked from rank to rank + range length - 1. */
	public void loadRangeAtRank(int rank) {
		List<Score> all = Session.getCurrentSession().rankedScores(mMode);
		int from = Math.min(Math.max(rank - 1, 0), all.size());
		mScores = new ArrayList<Score>(all.subList(from, Math.min(from + mRangeLength, all.size())));
		answer(null);
	}

	public List<Score> getScores() {
		return mScores;
	}
}
