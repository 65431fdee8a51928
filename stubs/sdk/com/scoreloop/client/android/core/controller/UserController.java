// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class UserController extends RequestController {

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public User getUser() {
		return Session.getCurrentSession().getUser();
	}

	/** Loads the session user as last kept. */
	public void loadUser() {
		getUser().drop();
		answer(null);
	}

	/** Keeps the session user's changed login and email. */
	public void submitUser() {
		answer(getUser().keep() ? null : new IllegalArgumentException("invalid email address"));
	}
}
