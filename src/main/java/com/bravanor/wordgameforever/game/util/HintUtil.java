package com.bravanor.wordgameforever.game.util;

import com.bravanor.andengine.util.Stats;

/**
 * Free hints: a new player gets 10, then 3 for every full day since the last grant, never more
 * than 30 held. The count and the last grant time live in Stats.
 */
public class HintUtil {

	static final String HINTS = "HNT";
	static final String LAST_GRANT = "HLG";

	static final int FIRST_HINTS = 10;
	static final int DAILY_HINTS = 3;
	static final int MAX_HINTS = 30;
	static final long DAY_MS = 24L * 60 * 60 * 1000;

	/**
	 * Grants the hints due since the last grant and returns how many were added.
	 */
	public static int checkHints() {
		Stats stats = Stats.getInst();
		long now = System.currentTimeMillis();
		// No grant time means a new player: the count is set to 10, replacing any earlier value.
		if (stats.getStat(LAST_GRANT) == null) {
			stats.setStat(HINTS, FIRST_HINTS);
			stats.setStat(LAST_GRANT, now);
			stats.save();
			return FIRST_HINTS;
		}
		// Whole days only: 2.5 days gives 2, which adds 6 hints.
		long days = (now - stats.getStatAsLong(LAST_GRANT)) / DAY_MS;
		// A clock set back gives no days, so nothing is granted.
		if (days <= 0) return 0;

		int held = getHints();
		// Capped at 30 held: holding 28 after 4 days adds min(12, 2) = 2. Holding above 30 adds 0
		// and removes none.
		int add = (int) Math.min(days * DAILY_HINTS, Math.max(0, MAX_HINTS - held));
		stats.setStat(HINTS, held + add);
		// The part of a day not yet used counts toward the next grant.
		stats.setStat(LAST_GRANT, stats.getStatAsLong(LAST_GRANT) + days * DAY_MS);
		stats.save();
		return add;
	}

	public static int getHints() {
		return Stats.getInst().getStatAsInt(HINTS);
	}

	public static void decHints() {
		int held = getHints();
		// Never goes below zero, and nothing is saved at zero.
		if (held > 0) {
			Stats.getInst().setStat(HINTS, held - 1);
			Stats.getInst().save();
		}
	}

	/**
	 * The count as the text of the 4-character hint label.
	 */
	public static String getHintsStr() {
		return "" + getHints();
	}
}
