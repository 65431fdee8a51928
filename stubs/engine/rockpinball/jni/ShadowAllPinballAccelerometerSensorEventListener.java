/*
 * Stand-in for rockpinball_jni: the native method of AllPinballAccelerometerSensorEventListener
 * (see Engine).
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballAccelerometerSensorEventListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AllPinballAccelerometerSensorEventListener.class)
public class ShadowAllPinballAccelerometerSensorEventListener {

	@Implementation
	protected void jniAccelerometer(float x, float y, float z) {
		Engine.record("jniAccelerometer " + x + " " + y + " " + z);
	}
}
