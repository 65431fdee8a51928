/*
 * Stand-in for the Play Store's in-app billing service (version 3) that the device provides; not
 * the real store. It answers unpaid: it lists no items, its buy screen ends cancelled and nothing is
 * owned. Only a test's own call (list, sell) makes it list an item or sell one. A sale that a
 * test's own call allows (sell) is signed with the store's own key, a key pair it generates at run
 * time, which no app's market key verifies.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub
{
	public static final String kPackage = "com.android.vending";

	private final Context mContext;
	private final Map<String, String> mListed = new HashMap<String, String>();
	private final Set<String> mForSale = new HashSet<String>();
	private final Map<String, String> mOwned = new HashMap<String, String>();
	private KeyPair mKeys;
	private String mBuyingPackage;
	private String mBuyingSku;
	private int mOrders;

	public StandInBillingService(Context context)
	{
		mContext = context;
	}

	/** The intent apps bind to the service with. */
	public static Intent bindIntent()
	{
		return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(kPackage);
	}

	public synchronized int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return (apiVersion == 3 && "inapp".equals(type)) ? 0 : 3;
	}

	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Bundle reply = new Bundle();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		int code = isBillingSupported(apiVersion, packageName, type);
		if (code == 0 && skus == null)
		{
			code = 5;
		}
		if (code == 0)
		{
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skus)
			{
				if (mListed.containsKey(sku))
				{
					details.add(mListed.get(sku));
				}
			}
			reply.putStringArrayList("DETAILS_LIST", details);
		}
		reply.putInt("RESPONSE_CODE", code);
		return reply;
	}

	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle reply = new Bundle();
		int code = isBillingSupported(apiVersion, packageName, type);
		if (code == 0 && mOwned.containsValue(sku))
		{
			code = 7;
		}
		if (code == 0)
		{
			mBuyingPackage = packageName;
			mBuyingSku = sku;
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(kPackage).putExtra("sku", sku);
			reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		reply.putInt("RESPONSE_CODE", code);
		return reply;
	}

	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		int code = isBillingSupported(apiVersion, packageName, "inapp");
		return (code != 0 || mOwned.remove(purchaseToken) != null) ? code : 8;
	}

	/** Test call: the store lists sku, described as Play describes an item. */
	public synchronized void list(String sku, String title, String price) throws Exception
	{
		mListed.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title).put("price", price).toString());
	}

	/** Test call: the buy screen sells sku instead of ending cancelled. */
	public synchronized void sell(String sku)
	{
		mForSale.add(sku);
	}

	/**
	 * The data the buy screen opened last returns when it ends: a signed purchase, now owned, if
	 * its SKU is for sale; else RESPONSE_CODE 1 (cancelled).
	 */
	public synchronized Intent buyScreenResult() throws Exception
	{
		Intent result = new Intent();
		if (mBuyingSku == null || !mForSale.contains(mBuyingSku))
		{
			return result.putExtra("RESPONSE_CODE", 1);
		}
		String token = "token." + (++mOrders);
		String data = new JSONObject().put("orderId", "order." + mOrders).put("packageName", mBuyingPackage).put("productId", mBuyingSku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys().getPrivate());
		signer.update(data.getBytes("UTF-8"));
		mOwned.put(token, mBuyingSku);
		mBuyingSku = null;
		return result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
	}

	public synchronized boolean owns(String sku)
	{
		return mOwned.containsValue(sku);
	}

	private KeyPair keys() throws Exception
	{
		if (mKeys == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			mKeys = generator.generateKeyPair();
		}
		return mKeys;
	}
}
