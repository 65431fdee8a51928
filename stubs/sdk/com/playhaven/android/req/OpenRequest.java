/* Stand-in for the PlayHaven SDK (com.playhaven.android.req): the session-open request; not the real library. */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;

public class OpenRequest {

	public void send(Context context) {
		try {
			Log.i("PlayHaven", "open " + context.getPackageName() + " token " + PlayHaven.token());
		} catch (PlayHavenException e) {
			Log.w("PlayHaven", "open refused: " + e.getMessage());
		}
	}
}
