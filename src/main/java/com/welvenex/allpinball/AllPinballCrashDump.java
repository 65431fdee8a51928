package com.welvenex.allpinball;

import android.os.Handler;
import android.os.Message;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an uncaught exception on any thread into a crash log and sends it through the
 * application's handler as kMessageSendCrashReport, which shows the crash dialog.
 */
public class AllPinballCrashDump implements Thread.UncaughtExceptionHandler {

	private Handler mHandler;

	public AllPinballCrashDump(Handler handler) {
		mHandler = handler;
	}

	/**
	 * The log holds the run-time info up to the device brand (app, version, OS, device), not the
	 * device id, then the stack trace.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable exc) {
		StringWriter log = new StringWriter();
		PrintWriter writer = new PrintWriter(log);
		for (int i = 0; i < AllPinballApplication.kAPid_DevId; ++i) {
			writer.println(AllPinballApplication.sApp.mInfo[i]);
		}
		writer.println("Thread: " + thread.getName());
		exc.printStackTrace(writer);
		writer.flush();
		AllPinballApplication.logE("uncaught exception: " + exc);
		mHandler.sendMessage(Message.obtain(mHandler, AllPinballApplication.kMessageSendCrashReport, log.toString()));
	}
}
