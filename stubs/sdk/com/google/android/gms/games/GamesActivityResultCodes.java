// Stand-in for Google Play Games' activity result codes (com.google.android.gms.games); not the real library.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	/** A Games screen ends with this when the client must connect again. */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
