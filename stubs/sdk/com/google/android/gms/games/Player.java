// Stand-in for Google Play Games' Player (com.google.android.gms.games), the signed-in player; not the real library.
package com.google.android.gms.games;

public class Player {
	private final String mDisplayName;

	Player(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
