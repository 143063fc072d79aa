/*
 * Formats local-time days as yyyyMMdd strings, both for an age-derived birthday and for same-day
 * checks.
 */
package com.braletor.lib_billing.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
	public static String getBirthday(int age) {
		Calendar calendar = Calendar.getInstance();
		// An age of 20 gives January 1 twenty years back; zero or a negative age gives the epoch
		// day in the local zone.
		if (age > 0) {
			calendar.set(calendar.get(Calendar.YEAR) - age, 0, 1);
		} else {
			calendar.setTimeInMillis(0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(calendar.getTime());
	}

	public static boolean isSameDay(long timestamp, long now) {
		// Compares calendar days in the default zone, not 24-hour spans.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String time1 = sdf.format(timestamp);
		String time2 = sdf.format(now);
		return time1.equals(time2);
	}
}
