/*
 * Stand-in for the PlayHaven SDK (com.playhaven.android), an ad and reward service; not the real
 * library. It keeps the app's token and secret; its requests print under the tag "PlayHaven".
 */
package com.playhaven.android;

import android.content.Context;
import android.text.TextUtils;

public class PlayHaven {

	private static String sToken;

	/** Refuses an empty token or secret, which leaves PlayHaven unconfigured. */
	public static void configure(Context context, String token, String secret) throws PlayHavenException {
		sToken = null;
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
			throw new PlayHavenException("token and secret are required");
		}
		sToken = token;
	}

	/** The configured token; requests refuse to go out without one. */
	public static String token() throws PlayHavenException {
		if (sToken == null) {
			throw new PlayHavenException("not configured");
		}
		return sToken;
	}
}
