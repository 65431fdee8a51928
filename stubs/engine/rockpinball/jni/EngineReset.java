/*
 * Part of the rockpinball_jni stand-in (see Engine). Robolectric makes a new app for each test in
 * one JVM, so after each test this ends the app's process as the device would: native says it is
 * exiting, the app's game-state thread stops, its messages are dropped and its activity is gone, so
 * that no thread of an earlier test's app polls native or posts to the main looper during a later
 * test.
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballApplication;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

public class EngineReset implements ShadowProvider {

	@Override
	public void reset(ClassTracker tracker) {
		AllPinballApplication app = AllPinballApplication.sApp;
		if (app == null) {
			return;
		}
		Engine.sDestroyed = true;
		Thread thread = ReflectionHelpers.getField(app, "mThread");
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		app.mHandler.removeCallbacksAndMessages(null);
		AllPinballApplication.sActivity = null;
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
