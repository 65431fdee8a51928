// Stand-in for the Play expansion downloader library's IStub (com.google.android.vending.expansion.downloader), a client's link to the downloader service; not the real library.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
	void connect(Context c);

	void disconnect(Context c);
}
