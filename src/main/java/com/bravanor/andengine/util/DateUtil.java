/*
 * Formats tick counts as elapsed time, and dates as strings, through lazily created shared
 * SimpleDateFormat instances.
 */
package com.bravanor.andengine.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static SimpleDateFormat short_df = null;
	private static SimpleDateFormat simple_df = null;
	private static SimpleDateFormat simpledateonly_df = null;

	public static String tickToElapsedTime(long tick, int ticksPerSecond) {
		// Ticks in a day, an hour and a minute; each unit is taken off the remainder before the
		// next smaller one is computed.
		int ticksDay = ticksPerSecond * 60 * 60 * 24;
		int ticksHour = ticksPerSecond * 60 * 60;
		int ticksMin = ticksPerSecond * 60;

		// At 60 ticks per second, 223500 ticks give 0 days, 1 hour, 2 minutes and 5 seconds, shown
		// as 1:02:05.
		int day = (int)(tick / ticksDay);
		tick = tick - (ticksDay * day);
		int hour = (int)(tick / ticksHour);
		tick = tick - (ticksHour * hour);
		int min = (int)(tick / ticksMin);
		tick = tick - (ticksMin * min);
		int sec = (int)(tick / ticksPerSecond);

		StringBuffer sb = new StringBuffer();

		if (day > 0) {
			sb.append(day + "days, ");
		}
		// Hours are not zero-padded; minutes and seconds are padded to two digits.
		sb.append("" + hour + ":" + (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec);

		return sb.toString();
	}

	public static String toShortString(Date d) {
		if (short_df == null) {
			short_df = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		return short_df.format(d);
	}
	
	public static String toSimpleString(Date d) {
		if (simple_df == null) {
			simple_df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		}
		return simple_df.format(d);
	}

	public static String toSimpleDateOnlyString(Date d) {
		if (simpledateonly_df == null) {
			simpledateonly_df = new SimpleDateFormat("dd-MMM-yyyy");
		}
		return simpledateonly_df.format(d);
	}
}
