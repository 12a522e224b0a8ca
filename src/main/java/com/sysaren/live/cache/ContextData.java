/*
 * Keeps one process-wide map of business data behind a lazily created singleton. UiUtility stores
 * "loginFrom" in it, and isLogin checks "user".
 */
package com.sysaren.live.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Business data kept for the whole app. Signing in sets "user"; this program has no sign-in.
 */
public class ContextData {
	private static ContextData sContextData;
	private final Map<String, Object> mBusinessData = new HashMap<String, Object>();

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized ContextData instanceContextData(Context context) {
		if (sContextData == null) {
			sContextData = new ContextData();
		}
		return sContextData;
	}

	public void addBusinessData(String key, Object value) {
		mBusinessData.put(key, value);
	}

	public Object getBusinessData(String key) {
		return mBusinessData.get(key);
	}

	public boolean isLogin() {
		// A key stored with a null value counts as not logged in.
		return mBusinessData.get("user") != null;
	}
}
