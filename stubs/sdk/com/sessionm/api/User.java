/* Stand-in for the SessionM SDK (com.sessionm.api): the session's user; not the real library. */
package com.sessionm.api;

import java.util.ArrayList;
import java.util.List;

public class User {

	final List<AchievementData> mUnclaimed = new ArrayList<AchievementData>();

	public int getUnclaimedAchievementCount() {
		return mUnclaimed.size();
	}
}
