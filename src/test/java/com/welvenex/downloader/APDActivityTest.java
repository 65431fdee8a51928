/*
 * Runs the Rock app with its expansion flag set and checks the downloader activity with and
 * without the OBB file. startQueued opens the activity the app queues after a splash, and
 * startedDownload finds the APDService start it requested, if any. Without the file the test runs
 * that service itself and expects the unlicensed text.
 */
package com.welvenex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;
import com.dalbeza.pinballrockshd.RockPinballApplication;
import com.welvenex.allpinball.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Rock app as an app with an expansion file, started with no OBB on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = APDActivityTest.ExpansionApp.class)
public class APDActivityTest {

	public static class ExpansionApp extends RockPinballApplication {
		@Override
		public void onCreate() {
			// The flag is set before super.onCreate, so the application starts up with it already
			// true.
			mHasExpansion = true;
			super.onCreate();
		}
	}

	/** Opens the first queued activity as the splash's bringNextActivity does. */
	private APDActivity startQueued() {
		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		AppRun.app().bringNextActivity(splash);
		// Robolectric does not launch started activities. It records their intents, so the intent
		// is read back here and the activity is built from it by hand.
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(APDActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(APDActivity.class, intent).setup().get();
	}

	private Intent startedDownload() {
		// Returns the first started service whose component is APDService, or null. Intents
		// without a component are skipped.
		for (Intent service : shadowOf(AppRun.app()).getAllStartedServices()) {
			if (service.getComponent() != null
					&& APDService.class.getName().equals(service.getComponent().getClassName())) {
				return service;
			}
		}
		return null;
	}

	@Test
	public void noObbEndsInRefusedLicenceWithoutTheGame() {
		APDActivity activity = startQueued();
		// The host runs the service the activity started.
		Robolectric.buildService(APDService.class, startedDownload()).create().startCommand(0, 1);
		AppRun.idle();

		TextView status = (TextView) activity.findViewById(R.id.statusText);
		assertEquals(activity.getString(R.string.state_failed_unlicensed), status.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void obbPresentStartsTheGameAtOnce() throws Exception {
		// The file is created at the path the resource manager reports before the activity starts,
		// so the activity finds it when it is created.
		File obb = new File(AppRun.app().mResourceManager.obbFileName());
		obb.getParentFile().mkdirs();
		assertTrue(obb.createNewFile());

		APDActivity activity = startQueued();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RockPinballActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(startedDownload());
	}
}
