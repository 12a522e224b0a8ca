/*
 * Every method opens the same private preferences file. Reads use a fixed default, and writes use
 * a synchronous commit, so a read right after a write sees the new value. Readers return false,
 * "", 0 or the default area when nothing is stored.
 */
package com.sysaren.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaren.live.R;
import com.sysaren.live.entities.Area;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class DataUtils {
	public static final String DEVICE_CONNECT_TYPE = "device_connect_type";
	public static final String STB_USED_DEVICEID = "stb_used_deviceid";
	public static final String AREA_ID = "area_id";
	public static final String AREA_NAME = "area_name";

	private static SharedPreferences preferences(Context context) {
		// MODE_PRIVATE keeps the file to this app's user id.
		return context.getSharedPreferences("sysaren_live", Context.MODE_PRIVATE);
	}

	public static boolean shake_prompt(Context context) {
		return getKeyBoolValue(context, "shake_prompt");
	}

	public static void storeShake_prompt(Context context, boolean value) {
		setKeyValue(context, "shake_prompt", value);
	}

	public static boolean getKeyBoolValue(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static String getKeyStrValue(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void setKeyValue(Context context, String key, boolean value) {
		// commit blocks until the value is written and returns a success flag, which these methods
		// drop.
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setKeyValue(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/** Keeps the page item of a tab's pager under tag and position. */
	public static void saveTag(Context context, String tag, int position, int item) {
		// The key joins tag and position, so tag "channel" with position 2 is stored under
		// "channel2".
		preferences(context).edit().putInt(tag + position, item).commit();
	}

	/** @return the page saved under tag and position, 0 until one is saved */
	public static int getTag(Context context, String tag, int position) {
		return preferences(context).getInt(tag + position, 0);
	}

	public static void editToHome(int value, Context context) {
		preferences(context).edit().putInt("to_home", value).commit();
	}

	/** @return the stored area; area 1, named default_area, until one is stored */
	public static Area findArea(Context context) {
		// Returns a new Area on each call; changing it does not change the stored values.
		Area area = new Area();
		area.setId(preferences(context).getInt(AREA_ID, 1));
		area.setName(preferences(context).getString(AREA_NAME, context.getString(R.string.default_area)));
		return area;
	}
}
