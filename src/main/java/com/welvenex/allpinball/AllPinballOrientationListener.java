package com.welvenex.allpinball;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Hands each orientation change (degrees, or ORIENTATION_UNKNOWN when the device lies flat) to
 * native, since the table's tilt depends on how the device is held while the screen follows the
 * sensor.
 */
public class AllPinballOrientationListener extends OrientationEventListener {

	public AllPinballOrientationListener(Context context) {
		super(context);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		jniOrientationChanged(orientation);
	}

	private native void jniOrientationChanged(int orientation);
}
