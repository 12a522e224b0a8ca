/*
 * Lets layouts inflate the support FragmentTabHost under this name; it adds no behaviour.
 */
package com.sysaren.live.weiget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/** The home screen's tab host. */
public class FragmentTabHostView extends FragmentTabHost {
	public FragmentTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
