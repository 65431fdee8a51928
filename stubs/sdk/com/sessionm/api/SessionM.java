/*
 * Stand-in for the SessionM SDK (com.sessionm.api), an ad and reward service; not the real library.
 * It keeps one session: started and stopped with the activity, the activity it presents, the
 * actions logged (printed under the tag "SessionM") and the user's unclaimed achievements.
 */
package com.sessionm.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class SessionM {

	public enum State { STOPPED, STARTING, STARTED_ONLINE }

	public enum ActivityType { ACHIEVEMENT, PORTAL }

	private static final SessionM sInstance = new SessionM();
	private SessionListener mListener;
	private Context mApp;
	private User mUser = new User();
	private ActivityType mPresented;

	public static SessionM getInstance() {
		return sInstance;
	}

	public void setSessionListener(SessionListener listener) {
		mListener = listener;
	}

	public void onActivityStart(Activity activity) {
		// A new application process begins with a fresh session and user.
		if (mApp != activity.getApplicationContext()) {
			mApp = activity.getApplicationContext();
			mUser = new User();
			mPresented = null;
		}
		setState(State.STARTING);
		setState(State.STARTED_ONLINE);
	}

	public void onActivityStop(Activity activity) {
		setState(State.STOPPED);
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityResume(Activity activity) {
	}

	private void setState(State state) {
		Log.i("SessionM", "state " + state);
		if (mListener != null) {
			mListener.onSessionStateChanged(this, state);
		}
	}

	/** Presents type unless an activity is already shown. */
	public boolean presentActivity(ActivityType type) {
		if (mPresented != null) {
			return false;
		}
		mPresented = type;
		Log.i("SessionM", "present " + type);
		return true;
	}

	public boolean isActivityPresented() {
		return mPresented != null;
	}

	public void dismissActivity() {
		Log.i("SessionM", "dismiss " + mPresented);
		mPresented = null;
	}

	public void logAction(String action) {
		Log.i("SessionM", "action " + action);
	}

	/** The oldest unclaimed achievement, or null. */
	public AchievementData getUnclaimedAchievement() {
		return mUser.mUnclaimed.isEmpty() ? null : mUser.mUnclaimed.get(0);
	}

	public User getUser() {
		return mUser;
	}

	/** Test only: the service awards the user an achievement earned by action, and tells the listener. */
	public void award(String action, boolean custom) {
		AchievementData achievement = new AchievementData(action, custom);
		mUser.mUnclaimed.add(achievement);
		if (mListener != null) {
			mListener.onUserUpdated(this, mUser);
			mListener.onUnclaimedAchievement(this, achievement);
		}
	}
}
