/*
 * Shows or hides the menu view at once; the library slides it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.View;

/**
 * Stand-in for the sliding-menu library, which no registry serves: it shows or hides the menu
 * view in place, with no sliding.
 */
public class SlidingMenu {
	private final View mMenu;
	private int mTouchModeAbove;

	public SlidingMenu(View menu) {
		mMenu = menu;
	}

	public void toggle() {
		mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}
}
