/*
 * Stand-in for the Xtify push SDK (com.xtify.sdk.api), a push server; not the real library. It
 * keeps the app key, sender id, the device's XID and its tags in the app's SharedPreferences
 * ("xtify") and reaches the app's XtifyBroadcastReceiver by broadcasts to the app's own package.
 */
package com.xtify.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XtifySDK {

	static final String kRegistered = "com.xtify.sdk.REGISTERED";
	static final String kMessage = "com.xtify.sdk.MESSAGE";
	static final String kError = "com.xtify.sdk.ERROR";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xtify", Context.MODE_PRIVATE);
	}

	private static void broadcast(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	/** Registers the device under appKey (a new key, a new XID); an empty key or sender id is an error. */
	public static void start(Context context, String appKey, String senderId) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(senderId)) {
			broadcast(context, new Intent(kError).putExtra("error", "INVALID_SENDER"));
			return;
		}
		SharedPreferences prefs = prefs(context);
		if (appKey.equals(prefs.getString("appKey", null))) {
			return;
		}
		prefs.edit().putString("appKey", appKey).putString("senderId", senderId).putString("xid", UUID.randomUUID().toString()).commit();
		broadcast(context, new Intent(kRegistered));
	}

	public static String getAppKey(Context context) {
		return prefs(context).getString("appKey", null);
	}

	/** The device's id on the push server; null until registered. */
	public static String getXidKey(Context context) {
		return prefs(context).getString("xid", null);
	}

	public static String getSdkVerNumber() {
		return "stand-in 1.0";
	}

	public static void addTag(Context context, String tag) {
		setTag(context, tag, true);
	}

	public static void unTag(Context context, String tag) {
		setTag(context, tag, false);
	}

	private static void setTag(Context context, String tag, boolean on) {
		Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
		if (on) {
			tags.add(tag);
		} else {
			tags.remove(tag);
		}
		prefs(context).edit().putStringSet("tags", tags).commit();
	}

	/** Test only: the push server sends payload to a registered device. */
	public static void push(Context context, Bundle payload) {
		if (getXidKey(context) != null) {
			broadcast(context, new Intent(kMessage).putExtras(payload));
		}
	}
}
