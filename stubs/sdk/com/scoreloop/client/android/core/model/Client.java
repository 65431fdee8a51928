// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {

	/** Starts a new session for the game; the observer is not used. */
	public static void init(Context context, String gameSecret, Object observer) {
		Session.sCurrent = new Session(gameSecret);
	}
}
