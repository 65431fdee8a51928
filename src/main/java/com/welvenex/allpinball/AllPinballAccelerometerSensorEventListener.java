package com.welvenex.allpinball;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Registered for every accelerometer; each reading (x, y, z in m/s^2) goes to native.
 */
public class AllPinballAccelerometerSensorEventListener implements SensorEventListener {

	@Override
	public void onSensorChanged(SensorEvent event) {
		jniAccelerometer(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private native void jniAccelerometer(float x, float y, float z);
}
