/*
 * Stand-in for the PlayHaven SDK (com.playhaven.android.req): reports a purchase; not the real
 * library. The handler hears, on the main thread, the purchase tracked or why it was refused.
 */
package com.playhaven.android.req;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.Purchase;

public class PurchaseTrackingRequest {

	private final Purchase mPurchase;
	private RequestListener mHandler;

	public PurchaseTrackingRequest(Purchase purchase) {
		mPurchase = purchase;
	}

	public void setResponseHandler(RequestListener handler) {
		mHandler = handler;
	}

	public void send(Context context) {
		final RequestListener handler = mHandler;
		if (handler == null) {
			return;
		}
		final String tracked = "{\"tracked\":" + mPurchase + "}";
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				PlayHaven.token();
				handler.handleResponse(tracked);
			} catch (PlayHavenException e) {
				handler.handleResponse(e);
			}
		});
	}
}
