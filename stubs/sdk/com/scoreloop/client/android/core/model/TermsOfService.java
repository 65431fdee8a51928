// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

/** The user's terms of service: pending until the user answers. */
public class TermsOfService {

	public enum Status { OUTDATED, PENDING, ACCEPTED, REJECTED }

	private Status mStatus = Status.PENDING;

	public Status getStatus() {
		return mStatus;
	}

	public void setStatus(Status status) {
		mStatus = status;
	}
}
