/*
 * Static app-wide constants; COLUMN_TEMPLATE comes from Arrays.asList, so it is fixed-size and any
 * add or remove on it throws.
 */
package com.sysaren.live;

import java.util.Arrays;
import java.util.List;

public class Contants {
	public static final int APP_VERSION = 20;
	public static final int MENULIMIT = 1;
	public static final int NCTVLIMIT = 1;
	/** App ids whose back button finishes the home screen. */
	public static final List<String> COLUMN_TEMPLATE = Arrays.asList("sysaren");
}
