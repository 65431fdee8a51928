// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidFail(RequestController controller, Exception exception);
	void requestControllerDidReceiveResponse(RequestController controller);
}
