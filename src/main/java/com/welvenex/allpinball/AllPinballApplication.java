/*
 * Acts as the process-wide hub. Static references to itself and the current activity let other
 * classes reach the shared renderer, listeners, game server and handler. onCreate collects device
 * info, installs the crash handler, initialises native code, sets up the sensors, renderer and
 * game server, and then starts a thread. That thread mirrors the native game state as a progress
 * dialog by posting messages to a handler on the main thread. Activities can be queued by class
 * name and are started one at a time.
 */
package com.welvenex.allpinball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import com.welvenex.downloader.APDService;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AllPinballApplication extends Application implements Runnable {

	/**
	 * sApp is set at the start of onCreate; sActivity stays null until the game activity's
	 * onCreate.
	 */
	static public AllPinballApplication sApp;
	static public AllPinballActivity sActivity;
	public AllPinballGLRenderer mRenderer;
	public AllPinballTouchListener mTouchListener;
	public AllPinballGameServer mGameServer;
	public AllPinballCrashDump mCrashDumper;
	public OrientationEventListener mOrientationListener;
	public AllPinballAccelerometerSensorEventListener mAccelListener;
	public AllPinballResourceManager mResourceManager;
	public Handler mHandler;
	/**
	 * When true and the expansion file check fails, onCreate queues the downloader activity.
	 */
	public boolean mHasExpansion = false;
	/**
	 * FIFO of fully qualified activity class names, consumed by bringNextActivity.
	 */
	private Queue<String> mActivityQueue = new LinkedList<String>();

	// application data
	public String mApplicationName;
	public String mApplicationId;
	public String mVersionName;
	public int mVersionCode;
	public String mMarketKey;
	public String mResourcesLink; //for downloader

	/**
	 * Indexed by the kAPid_* constants and passed to jniInit.
	 */
	public String[] mInfo = new String[AllPinballApplication.kAPid_Total];
	public final byte[] mSalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Slots in mInfo. kAPid_Total sizes the array, so a new slot needs kAPid_Total raised as well.
	 */
	static int kAPid_AppName = 0;
	static int kAPid_AppId = 1;
	static int kAPid_AppVersionName = 2;
	static int kAPid_OsName = 3;
	static int kAPid_OsVersionName = 4;
	static int kAPid_DevManufacturer = 5;
	static int kAPid_DevModel = 6;
	static int kAPid_DevBrand = 7;
	static int kAPid_DevId = 8;
	static int kAPid_Total = 9;
	private Thread mThread;
	public static boolean mDebug = false;
	/**
	 * 0 until jniInit returns. run() waits on it, and the renderer passes mGenuine == 1 to native
	 * surface creation.
	 */
	static int mGenuine = 0;
	/**
	 * Values of Message.what understood by AllPinballHandler; each must stay distinct.
	 */
	static int kMessageProgress = 1;
	static int kMessageAlert = 2;
	static int kMessageCriticalAlert = 6;
	static int kMessageSendCrashReport = 4;
	static int kFirstDraw = 7;
	static int kMessageGameServerOperation = 8;
	static boolean mUseES20 = false;
	private String mDeviceId;
	private String mOSId;

	public static void logD(String msg) {
		// Debug output only when mDebug is set; errors and warnings always log.
		if (mDebug) {
			Log.d("GPLog", msg);
		}
	}

	public static void logE(String msg) {
		Log.e("GPLog", "Error: " + msg);
	}

	public static void logW(String msg) {
		Log.w("GPLog", "Warning: " + msg);
	}

	@Override
	public void onCreate() {

		sApp = this;

		super.onCreate();
		logD("+ AllPinballApplication::onCreate()");

		mInfo[kAPid_AppName] = mApplicationName;
		mInfo[kAPid_AppId] = mApplicationId;
		mInfo[kAPid_AppVersionName] = mVersionName;
		// The SDK level is appended, e.g. 30 gives "Android30".
		mInfo[kAPid_OsName] = "Android" + android.os.Build.VERSION.SDK_INT;
		mInfo[kAPid_OsVersionName] = android.os.Build.VERSION.RELEASE;
		mInfo[kAPid_DevManufacturer] = android.os.Build.MANUFACTURER;
		mInfo[kAPid_DevModel] = android.os.Build.MODEL;
		mInfo[kAPid_DevBrand] = android.os.Build.BRAND;
		mInfo[kAPid_DevId] = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		// A Handler created with no looper binds to the current thread, here the main thread, so
		// all its messages run there.
		mHandler = new AllPinballHandler();

		mCrashDumper = new AllPinballCrashDump(mHandler);
		// Uncaught exceptions on any thread now go to the crash dumper, which is given mHandler.
		Thread.setDefaultUncaughtExceptionHandler(mCrashDumper);

		mResourceManager = new AllPinballResourceManager();
		logD("AllPinballResourceManager created");

		// call jniInit()
		try {
			// mGenuine becomes 1 only if jniInit returns. On an exception, or with the native library
			// missing, it stays 0, and run() keeps waiting.
			jniInit(mInfo);
			mGenuine = 1;
		} catch (RuntimeException | UnsatisfiedLinkError exc) {
			logD("jniInit() failed: " + exc.getMessage());
			// No activity exists yet at this point, so the alert is stored and shown later by the
			// activity's onCreate.
			showCriticalAlert(exc.getMessage());
		}

		// hook-up touch-listener
		mTouchListener = new AllPinballTouchListener();
		logD("AllPinballTouchListener created");

		// create Orientation and Accelerometer listeners
		SensorManager sensorMng = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorMng != null) {

			AllPinballAccelerometerSensorEventListener accelListener
					= new AllPinballAccelerometerSensorEventListener();
			boolean hasAccelerometer = false;
			List<Sensor> sensorLst = sensorMng.getSensorList(Sensor.TYPE_ACCELEROMETER);

			// true if registration with any accelerometer succeeds. Listening starts here, before
			// the activity's onResume registers again.
			for (Sensor sensor : sensorLst) {
				hasAccelerometer |= sensorMng.registerListener(accelListener, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}

			// With no accelerometer, the renderer is given no accel listener and the activity's
			// sensor calls get null.
			if (hasAccelerometer) {
				mAccelListener = accelListener;
			} else {
				logW("No Accelerometer sensor found");
				mAccelListener = null;
			}

			mOrientationListener = new AllPinballOrientationListener(this);
			logD("AllPinballOrientationListener created");

			if (mOrientationListener.canDetectOrientation()) {
				mOrientationListener.enable();
			}

		}

		mRenderer = new AllPinballGLRenderer();

		logD("AllPinballGLRenderer created");
		// The renderer flushes this listener before each native frame.
		mRenderer.setTouchListener(mTouchListener);
		if (mAccelListener != null) {
			mRenderer.setAccelListener(mAccelListener);
		}

		// create APGameServer

		mGameServer = new AllPinballGameServer(this, mMarketKey);

		// Started after everything it reads exists; it first waits for mGenuine.
		mThread = new Thread(this);
		mThread.start();

		// Only queued here; it starts when some caller runs bringNextActivity.
		if (mHasExpansion && !mResourceManager.expansionFileIsOk()) {
			APDService.setPublicKey(mMarketKey);
			queueActivity("com.welvenex.downloader.APDActivity");
		}

		logD("- AllPinballApplication::onCreate()");
	}

	public void queueActivity(String name) {
		logD("'" + name + "' added to activity queue");
		mActivityQueue.add(name);
	}

	/**
	 * Starts the oldest queued name inside this app's package. The part before the last dot is
	 * used only for the log; for "com.welvenex.downloader.APDActivity", the log shows
	 * 'APDActivity' from 'com.welvenex.downloader'. The intent targets getPackageName() with the
	 * full class name. Any exception, including a name with no dot failing in substring, becomes a
	 * critical alert posted to the main thread.
	 */
	public void bringNextActivity(Activity context) {
		if (mActivityQueue.isEmpty()) {
			logE("mActivityQueue is empty!");
		} else {
			try {
				String aName = mActivityQueue.poll();
				if (aName != null) {
					int pos = aName.lastIndexOf(".");
					String pName = aName.substring(0, pos);
					logD("starting '" + aName.substring(pos + 1) + "' activity from '" + pName + "'");
					pName = AllPinballApplication.sApp.getPackageName();

					Intent i = new Intent();
					i.setClassName(pName, aName);
					context.startActivity(i);
				}
			} catch (Exception e) {
				mHandler.sendMessage(Message.obtain(mHandler, kMessageCriticalAlert, e.getMessage()));
			}
		}
	}

	@Override
	public void run() {

		while (mGenuine == 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		// Ends when native code reports it is exiting.
		while (!sApp.jniIsExiting()) {

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			if (sActivity != null) {
				int gameState = sApp.jniGameState();
				if ((gameState == 0) && sActivity.isProgressDialogShown()) {
					mHandler.sendMessage(Message.obtain(mHandler, kMessageProgress, null));
				} else if ((gameState == 1) && !sActivity.isProgressDialogShown()) {
					mHandler.sendMessage(Message.obtain(mHandler, kMessageProgress, "Loading..."));
				} else if ((gameState == 2) && !sActivity.isProgressDialogShown()) {
				}
			}
		}
	}

	/**
	 * Shuts down the game server, then native code, then kills this process; nothing runs after
	 * the last line.
	 */
	public void terminate() {
		mGameServer.terminate();
		jniDestroy();
		logD("Shooting self in head");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void showCriticalAlert(String message) {
		// A dialog needs an activity's window: before the game activity exists, the alert waits for
		// its onCreate.
		if (sActivity == null) {
			mPendingCriticalAlert = message;
			return;
		}
		// Critical, so OK ends the process.
		AllPinballAlertDialog alert = new AllPinballAlertDialog(sActivity, "Critical Error", true);
		alert.setTitle(AllPinballApplication.sApp.mApplicationName);
		alert.setMessage(message);
		alert.show();
	}

	public void showAlert(String message) {
		// Falls back to the application context when no activity exists; the dialog is
		// non-critical, so OK just closes it.
		ContextWrapper wrapper = (sActivity != null) ? sActivity : sApp;
		AllPinballAlertDialog alert = new AllPinballAlertDialog(wrapper, "Error", false);
		alert.setTitle(AllPinballApplication.sApp.mApplicationName);
		alert.setMessage(message);
		alert.show();
	}

	/**
	 * No-op until the activity and its GL view exist.
	 */
	public static void showKeyboard() {
		if ((sActivity != null) && (sActivity.mGlSurface != null)) {
			sActivity.mGlSurface.showKeyboard();
		}
	}

	public static void hideKeyboard() {
		if ((sActivity != null) && (sActivity.mGlSurface != null)) {
			sActivity.mGlSurface.hideKeyboard();
		}
	}

	public static void callBrowser(String url) {
		if (sActivity != null) {
			// A generic VIEW intent for the parsed URL, started from the activity; nothing happens
			// without one.
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			sActivity.startActivity(viewIntent);
		}
	}

	/**
	 * Dispatches on msg.what on the main thread, where dialogs and views can be touched. The
	 * progress and crash cases use sActivity directly.
	 */
	static class AllPinballHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == kMessageProgress) {
				sActivity.updateProgress((String) msg.obj);
			} else if (msg.what == kMessageAlert) {
				sApp.showAlert((String) msg.obj);
			} else if (msg.what == kMessageCriticalAlert) {
				sApp.showCriticalAlert((String) msg.obj);
			} else if (msg.what == kFirstDraw) {
			} else if (msg.what == kMessageGameServerOperation) {
				sApp.mGameServer.performOperations();
			} else if (msg.what == kMessageSendCrashReport) {
				// Stored so the Yes button can send it after the user answers.
				sApp.mCrashLog = (String) msg.obj;
				// setup crash alert, on the game activity: a dialog needs an activity's window
				sApp.mCrashAlert = new AlertDialog.Builder(sActivity);
				sApp.mCrashAlert.setMessage("Sorry, " + AllPinballApplication.sApp.mApplicationName
						+ " has crashed unexpectedly.\n\nWould you like to send a crash report to the developers?"
						+ "\n\nNote: Only crash and run-time environment info will be transmitted;"
						+ " no personal data will be sent.")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Both answers end the process. mCrashLog is filled before this
										// dialog is created.
										AllPinballApplication.sApp.jniSendCrashReport(sApp.mCrashLog);
										AllPinballApplication.sApp.terminate();
									}
								}
						)
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										AllPinballApplication.sApp.terminate();
									}
								}
						);
				AlertDialog alert = sApp.mCrashAlert.create();
				alert.show();
			} else {
				logD("handleMessage(): unknown message");
			}
		}
	}

	private String mCrashLog;
	/**
	 * Read and shown by the game activity's onCreate.
	 */
	public String mPendingCriticalAlert;
	public AlertDialog.Builder mCrashAlert;

	/**
	 * Native bridge; calling any of these before the native library is loaded throws
	 * UnsatisfiedLinkError. run() reads jniGameState values 0 and 1.
	 */
	public native void jniDestroy();

	public native int jniGameState();

	public native void jniHardButtonBack();

	public native void jniHardButtonHome();

	public native void jniHardButtonMenu();

	public native String jniInit(String[] info);

	public native boolean jniIsExiting();

	public native void jniKeyInput(int unichar, int key_code, boolean is_upper_letter);

	public native void jniPause();

	public native void jniResume();

	public native void jniSendCrashReport(String dump);
}
