/*
 * Hosts the game screen. On creation it registers itself with the application singleton and the
 * renderer, builds a fullscreen window, and attaches the shared touch listener and renderer to the
 * GL view. Afterwards it forwards lifecycle, key and result events to native code and the game
 * server. Native pause and resume follow both the activity lifecycle and window focus. The
 * accelerometer and orientation listeners are stopped in onPause and started again in onResume.
 */
package com.welvenex.allpinball;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AllPinballActivity extends Activity {

	public View mMainView;
	public AllPinballGLView mGlSurface;
	private ProgressDialog mPd = null;
	private boolean mHasFocus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		AllPinballApplication.logD("+ AllPinballActivity::onCreate()");
		// Set before anything else so that showCriticalAlert and the keyboard helpers can reach
		// this activity; while sActivity is null they store the alert or do nothing.
		AllPinballApplication.sActivity = this;
		// The renderer reads this activity's display metrics in onSurfaceCreated, so it must be
		// set before setRenderer starts the GL thread.
		AllPinballApplication.sApp.mRenderer.setActivity(this);

		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Window wnd = getWindow();
		wnd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		wnd.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		setContentView(R.layout.main);
		mMainView = findViewById(R.id.MainLayout);

		// initialize game view
		mGlSurface = findViewById(R.id.APBMainView);
		mGlSurface.setOnTouchListener(AllPinballApplication.sApp.mTouchListener);
		mGlSurface.setRenderer(AllPinballApplication.sApp.mRenderer);
		AllPinballApplication.logD("mGlSurface.setRenderer() done");

		// let the orientation follow the sensor
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		AllPinballApplication.sApp.mGameServer.onCreate(this);

		// Filled by showCriticalAlert when it ran before any activity existed, for example when
		// jniInit fails in the application's onCreate.
		if (AllPinballApplication.sApp.mPendingCriticalAlert != null) {
			AllPinballApplication.sApp.showCriticalAlert(AllPinballApplication.sApp.mPendingCriticalAlert);
		}
	}

	/**
	 * The application's polling thread uses this as the current loading state and only posts
	 * progress messages when it differs from the native game state.
	 */
	public boolean isProgressDialogShown() {
		return (mPd != null);
	}

	/**
	 * Runs on the main thread through the kMessageProgress handler message. Non-null text shows
	 * the dialog, or updates it if it is already shown; null dismisses it. The dialog is
	 * indeterminate and cannot be cancelled.
	 */
	public void updateProgress(String text) {
		if (text != null) {
			if (mPd != null) {
				mPd.setMessage(text);
			} else {
				mPd = ProgressDialog.show(this, "Please wait", text, true, false);
			}
		} else {
			if (mPd != null) {
				mPd.dismiss();
				mPd = null;
			}
		}
	}

	/**
	 * Called from the GL view's onWindowFocusChanged. While the progress dialog is up, focus
	 * changes are only recorded. A shown dialog takes the window focus, so without this check the
	 * loading dialog would pause native code.
	 */
	public void focusChanged(boolean hasWindowFocus) {
		mHasFocus = hasWindowFocus;
		if (mPd == null) {
			if (mHasFocus) {
				AllPinballApplication.sApp.jniResume();
			} else {
				AllPinballApplication.sApp.jniPause();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The game server gets the first look at each result; true means it consumed it.
		if (AllPinballApplication.sApp.mGameServer.handleActivityResult(requestCode,
				resultCode, data)) {
			//  do-nothing
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// 0 when the key produces no character, as with the back key or arrows.
		int u_char = keyEvent.getUnicodeChar();
		// 65 to 90 are 'A' to 'Z', so Shift+A (65) passes true and a plain 'a' (97) passes false.
		boolean is_upper_letter = ((u_char >= 65) && (u_char <= 90));

		AllPinballApplication.sApp.jniKeyInput(u_char, keyCode, is_upper_letter);

		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			AllPinballApplication.hideKeyboard();
		}

		// Keys without a character still get the default handling, so back can reach
		// onBackPressed. Character keys are consumed here.
		if (u_char == 0) {
			return super.onKeyDown(keyCode, keyEvent);
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {

		// An ACTION_MULTIPLE event with KEYCODE_UNKNOWN carries a whole string, for example text
		// committed by a keyboard. Each char is forwarded with key code 0 and no upper-case flag.
		// The method returns true in every case, so no default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_UNKNOWN)
				&& (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE)) {
			String in_chars = keyEvent.getCharacters();
			int i_end = in_chars.length();
			for (int i = 0; i != i_end; i++) {
				char ch = in_chars.charAt(i);
				AllPinballApplication.sApp.jniKeyInput(ch, 0, false);
			}
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AllPinballApplication.sApp.mGameServer.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AllPinballApplication.sApp.mGameServer.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Native code is paused unconditionally here; onResume resumes it only when the window
		// also has focus.
		AllPinballApplication.sApp.jniPause();
		AllPinballApplication.sApp.mGameServer.onPause(this);
		AllPinballApplication.hideKeyboard();

		// The sensors rest while the game is away; onResume starts them again.
		SensorManager sensorMng = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The orientation listener is disabled inside this check because the application creates
		// it only when a SensorManager exists.
		if (sensorMng != null) {
			sensorMng.unregisterListener(AllPinballApplication.sApp.mAccelListener);
			AllPinballApplication.sApp.mOrientationListener.disable();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without focus, native resume waits for focusChanged(true).
		if (mHasFocus) {
			AllPinballApplication.sApp.jniResume();
		}
		AllPinballApplication.sApp.mGameServer.onResume(this);

		SensorManager sensorMng = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorMng != null) {
			// Registers at game rate with every accelerometer, matching the unregister in onPause.
			for (Sensor sensor : sensorMng.getSensorList(Sensor.TYPE_ACCELEROMETER)) {
				sensorMng.registerListener(AllPinballApplication.sApp.mAccelListener, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
			if (AllPinballApplication.sApp.mOrientationListener.canDetectOrientation()) {
				AllPinballApplication.sApp.mOrientationListener.enable();
			}
		}
	}

	/**
	 * super is not called, so back never finishes the activity by itself; native code decides what
	 * it does.
	 */
	@Override
	public void onBackPressed() {
		AllPinballApplication.sApp.jniHardButtonBack();
	}

	public void onMenuPressed() {
		AllPinballApplication.sApp.jniHardButtonMenu();
	}


}
