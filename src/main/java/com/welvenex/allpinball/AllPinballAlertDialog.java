/*
 * An alert dialog with a single OK button that cannot be dismissed any other way. In critical
 * mode, OK ends the whole process through the application's terminate. Callers set the title and
 * message before showing it.
 */
package com.welvenex.allpinball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class AllPinballAlertDialog extends AlertDialog {

	private boolean mCritical;
	public String mErrorMessage;

	public AllPinballAlertDialog (Context context, String errorMessage, boolean critical) {
		super(context);
		mCritical = critical;
		mErrorMessage = errorMessage;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// Without cancelling, OK is the only exit, so a critical alert always terminates.
		setCancelable(false);
		setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (mCritical) {
					AllPinballApplication.sApp.terminate();
				}
			}
		});
		super.onCreate(savedInstance);
	}

}
