// Stand-in for the Play expansion downloader library's DownloaderClientMarshaller (com.google.android.vending.expansion.downloader), which starts the download service and links clients to it; not the real library.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Starts serviceClass unless the main expansion file for the app's version code is in the
	 * app's OBB folder. notificationClient is the intent a download notification would open;
	 * this stand-in posts none.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		if (expansionFileDelivered(context)) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	/** <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb exists. */
	public static boolean expansionFileDelivered(Context context) throws NameNotFoundException {
		String pkg = context.getPackageName();
		int version = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
		return new File(dir, "main." + version + "." + pkg + ".obb").isFile();
	}

	/** The client hears the states of serviceClass's downloads while connected. */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			public void connect(Context c) {
				DownloaderService.addClient(serviceClass, client);
			}

			public void disconnect(Context c) {
				DownloaderService.removeClient(serviceClass, client);
			}
		};
	}
}
