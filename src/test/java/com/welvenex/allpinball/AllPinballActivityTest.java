/*
 * Tests AllPinballActivity through RockPinballActivity. It covers the view layout, lifecycle calls
 * forwarded to registered agents, and window focus passed to native only while no loading dialog
 * shows. It also covers key events turned into jniKeyInput calls, the browser launch, and alerts,
 * of which only the critical one destroys native and kills the process. Calls that reach native
 * are read back from Engine by method name.
 */
package com.welvenex.allpinball;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballActivityTest {

	@Test
	public void gameScreenLaysOutItsGLViewAndHandsTheLifecycleToTheAgents() {
		final List<String> seen = new ArrayList<String>();
		// A dynamic proxy agent records the name of each interface method called on it and answers
		// false for boolean methods and null otherwise, so it only observes and handles nothing.
		AllPinballGameServer.mGameServer.registerAgent((AllPinballServerAgentInterface) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {AllPinballServerAgentInterface.class},
				(proxy, method, args) -> {
					seen.add(method.getName());
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));

		ActivityController<RockPinballActivity> controller = Robolectric.buildActivity(RockPinballActivity.class).setup();
		AllPinballActivity activity = controller.get();
		// The GL surface sits directly in mMainView, and its touches go to the application's
		// shared touch listener.
		assertSame(activity.mMainView, activity.mGlSurface.getParent());
		assertSame(AppRun.app().mTouchListener, shadowOf(activity.mGlSurface).getOnTouchListener());
		controller.pause().stop();

		// The proxy saw exactly these five lifecycle calls in order, and the stop paused native
		// once.
		assertEquals(asList("onCreate", "onStart", "onResume", "onPause", "onStop"), seen);
		assertEquals(asList("jniPause"), Engine.calls("jniPause"));
	}

	@Test
	public void focusReachesNativeOnlyWithoutTheLoadingDialog() {
		AllPinballActivity activity = AppRun.startGame();
		// Counts are taken first because starting the game may already have paused or resumed
		// native.
		int pauses = Engine.calls("jniPause").size();
		int resumes = Engine.calls("jniResume").size();
		activity.updateProgress("Loading...");
		activity.mGlSurface.onWindowFocusChanged(false);
		// While a loading message shows, losing focus does not pause native.
		assertEquals(pauses, Engine.calls("jniPause").size());
		activity.updateProgress(null);
		activity.mGlSurface.onWindowFocusChanged(true);
		// Once the message is cleared with null, gaining focus resumes native once.
		assertEquals(resumes + 1, Engine.calls("jniResume").size());
	}

	@Test
	public void keysReachNative() {
		AllPinballActivity activity = AppRun.startGame();
		// A handled key returns true, so it is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)));
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON));
		activity.onKeyMultiple(KeyEvent.KEYCODE_UNKNOWN, 0, new KeyEvent(0, "ok", 0, 0));

		AllPinballApplication.showKeyboard();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Enter hides the keyboard that showKeyboard opened.
		activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		// Each call carries the character, the key code, and true for a shifted press. The
		// multiple-key event sends one call per character of "ok" with key code 0. Back reaches
		// native once as a key and once as jniHardButtonBack.
		assertEquals(asList("jniKeyInput 97 29 false", "jniKeyInput 65 29 true", "jniKeyInput 111 0 false",
				"jniKeyInput 107 0 false", "jniKeyInput 10 66 false", "jniKeyInput 0 4 false"), Engine.calls("jniKeyInput"));
		assertEquals(1, Engine.calls("jniHardButtonBack").size());
	}

	@Test
	public void callBrowserOpensTheUrl() {
		AllPinballActivity activity = AppRun.startGame();
		AllPinballApplication.callBrowser("https://example.com/tables");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/tables"), view.getData());
	}

	@Test
	public void onlyACriticalAlertTerminatesOnOk() {
		AppRun.startGame();
		// OK on a plain alert leaves native running.
		AppRun.app().showAlert("No table");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Engine.calls("jniDestroy").isEmpty());

		AppRun.app().showCriticalAlert("Broken table");
		assertEquals("Broken table", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper first, so the work posted by the critical alert's OK has run before
		// the checks.
		AppRun.idle();
		assertEquals(1, Engine.calls("jniDestroy").size());
		// Besides destroying native, the critical alert's OK kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
