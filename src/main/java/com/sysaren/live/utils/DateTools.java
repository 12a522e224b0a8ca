/*
 * Wraps the current time and its 24-hour text form. A new SimpleDateFormat is made on each call,
 * so no instance of that non-thread-safe class is shared.
 */
package com.sysaren.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {
	/** @return now */
	public static Date getFormatCurrentTimeToDate() {
		return new Date();
	}

	/** @return the date as yyyy-MM-dd HH:mm:ss */
	public static String dateFormatNormal(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
