package com.sysaren.live.activity;

import android.app.Activity;

/**
 * A screen of the larger program that this code only starts; it shows its label.
 */
public class InterDeviceActivity extends Activity {
}
