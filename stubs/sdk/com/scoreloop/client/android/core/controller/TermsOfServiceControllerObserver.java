// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver {
	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);
}
