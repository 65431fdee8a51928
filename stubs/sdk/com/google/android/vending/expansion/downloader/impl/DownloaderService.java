// Stand-in for the Play expansion downloader library's DownloaderService (com.google.android.vending.expansion.downloader.impl), the service that fetches the expansion file; not the real library.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DownloaderService extends Service {
	private static final HashMap<Class<?>, ArrayList<IDownloaderClient>> sClients =
			new HashMap<Class<?>, ArrayList<IDownloaderClient>>();

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	public static void addClient(Class<?> service, IDownloaderClient client) {
		if (!sClients.containsKey(service)) {
			sClients.put(service, new ArrayList<IDownloaderClient>());
		}
		sClients.get(service).add(client);
	}

	public static void removeClient(Class<?> service, IDownloaderClient client) {
		if (sClients.containsKey(service)) {
			sClients.get(service).remove(client);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A file already delivered completes at once. Otherwise the file's URL comes from Google
	 * Play's licensing server, whose stand-in knows no purchase of any app: it refuses, so the
	 * download fails unlicensed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean delivered = false;
		try {
			delivered = DownloaderClientMarshaller.expansionFileDelivered(this);
		} catch (NameNotFoundException e) { /* no version code: fetch */ }
		if (delivered) {
			report(IDownloaderClient.STATE_COMPLETED);
		} else {
			report(IDownloaderClient.STATE_FETCHING_URL);
			report(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void report(int state) {
		ArrayList<IDownloaderClient> clients = sClients.get(getClass());
		if (clients != null) {
			for (IDownloaderClient client : new ArrayList<IDownloaderClient>(clients)) {
				client.onDownloadStateChanged(state);
			}
		}
	}
}
