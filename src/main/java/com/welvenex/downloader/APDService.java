package com.welvenex.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.AllPinballResourceManager;

/**
 * The app's expansion downloader service: the library fetches the expansion file with the market
 * key given to setPublicKey and the application's salt.
 */
public class APDService extends DownloaderService {

	private static String mPublicKey;

	public static void setPublicKey(String key) {
		mPublicKey = key;
	}

	@Override
	public String getPublicKey() {
		return mPublicKey;
	}

	@Override
	public byte[] getSALT() {
		return AllPinballApplication.sApp.mSalt;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return AllPinballResourceManager.OBBAlarmReceiver.class.getName();
	}
}
