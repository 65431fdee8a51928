// Stand-in for Google Play Games' AchievementBuffer (com.google.android.gms.games.achievement), a loaded list of achievements; not the real library.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
	private final List<Achievement> mItems;

	public AchievementBuffer(List<Achievement> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Achievement get(int i) {
		return mItems.get(i);
	}

	/** Releases the loaded items; the buffer is empty afterwards. */
	public void close() {
		mItems.clear();
	}
}
