/* Stand-in for the Xtify push SDK (com.xtify.sdk.api): notification settings, kept per app; not the real library. */
package com.xtify.sdk.api;

import android.content.Context;

public class NotificationsPreference {

	public static void setIcon(Context context, int icon) {
		XtifySDK.prefs(context).edit().putInt("icon", icon).commit();
	}

	public static void setSoundEnabled(Context context, boolean enabled) {
		XtifySDK.prefs(context).edit().putBoolean("soundEnabled", enabled).commit();
	}

	public static void setSound(Context context, int sound) {
		XtifySDK.prefs(context).edit().putInt("sound", sound).commit();
	}
}
