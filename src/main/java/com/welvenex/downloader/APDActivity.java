package com.welvenex.downloader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.R;

/**
 * Queued ahead of the game when the expansion file is missing. Starts its download with
 * APDService, shows the state the service reports, and brings the next queued activity once the
 * file is there.
 */
public class APDActivity extends Activity implements IDownloaderClient {

	private IStub mDownloaderClientStub;
	private TextView mStatusText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		mStatusText = findViewById(R.id.statusText);

		int result;
		try {
			// A download notification brings this activity back.
			Intent notifierIntent = new Intent(this, getClass());
			result = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
					notifierIntent, APDService.class);
		} catch (PackageManager.NameNotFoundException e) {
			AllPinballApplication.logE("APDActivity: " + e.getMessage());
			mStatusText.setText(R.string.state_failed);
			return;
		}
		if (result == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
			onDownloadStateChanged(STATE_COMPLETED);
		} else {
			mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, APDService.class);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.connect(this);
		}
	}

	@Override
	protected void onStop() {
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}

	/** On completion the next queued activity (the game) comes up, only once. */
	public void onDownloadStateChanged(int newState) {
		AllPinballApplication.logD("APDActivity: download state " + newState);
		switch (newState) {
		case STATE_FETCHING_URL:
			mStatusText.setText(R.string.state_fetching_url);
			break;
		case STATE_FAILED_UNLICENSED:
			mStatusText.setText(R.string.state_failed_unlicensed);
			break;
		case STATE_COMPLETED:
			mStatusText.setText(R.string.state_completed);
			if (!isFinishing()) {
				AllPinballApplication.sApp.bringNextActivity(this);
				finish();
			}
			break;
		}
	}
}
