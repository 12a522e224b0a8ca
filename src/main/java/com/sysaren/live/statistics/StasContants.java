/*
 * Module names passed as the first argument of StasManager.addActionLog.
 */
package com.sysaren.live.statistics;

/** Modules of the usage statistics. */
public class StasContants {
	public static final String MODULE_CTRL = "ctrl";
	public static final String MODULE_M_SETTING = "m_setting";
	public static final String MODULE_MAIN = "main";
	public static final String MODULE_M_CHANNEL = "m_channel";
}
