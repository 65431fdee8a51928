/*
 * Receives the push SDK's broadcasts and only logs them: each incoming message payload, the app
 * key and XID once registration completes, and the error text when a C2DM error is reported.
 */
package com.dalbeza.pinballrockshd;

import android.content.Context;
import android.os.Bundle;

import com.welvenex.allpinball.AllPinballApplication;
import com.xtify.sdk.api.XtifyBroadcastReceiver;
import com.xtify.sdk.api.XtifySDK;

public class XtifyNotifier extends XtifyBroadcastReceiver
{
	@Override
	protected void onMessage(Context context, Bundle payload)
	{
		AllPinballApplication.logD("XtifyNotifier: "+payload);
	}
	 
	@Override
	protected void onRegistered(Context context)
	{
		AllPinballApplication.logD("Xtify registered");
		AllPinballApplication.logD("Xtify AppKey "+
				XtifySDK.getAppKey(context));
		AllPinballApplication.logD("XID "+
				XtifySDK.getXidKey(context));
	}

	@Override
	protected void onC2dmError(Context context, String error)
	{
		AllPinballApplication.logD("XtifyNotifier: ERROR "+error);
	}
}
