package com.welvenex.allpinball;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Market items and purchases on Google Play's in-app billing service, version 3. Answers operations
 * 8 and 9 to native through the game server.
 */
public class AllPinballIABHelper
{
	public interface OnPurchaseFinishedListener
	{
		void onPurchaseFinished(boolean result, String sku);
	}

	static final int kApiVersion = 3;
	static final String kItemType = "inapp";
	static final int kResponseOk = 0;

	private Context mContext;
	private String mKey;
	private IInAppBillingService mService;
	private boolean mBound;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// The purchase flow in progress; mRequestCode is -1 when none is.
	private int mRequestCode = -1;
	private String mSku;
	private boolean mConsume;
	private OnPurchaseFinishedListener mListener;

	private ServiceConnection mConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// A binding with no binder leaves the service unreachable.
			mService = IInAppBillingService.Stub.asInterface(binder);
			AllPinballApplication.logD("IABHelper: billing service " + (mService != null ? "connected" : "unreachable"));
		}

		public void onServiceDisconnected(ComponentName name)
		{
			mService = null;
		}
	};

	/**
	 * key: the app's market public key (base64 X.509), which purchase signatures are checked
	 * against.
	 */
	public AllPinballIABHelper(Context context, String key)
	{
		mContext = context;
		mKey = key;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		if (!mBound)
		{
			AllPinballApplication.logW("IABHelper: billing service not found");
		}
	}

	/**
	 * Asks for the SKU details on a thread of its own; the reply is sent on the main thread.
	 */
	public void asyncQueryGetMarketItems(final ArrayList<String> skuList)
	{
		final IInAppBillingService service = mService;
		new Thread(new Runnable()
		{
			public void run()
			{
				final String[] items = queryItems(service, skuList);
				mHandler.post(new Runnable()
				{
					public void run()
					{
						if (items != null)
						{
							AllPinballGameServer.mGameServer.gameServerRespond3(AllPinballServerAgentInterface.kOP_GetMarketItems, true, items);
						}
						else
						{
							AllPinballGameServer.mGameServer.gameServerRespond2(AllPinballServerAgentInterface.kOP_GetMarketItems, false);
						}
					}
				});
			}
		}).start();
	}

	// Null when billing is unavailable or the query fails.
	private String[] queryItems(IInAppBillingService service, ArrayList<String> skuList)
	{
		try
		{
			String packageName = mContext.getPackageName();
			if (service == null || service.isBillingSupported(kApiVersion, packageName, kItemType) != kResponseOk)
			{
				return null;
			}
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", skuList);
			Bundle details = service.getSkuDetails(kApiVersion, packageName, kItemType, query);
			ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
			if (details.getInt("RESPONSE_CODE") != kResponseOk || list == null)
			{
				return null;
			}
			return list.toArray(new String[list.size()]);
		}
		catch (Exception e)
		{
			AllPinballApplication.logE("IABHelper: getSkuDetails failed: " + e);
			return null;
		}
	}

	/**
	 * Starts the Play buy screen for sku; its result comes back through handleActivityResult with
	 * requestCode.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, boolean consume)
	{
		mSku = sku;
		mConsume = consume;
		mListener = listener;
		try
		{
			if (mService != null && activity != null && mService.isBillingSupported(kApiVersion, mContext.getPackageName(), kItemType) == kResponseOk)
			{
				Bundle buy = mService.getBuyIntent(kApiVersion, mContext.getPackageName(), sku, kItemType, "");
				PendingIntent pending = buy.getParcelable("BUY_INTENT");
				if (buy.getInt("RESPONSE_CODE") == kResponseOk && pending != null)
				{
					mRequestCode = requestCode;
					activity.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			}
		}
		catch (Exception e)
		{
			AllPinballApplication.logE("IABHelper: purchase flow failed: " + e);
		}
		mRequestCode = -1;
		purchaseFinished(false);
	}

	/**
	 * Claims only the result of the purchase flow in progress. Result true only for a purchase of
	 * the asked SKU whose signature verifies with the market key.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != mRequestCode)
		{
			return false;
		}
		mRequestCode = -1;

		boolean result = false;
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", -1) == kResponseOk)
		{
			String purchase = data.getStringExtra("INAPP_PURCHASE_DATA");
			try
			{
				JSONObject o = new JSONObject(purchase);
				result = verify(purchase, data.getStringExtra("INAPP_DATA_SIGNATURE")) && mSku.equals(o.getString("productId"));
				if (result && mConsume && (mService == null || mService.consumePurchase(kApiVersion, mContext.getPackageName(), o.getString("purchaseToken")) != kResponseOk))
				{
					AllPinballApplication.logE("IABHelper: consume failed for " + mSku);
				}
			}
			catch (Exception e)
			{
				AllPinballApplication.logE("IABHelper: bad purchase: " + e);
			}
		}
		purchaseFinished(result);
		return true;
	}

	private void purchaseFinished(boolean result)
	{
		AllPinballGameServer.mGameServer.gameServerRespond2(AllPinballServerAgentInterface.kOP_BuyMarketItem, result);
		if (mListener != null)
		{
			mListener.onPurchaseFinished(result, mSku);
		}
	}

	// SHA1withRSA over the purchase data, as Play signs it; an unusable key verifies nothing.
	private boolean verify(String data, String signature)
	{
		try
		{
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mKey, Base64.DEFAULT))));
			check.update(data.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			AllPinballApplication.logE("IABHelper: signature check failed: " + e);
			return false;
		}
	}

	public void dispose()
	{
		if (mBound)
		{
			mContext.unbindService(mConnection);
			mBound = false;
		}
		mService = null;
	}
}
