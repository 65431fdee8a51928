// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common), the services' availability check; not the real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	/** The services are installed and current on this device. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** The stand-in knows no error a user could fix, so it has no dialog to offer. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
