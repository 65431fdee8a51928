/*
 * Stand-in for the Xtify push SDK (com.xtify.sdk.api): the device location update; not the real
 * library. It answers on the main thread with the newest last known location, if any.
 */
package com.xtify.sdk.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class XtifyLocation {

	public interface LocationUpdateListener {
		void onUpdateComplete(boolean success, Location location);
	}

	private final Context mContext;

	public XtifyLocation(Context context) {
		mContext = context;
	}

	/** No fresh fix is awaited, so the timeout is not needed. */
	public void updateLocation(long timeout, final LocationUpdateListener listener) {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		final Location found = newest;
		new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateComplete(found != null, found));
	}
}
