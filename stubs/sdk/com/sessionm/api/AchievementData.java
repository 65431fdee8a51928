/* Stand-in for the SessionM SDK (com.sessionm.api): an achievement; not the real library. */
package com.sessionm.api;

public class AchievementData {

	private final String mAction;
	private final boolean mCustom;

	AchievementData(String action, boolean custom) {
		mAction = action;
		mCustom = custom;
	}

	/** The action that earned it. */
	public String getAction() {
		return mAction;
	}

	public boolean isCustom() {
		return mCustom;
	}
}
