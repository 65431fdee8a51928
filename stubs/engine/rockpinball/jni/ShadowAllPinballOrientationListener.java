/*
 * Stand-in for rockpinball_jni: the native method of AllPinballOrientationListener (see Engine).
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballOrientationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AllPinballOrientationListener.class)
public class ShadowAllPinballOrientationListener {

	@Implementation
	protected void jniOrientationChanged(int orientation) {
		Engine.record("jniOrientationChanged " + orientation);
	}
}
