/*
 * Stand-in for the Play Store's in-app billing service interface, version 3 (the AIDL
 * IInAppBillingService that apps bind to); not Google's file. Only the members the app calls.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** A service's binder; in-process only (no parcelling), as a local service hands itself over. */
	abstract class Stub extends Binder implements IInAppBillingService
	{
		static final String kDescriptor = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface(this, kDescriptor);
		}

		public static IInAppBillingService asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface in = obj.queryLocalInterface(kDescriptor);
			return (in instanceof IInAppBillingService) ? (IInAppBillingService) in : null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
