/*
 * Tests how the GL renderer hands work to native: surface creation and size changes with the
 * display size and mean dpi, frames that are drawn only once a surface exists, a zero frame result
 * that ends the app, touches held back until the next frame, and the loading dialog tied to the
 * surface. The renderer callbacks are called by hand with null GL arguments, and the app's
 * renderer and handler are reached through AppRun.app().
 */
package com.welvenex.allpinball;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowProgressDialog;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballGLRendererTest {

	/** The game screen before its GL surface exists: native is still loading. */
	private static AllPinballActivity gameBeforeItsSurface() {
		return Robolectric.buildActivity(RockPinballActivity.class).setup().get();
	}

	@Test
	public void surfaceAndFramesReachNativeWithTheDisplaySizeAndMeanDpi() {
		// With xdpi 320 and ydpi 318 the mean is (320 + 318) / 2 = 319.0, which both surface calls
		// below must carry.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setXdpi(320f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setYdpi(318f);
		AllPinballActivity activity = gameBeforeItsSurface();
		AllPinballGLRenderer renderer = AppRun.app().mRenderer;
		// A frame drawn before onSurfaceCreated reaches no native draw.
		renderer.onDrawFrame(null);
		assertTrue(Engine.calls("jniOnDrawFrame").isEmpty());

		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The created call carries the display's own pixel size, while the changed call carries
		// the size passed in, 800x480; Engine.calls with the prefix jniOnSurface matches both
		// calls, in order.
		assertEquals(asList("jniOnSurfaceCreated false true " + dm.widthPixels + "x" + dm.heightPixels + " 319.0",
				"jniOnSurfaceChanged 800x480 319.0"), Engine.calls("jniOnSurface"));

		// Only the first drawn frame posts kFirstDraw to the app's handler, so it is absent until
		// that frame.
		assertFalse(AppRun.app().mHandler.hasMessages(AllPinballApplication.kFirstDraw));
		renderer.onDrawFrame(null);
		assertTrue(AppRun.app().mHandler.hasMessages(AllPinballApplication.kFirstDraw));
		assertEquals(1, Engine.calls("jniOnDrawFrame").size());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aFrameResultOfZeroTerminates() {
		AppRun.startGame();
		// Native's frame result is set to 0 before the first frame, which must lead to jniDestroy
		// and a killed process.
		Engine.sFrameResult = 0;
		AppRun.app().mRenderer.onSurfaceCreated(null, null);
		AppRun.app().mRenderer.onDrawFrame(null);
		assertEquals(asList("jniDestroy"), Engine.calls("jniDestroy"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void touchesReachNativeInOrderAtTheNextFrame() {
		AllPinballActivity activity = AppRun.startGame();
		AppRun.app().mRenderer.onSurfaceCreated(null, null);
		// The Android codes are DOWN 0, MOVE 2 and UP 1, which appear as the first number of each
		// expected jniTouch call below.
		activity.mGlSurface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.mGlSurface.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 30, 40, 0));
		activity.mGlSurface.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 30, 40, 0));
		// Dispatching only queues the touches; nothing reaches native until a frame is drawn.
		assertTrue(Engine.calls("jniTouch").isEmpty());

		AppRun.app().mRenderer.onDrawFrame(null);
		List<String> calls = Engine.calls();
		// The three touches must be exactly the three calls just before the first draw call, so
		// they are flushed in arrival order ahead of drawing.
		int frame = calls.indexOf(Engine.calls("jniOnDrawFrame").get(0));
		assertEquals(asList("jniTouch 0 0 10.0 20.0", "jniTouch 2 0 30.0 40.0", "jniTouch 1 0 30.0 40.0"),
				calls.subList(frame - 3, frame));
	}

	@Test
	public void theLoadingDialogShowsWhileNativeLoads() throws Exception {
		AllPinballActivity activity = gameBeforeItsSurface();
		// The dialog appears after a wait, so the test sleeps and then runs the main looper before
		// checking.
		Thread.sleep(400);
		AppRun.idle();
		assertTrue(activity.isProgressDialogShown());
		assertEquals("Loading...", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage());

		// Creating the surface ends loading; after another wait and idle the dialog must be gone.
		AppRun.app().mRenderer.onSurfaceCreated(null, null);
		Thread.sleep(400);
		AppRun.idle();
		assertFalse(activity.isProgressDialogShown());
	}
}
