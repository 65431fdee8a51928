// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

/** Asks the user to accept the terms of service and keeps the answer as their status. */
public class TermsOfServiceController {

	private final TermsOfServiceControllerObserver mObserver;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer) {
		mObserver = observer;
	}

	public void query(Activity activity) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
				Session.getCurrentSession().getUsersTermsOfService().setStatus(
					accepted ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED);
				mObserver.termsOfServiceControllerDidFinish(TermsOfServiceController.this, accepted);
			}
		};
		new AlertDialog.Builder(activity)
			.setMessage("Do you accept the ScoreLoop terms of service?")
			.setCancelable(false)
			.setPositiveButton("Accept", listener)
			.setNegativeButton("Decline", listener)
			.show();
	}
}
