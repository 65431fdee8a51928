/*
 * Stand-in for rockpinball_jni: the native method of AllPinballTouchListener (see Engine).
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballTouchListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AllPinballTouchListener.class)
public class ShadowAllPinballTouchListener {

	@Implementation
	protected void jniTouch(int action, int pointerId, float x, float y) {
		Engine.record("jniTouch " + action + " " + pointerId + " " + x + " " + y);
	}
}
