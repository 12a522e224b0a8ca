/*
 * Thin static pass-throughs to android.util.Log that keep the same tag and message.
 */
package com.sysaren.live.utils;

/** The app's logger, over android.util.Log. */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
