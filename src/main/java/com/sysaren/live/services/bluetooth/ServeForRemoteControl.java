/*
 * Static helpers. The IR check queries the platform feature, isBlueTooth reads the stored connect
 * type, and requestConnDevice stores the handler that reportConnect later sends the result to.
 */
package com.sysaren.live.services.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.sysaren.live.utils.DataUtils;

/**
 * How the phone reaches the set-top box: its own IR emitter, or Bluetooth.
 */
public class ServeForRemoteControl {
	public static final int CONNECT_SUCCESS = 1;
	public static final int CONNECT_FAIL = 2;
	/**
	 * Only the last handler passed in is kept; a later call replaces it.
	 */
	private static Handler sConnectHandler;

	public static boolean isByoIR(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
	}

	/** @return "ir" or "bluetooth" */
	public static String getDeviceModel(Context context) {
		return isByoIR(context) ? "ir" : "bluetooth";
	}

	public static boolean isBlueTooth(Context context) {
		// Until a connect type is stored, the default "" makes this false.
		return "bluetooth".equals(DataUtils.getKeyStrValue(context, DataUtils.DEVICE_CONNECT_TYPE));
	}

	/** The connect results go to this handler. */
	public static void requestConnDevice(Context context, Handler handler) {
		sConnectHandler = handler;
	}

	/** @param result CONNECT_SUCCESS or CONNECT_FAIL */
	public static void reportConnect(int result) {
		// Before any requestConnDevice call, the result is dropped.
		if (sConnectHandler != null) {
			sConnectHandler.sendEmptyMessage(result);
		}
	}
}
