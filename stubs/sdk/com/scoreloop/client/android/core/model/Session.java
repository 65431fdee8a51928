// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The one session: its user, the user's terms and the scores the server keeps. */
public class Session {

	static Session sCurrent;

	private final String mGameSecret;
	private final User mUser = new User("Guest");
	private final TermsOfService mTerms = new TermsOfService();
	private final ArrayList<Score> mScores = new ArrayList<Score>();

	Session(String gameSecret) {
		mGameSecret = gameSecret;
	}

	public static Session getCurrentSession() {
		return sCurrent;
	}

	public User getUser() {
		return mUser;
	}

	public TermsOfService getUsersTermsOfService() {
		return mTerms;
	}

	/** Keeps the score as the session user's. */
	public void keepScore(Score score) {
		score.mUser = mUser;
		mScores.add(score);
	}

	/** The scores of the mode, best first, ranked from 1. */
	public List<Score> rankedScores(Integer mode) {
		ArrayList<Score> list = new ArrayList<Score>();
		for (Score s : mScores) {
			if (s.mMode == null ? mode == null : s.mMode.equals(mode)) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return Double.compare(b.mResult, a.mResult);
			}
		});
		for (int i = 0; i < list.size(); i++) {
			list.get(i).mRank = i + 1;
		}
		return list;
	}
}
