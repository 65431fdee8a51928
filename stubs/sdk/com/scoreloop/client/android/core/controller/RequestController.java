// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/** Answers its observer on the main looper, after the request call has returned. */
public abstract class RequestController {

	private final RequestControllerObserver mObserver;

	RequestController(RequestControllerObserver observer) {
		mObserver = observer;
	}

	/** A null failure answers a response. */
	void answer(final Exception failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (failure == null) {
					mObserver.requestControllerDidReceiveResponse(RequestController.this);
				} else {
					mObserver.requestControllerDidFail(RequestController.this, failure);
				}
			}
		});
	}
}
