/* Stand-in for the SessionM SDK (com.sessionm.api): the session's callbacks; not the real library. */
package com.sessionm.api;

public interface SessionListener {

	void onSessionStateChanged(SessionM session, SessionM.State state);

	void onSessionFailed(SessionM session, int errorCode);

	void onUnclaimedAchievement(SessionM session, AchievementData achievement);

	void onUserUpdated(SessionM session, User user);
}
