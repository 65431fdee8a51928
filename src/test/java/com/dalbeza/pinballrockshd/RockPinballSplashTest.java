/*
 * Tests RockPinballSplash. It shows splash0, then after a wait of at least two seconds starts
 * RockPinballActivity and finishes. A tap cuts the wait short, a stopped splash holds the game
 * until it resumes, a finished splash starts nothing, and a splash launched into a task it isn't
 * root of finishes at once. The splash's own thread does the finishing, so these tests sleep and
 * poll in real time.
 */
package com.dalbeza.pinballrockshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RockPinballSplashTest {

	private static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Waits for the splash's thread to finish the splash, then gives what it started. */
	private static Intent nextActivity(RockPinballSplash splash, int withinMs) throws InterruptedException {
		// Polls every 50 ms until the splash finishes or withinMs has passed; on timeout the
		// result may be null.
		for (int waited = 0; !splash.isFinishing() && waited < withinMs; waited += 50) {
			Thread.sleep(50);
		}
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashOpensTheGameAfterItsWait() throws Exception {
		long started = System.currentTimeMillis();
		RockPinballSplash splash = Robolectric.buildActivity(RockPinballSplash.class, launcherIntent()).setup().get();
		assertEquals(R.drawable.splash0, shadowOf(splash.mImageView.getDrawable()).getCreatedFromResId());

		Intent next = nextActivity(splash, 4000);
		// The elapsed time is measured from before setup, so it covers the whole wait.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(RockPinballActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aTapCutsTheWaitShort() throws Exception {
		RockPinballSplash splash = Robolectric.buildActivity(RockPinballSplash.class, launcherIntent()).setup().get();
		// With a 60-second wait, only the tap can finish the splash inside the one-second poll.
		splash._splashTime = 60000;
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNotNull(nextActivity(splash, 1000));
	}

	@Test
	public void leavingTheSplashHoldsTheGameUntilItIsBackAndClosingItOpensNothing() throws Exception {
		ActivityController<RockPinballSplash> controller = Robolectric.buildActivity(RockPinballSplash.class, launcherIntent()).setup();
		RockPinballSplash splash = controller.pause().stop().get();
		// 2.5 s is longer than the wait, so a stopped splash that still started the game would
		// show up here.
		Thread.sleep(2500);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Restart and resume let the held wait run on, and the game follows within 4 s.
		controller.restart().resume();
		assertNotNull(nextActivity(splash, 4000));

		splash = Robolectric.buildActivity(RockPinballSplash.class, launcherIntent()).setup().get();
		splash.finish();
		Thread.sleep(2500);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aLauncherStartIntoARunningTaskClosesAtOnce() {
		ActivityController<RockPinballSplash> controller = Robolectric.buildActivity(RockPinballSplash.class, launcherIntent());
		// Set before setup so that onCreate already sees a splash that is not task root, as when
		// the launcher brings it into a running task.
		shadowOf(controller.get()).setIsTaskRoot(false);
		RockPinballSplash splash = controller.setup().get();
		assertTrue(splash.isFinishing());
		// It finishes before it ever sets up its image view.
		assertNull(splash.mImageView);
	}
}
