// Stand-in for Google Play services' client callbacks (com.google.android.gms.common); not the real library.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
