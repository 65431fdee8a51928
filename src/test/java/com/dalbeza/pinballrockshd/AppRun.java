package com.dalbeza.pinballrockshd;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.AllPinballIABHelper;

import org.robolectric.Robolectric;

/**
 * The host's part in tests: Robolectric makes RockPinballApplication from the manifest; this puts
 * the device's Play Store beside it, opens the game activity as bringNextActivity's intent would
 * and runs the main looper.
 */
public class AppRun {

	/** The device's Play Store billing service. */
	public static StandInBillingService sStore;

	/**
	 * The device's Play Store answers the app's billing bind. Robolectric made the app before this
	 * runs, so its billing helper is made again, binding as it does at creation.
	 */
	public static void installPlayStore() {
		sStore = new StandInBillingService(app());
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(StandInBillingService.bindIntent(),
				new ComponentName(StandInBillingService.kPackage, StandInBillingService.class.getName()), sStore);
		app().mGameServer.mIABHelper.dispose();
		app().mGameServer.mIABHelper = new AllPinballIABHelper(app(), app().mMarketKey);
	}

	/**
	 * The game screen comes up with its GL surface, so native is past loading and the app's
	 * game-state thread shows no loading dialog over what a test looks at.
	 */
	public static RockPinballActivity startGame() {
		installPlayStore();
		RockPinballActivity activity = Robolectric.buildActivity(RockPinballActivity.class).setup().get();
		app().mRenderer.onSurfaceCreated(null, null);
		idle();
		return activity;
	}

	/** Runs what is due on the main thread, as its looper would. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AllPinballApplication app() {
		return AllPinballApplication.sApp;
	}
}
