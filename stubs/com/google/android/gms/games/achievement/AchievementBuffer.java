/* Stand-in for Google Play games' AchievementBuffer (the real library is not served by any registry here):
 * the loaded achievements, iterable. */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {

	private final List<Achievement> mItems;

	AchievementBuffer(List<Achievement> items) {
		mItems = new ArrayList<Achievement>(items);
	}

	public Iterator<Achievement> iterator() {
		return mItems.iterator();
	}
}
