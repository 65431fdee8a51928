/*
 * Drives the GL surface on the GL thread, passing surface creation, size changes and per-frame
 * calls to native code. Before each frame it flushes the touch listener and computes the elapsed
 * time in seconds. When native code returns 0 from a frame, the process ends. Exceptions are
 * posted to the main thread as critical alerts. mSurfaceInitialized keeps native change and draw
 * calls from running unless creation succeeded.
 */
package com.welvenex.allpinball;

import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.DisplayMetrics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class AllPinballGLRenderer implements GLSurfaceView.Renderer {

	private boolean mES20 = false;
	private long mFPS = 60;
	/**
	 * In seconds. The first frame's delta counts from construction: built at 100.0 s and first
	 * drawn at 102.5 s gives dTime 2.5.
	 */
	private double mOldTime = (System.currentTimeMillis() / 1000.0);
	private AllPinballAlertDialog mAlertDialog;
	private AllPinballActivity mActivity;
	private AllPinballTouchListener mTouchListener;
	private AllPinballAccelerometerSensorEventListener mAccelListener;
	private double mAvrFrameTime = 0.0;
	private double mAvrDelta = 0.0;
	private boolean mSurfaceInitialized = false;
	private boolean mFirstDraw = true;

	public AllPinballGLRenderer() {
		// Depends on the application creating mCrashDumper before the renderer, which its onCreate
		// does.
		Thread.setDefaultUncaughtExceptionHandler(AllPinballApplication.sApp.mCrashDumper);
	}

	public void setActivity(AllPinballActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// checking OpenGL ES 2.0
		mES20 = false;
		if (gl instanceof GL11) {
		}

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		float dpi_x = dm.xdpi;
		float dpi_y = dm.ydpi;
		float dpi = dpi_x + dpi_y;

		try {

			// The mean of both axes: xdpi 400 and ydpi 420 give 410.
			dpi = dpi / 2.0f;
			// Also tells native code whether jniInit succeeded.
			jniOnSurfaceCreated(
					mES20,
					AllPinballApplication.mGenuine == 1,
					dm.widthPixels, dm.heightPixels, dpi);

			mSurfaceInitialized = true;

		} catch (Exception exc) {
			// Dialogs cannot be shown from the GL thread, so the error is posted to the
			// main-thread handler.
			AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler,
					AllPinballApplication.kMessageCriticalAlert, exc.getMessage()));
		}

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		if (mSurfaceInitialized) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float dpi = ((dm.xdpi) + (dm.ydpi)) / 2;
			jniOnSurfaceChanged(w, h, dpi);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (mSurfaceInitialized) {

			// Posted once, on the first frame after successful creation.
			if (mFirstDraw) {
				// notify app of the first draw
				AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler,
						AllPinballApplication.kFirstDraw));
				mFirstDraw = false;
			}

			double beforeTime = (System.currentTimeMillis() / 1000.0);
			double dTime = beforeTime - mOldTime;
			mOldTime = beforeTime;

			if (mTouchListener != null) {
				// Flushed before the native frame so the frame sees the latest touch state.
				mTouchListener.flushTouchList();
			}

			try {
				int rc = jniOnDrawFrame((float) dTime);
				// The process is killed from the GL thread, so no later frame runs.
				if (rc == 0) {
					// application requested exit
					AllPinballApplication.sApp.terminate();
				}
			} catch (Exception exc) {
				AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler,
						AllPinballApplication.kMessageCriticalAlert, exc.getMessage()));
			}

		}
	}

	/**
	 * Set by the application right after construction, before the activity calls setRenderer.
	 */
	public void setTouchListener(AllPinballTouchListener listener) {
		mTouchListener = listener;
	}

	public void setAccelListener(AllPinballAccelerometerSensorEventListener listener) {
		mAccelListener = listener;
	}

	// Direct native methods to be implemented by C++
	private native int jniOnDrawFrame(float delta_time);

	private native void jniOnSurfaceChanged(int width, int height, float dpi);

	private native void jniOnSurfaceCreated(
			boolean is_es20, boolean is_verified, int width, int height, float dpi);

}
