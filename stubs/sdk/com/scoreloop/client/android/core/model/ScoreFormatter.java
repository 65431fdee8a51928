// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

public class ScoreFormatter {

	/** The result as plain digits, e.g. 1200. */
	public static String format(Score score) {
		return String.valueOf(score.mResult.longValue());
	}
}
