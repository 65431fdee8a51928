/* Stand-in for the Xtify push SDK (com.xtify.sdk.api): the app's receiver of push events; not the real library. */
package com.xtify.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class XtifyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (XtifySDK.kRegistered.equals(action)) {
			onRegistered(context);
		} else if (XtifySDK.kMessage.equals(action)) {
			onMessage(context, intent.getExtras());
		} else if (XtifySDK.kError.equals(action)) {
			onC2dmError(context, intent.getStringExtra("error"));
		}
	}

	protected abstract void onMessage(Context context, Bundle payload);

	protected abstract void onRegistered(Context context);

	protected abstract void onC2dmError(Context context, String error);
}
