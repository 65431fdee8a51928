package com.dalbeza.pinballrockshd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvenex.allpinball.AllPinballApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rockpinball.jni.Engine;

/**
 * The start (README): plays the host's part and no more. Robolectric makes RockPinballApplication
 * from the manifest; with the device's Play Store beside it, this launches RockPinballSplash as the launcher does, lets its wait run out,
 * opens the activity its intent names and calls the renderer as the GL thread would. Every call
 * that reaches the native engine's stand-in is printed by it.
 */
@RunWith(RobolectricTestRunner.class)
public class RockPinballStart {

	@Test
	public void start() throws Exception {
		say("application " + AllPinballApplication.sApp.getClass().getName() + " created");
		AppRun.installPlayStore();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		RockPinballSplash splash = Robolectric.buildActivity(RockPinballSplash.class, launch).setup().get();
		say("RockPinballSplash shows drawable "
				+ splash.getResources().getResourceEntryName(shadowOf(splash.mImageView.getDrawable()).getCreatedFromResId()));
		Intent next = null;
		for (int waited = 0; next == null && waited < 5000; waited += 100) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		say("after the splash's wait it started " + next.getComponent().getClassName());
		RockPinballActivity game = Robolectric.buildActivity(RockPinballActivity.class, next).setup().get();
		say(game.getClass().getSimpleName() + " shows " + game.mGlSurface.getClass().getSimpleName());
		Thread.sleep(300);
		AppRun.idle();
		say("while native loads, the loading dialog shows: " + game.isProgressDialogShown());
		say("GL thread: surface created, changed, 3 frames");
		AllPinballApplication.sApp.mRenderer.onSurfaceCreated(null, null);
		AllPinballApplication.sApp.mRenderer.onSurfaceChanged(null, 1280, 720);
		for (int i = 0; i < 3; ++i) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			AllPinballApplication.sApp.mRenderer.onDrawFrame(null);
		}
		Thread.sleep(300);
		AppRun.idle();
		say("native received " + Engine.calls().size() + " calls; the loading dialog shows: " + game.isProgressDialogShown());
	}

	private static void say(String line) {
		System.out.println("[start] " + line);
	}
}
