// Stand-in for the Play expansion downloader library's IDownloaderClient (com.google.android.vending.expansion.downloader), what a download's client hears; not the real library.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
	int STATE_FETCHING_URL = 2;
	int STATE_COMPLETED = 5;
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int newState);
}
