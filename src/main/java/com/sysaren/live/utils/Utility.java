/*
 * Static helpers shared by the app's screens: text and emptiness checks, a list difference, a
 * process-wide click throttle, resource flags and strings, a share-target lookup, view intents,
 * and a background Bluetooth connect. The methods do not depend on each other, except that both
 * isFastDoubleClick overloads share lastClickTime, so a caller anywhere in the process throttles
 * every other caller.
 */
package com.sysaren.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.sysaren.live.R;
import com.sysaren.live.services.bluetooth.ServeForRemoteControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class Utility {
	/** Serial port profile, the RFCOMM service of the set-top box. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Uptime of the last call that isFastDoubleClick let through; 0 means none yet, so the first
	 * call always passes.
	 */
	private static long lastClickTime;

	/** @return true for null, an empty CharSequence or an empty Collection */
	public static boolean isEmpty(Object object) {
		// The null check runs first, so the casts never see null; any other type, such as an empty
		// array, counts as not empty.
		return object == null || (object instanceof CharSequence && ((CharSequence) object).length() == 0)
				|| (object instanceof Collection && ((Collection<?>) object).isEmpty());
	}

	public static int CInt(String value, int defaultValue) {
		// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
		// out-of-int-range text, so all of these give defaultValue, e.g. CInt("12a", 0) is 0.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** @return the items of newList that oldList lacks */
	public static <T> List<T> ObjectEquals(List<T> newList, List<T> oldList) {
		List<T> added = new ArrayList<T>();
		// Matching goes by contains, that is by equals, not identity; newList order is kept, and
		// an absent item that newList holds twice is added twice.
		for (T item : newList) {
			if (!oldList.contains(item)) {
				added.add(item);
			}
		}
		return added;
	}

	/** A second tap within half a second is a double click. */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/** @return true when an earlier call was let through less than ms ago */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long time = SystemClock.uptimeMillis();
		// Only a call that is let through moves lastClickTime, so the window counts from the last
		// accepted tap: with ms 1000, calls at 0, 999 and 1000 give false, true, false.
		if (lastClickTime != 0 && time - lastClickTime < ms) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String getAPPId(Context context) {
		return context.getString(R.string.app_id);
	}

	public static boolean iSCondorctrol(Context context) {
		return context.getResources().getBoolean(R.bool.condor_ctrl);
	}

	public static boolean isUEICtrlVersion(Context context) {
		return context.getResources().getBoolean(R.bool.uei_ctrl);
	}

	/** @return the activities that can share plain text */
	public static List<ResolveInfo> getShareTargets(Context context) {
		return context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
	}

	/** Stand-in for the analytics event upload, which this program does not have: a log line. */
	public static void onEvent(Context context, String eventId) {
		Log.i("Utility", "onEvent " + eventId);
	}

	public static void openQQClient(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getLocalAreaName(Context context) {
		return DataUtils.findArea(context).getName();
	}

	/**
	 * Opens an RFCOMM socket to the device on a worker thread; the result goes to the handler that
	 * ServeForRemoteControl keeps.
	 */
	public static void connectDevice(Activity activity, final String deviceId, final BluetoothAdapter adapter) {
		new Thread() {
			@Override
			public void run() {
				try {
					// connect() blocks, hence the worker thread; any failure, including a bad
					// address given to getRemoteDevice, ends in CONNECT_FAIL, so each call reports
					// exactly once.
					BluetoothSocket socket = adapter.getRemoteDevice(deviceId).createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					ServeForRemoteControl.reportConnect(ServeForRemoteControl.CONNECT_SUCCESS);
				} catch (Exception e) {
					ServeForRemoteControl.reportConnect(ServeForRemoteControl.CONNECT_FAIL);
				}
			}
		}.start();
	}
}
