/*
 * Checks three paths from the Android side of the app into native code: accelerometer events with
 * the orientation derived from them, an engine start failure, and an uncaught exception on another
 * thread. Each test sets up through AppRun, acts on Robolectric shadows, and then asserts on the
 * strings that Engine records for each native call. The order of setup matters: the sensor must
 * exist before onCreate, and the game and its surface are up before the crash is raised.
 */
package com.welvenex.allpinball;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Process;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballApplicationTest {

	@Test
	public void accelerometerReadingsAndOrientationReachNative() {
		SensorManager sensors = (SensorManager) AppRun.app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// This runs before onCreate below, so the app finds an accelerometer when it decides
		// whether to register its listeners.
		shadowOf(sensors).addSensor(accelerometer);
		// The app registers its listeners when it is created on a device with an accelerometer.
		AppRun.app().onCreate();
		ActivityController<RockPinballActivity> game = Robolectric.buildActivity(RockPinballActivity.class).setup();

		// The values are x 0, y 9.5, z 1, so gravity lies along y and the orientation reported is
		// 0.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.5f, 1f}).build());
		assertEquals(asList("jniAccelerometer 0.0 9.5 1.0"), Engine.calls("jniAccelerometer"));
		// One event yields exactly one accelerometer call and one orientation call.
		assertEquals(asList("jniOrientationChanged 0"), Engine.calls("jniOrientationChanged"));

		// away, the sensors rest; back, they report again
		SensorEvent turned = SensorEventBuilder.newBuilder(accelerometer, new float[] {9.5f, 0f, 1f}).build();
		// The turned event is built before pausing so that the same event can be sent both while
		// stopped and after resuming.
		game.pause().stop();
		shadowOf(sensors).sendSensorEventToListeners(turned);
		// While stopped, the event adds no call, so both counts stay at 1.
		assertEquals(1, Engine.calls("jniAccelerometer").size());
		assertEquals(1, Engine.calls("jniOrientationChanged").size());
		game.restart().resume();
		shadowOf(sensors).sendSensorEventToListeners(turned);
		// After restart and resume the same event gets through, so each count reaches 2; the value
		// of the second orientation call is not checked.
		assertEquals(2, Engine.calls("jniAccelerometer").size());
		assertEquals(2, Engine.calls("jniOrientationChanged").size());
	}

	@Test
	public void aFailedInitAlertsOnTheGameScreenOnceItIsUp() {
		// the engine fails to start before there is an activity
		Engine.sInitError = "no tables";
		AppRun.app().onCreate();
		AppRun.startGame();
		// The init alert must be the first dialog shown once startGame brings up the game screen,
		// and it carries the engine's error text.
		AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("no tables", shadowOf(alert).getMessage());
		// a device adds a dialog's window only with an activity's token
		assertNotNull(alert.getWindow().getAttributes().token);
	}

	@Test
	public void aCrashOnABackgroundThreadAsksAndYesSendsTheLogToNative() throws Exception {
		AppRun.startGame();
		// The crash is raised only after the game screen and its surface exist.
		AppRun.app().mRenderer.onSurfaceCreated(null, null);
		// The exception is not caught on this thread, so it goes to the default uncaught handler,
		// which must post the crash dialog to the main looper; join and then idle let the dialog
		// show.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("table lost");
		});
		worker.start();
		worker.join();
		AppRun.idle();

		AlertDialog crash = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(crash.getWindow().getAttributes().token);
		// Pressing yes sends the report to native; the report must hold the exception line, a
		// stack frame from this test class, and the application name, and the process is then
		// killed.
		crash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		String report = Engine.calls("jniSendCrashReport").get(0);
		assertTrue(report, report.contains("java.lang.IllegalStateException: table lost"));
		assertTrue(report, report.contains("at com.welvenex.allpinball.AllPinballApplicationTest"));
		assertTrue(report.contains(AppRun.app().mApplicationName));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
