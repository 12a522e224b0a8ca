/*
 * Writes each action as one info log line under the tag "StasManager", with module, action and
 * desc joined by single spaces.
 */
package com.sysaren.live.statistics;

import com.sysaren.live.utils.Log;

/**
 * Stand-in for the usage-statistics upload, a service this program does not have: each action
 * becomes one log line.
 */
public class StasManager {
	public static void addActionLog(String module, String action, String desc) {
		Log.i("StasManager", module + " " + action + " " + desc);
	}
}
