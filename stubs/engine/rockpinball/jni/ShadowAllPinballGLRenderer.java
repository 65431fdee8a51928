/*
 * Stand-in for rockpinball_jni: the native methods of AllPinballGLRenderer (see Engine). It draws
 * nothing; the renderer is not rebuilt.
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballGLRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AllPinballGLRenderer.class)
public class ShadowAllPinballGLRenderer {

	@Implementation
	protected void jniOnSurfaceCreated(boolean isES20, boolean isVerified, int width, int height, float dpi) {
		Engine.sSurfaceCreated = true;
		Engine.record("jniOnSurfaceCreated " + isES20 + " " + isVerified + " " + width + "x" + height + " " + dpi);
	}

	@Implementation
	protected void jniOnSurfaceChanged(int width, int height, float dpi) {
		Engine.record("jniOnSurfaceChanged " + width + "x" + height + " " + dpi);
	}

	@Implementation
	protected int jniOnDrawFrame(float deltaTime) {
		Engine.record("jniOnDrawFrame " + deltaTime);
		return Engine.sFrameResult;
	}
}
