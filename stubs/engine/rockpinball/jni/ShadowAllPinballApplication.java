/*
 * Stand-in for rockpinball_jni: the native methods of AllPinballApplication (see Engine). As the
 * shadow of an Application it extends Robolectric's ShadowApplication.
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballApplication;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(AllPinballApplication.class)
public class ShadowAllPinballApplication extends ShadowApplication {

	@Implementation
	protected String jniInit(String[] info) {
		// Each app process starts a fresh engine.
		String error = Engine.sInitError;
		Engine.reset();
		Engine.record("jniInit " + Arrays.toString(info));
		if (error != null) {
			throw new IllegalStateException(error);
		}
		return "";
	}

	/** 1 (loading) until the surface is created, then 0. */
	@Implementation
	protected int jniGameState() {
		return Engine.sSurfaceCreated ? 0 : 1;
	}

	@Implementation
	protected boolean jniIsExiting() {
		return Engine.sDestroyed;
	}

	@Implementation
	protected void jniDestroy() {
		Engine.sDestroyed = true;
		Engine.record("jniDestroy");
	}

	@Implementation
	protected void jniPause() {
		Engine.record("jniPause");
	}

	@Implementation
	protected void jniResume() {
		Engine.record("jniResume");
	}

	@Implementation
	protected void jniHardButtonBack() {
		Engine.record("jniHardButtonBack");
	}

	@Implementation
	protected void jniHardButtonHome() {
		Engine.record("jniHardButtonHome");
	}

	@Implementation
	protected void jniHardButtonMenu() {
		Engine.record("jniHardButtonMenu");
	}

	@Implementation
	protected void jniKeyInput(int unichar, int keyCode, boolean isUpperLetter) {
		Engine.record("jniKeyInput " + unichar + " " + keyCode + " " + isUpperLetter);
	}

	@Implementation
	protected void jniSendCrashReport(String dump) {
		Engine.record("jniSendCrashReport " + dump);
	}
}
