/*
 * Builds a focusable popup whose content is a single TextView: the app name, a space and the
 * versionName, black on white with 48-pixel padding.
 */
package com.sysaren.live.controls;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysaren.live.R;

/**
 * Shows the app's name and version; a tap outside dismisses it.
 */
public class AboutPopWindow extends PopupWindow {
	public AboutPopWindow(Activity activity) {
		super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		String version = "";
		try {
			// If the package lookup throws, version stays "", so the text is the name followed by
			// a trailing space.
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView text = (TextView) getContentView();
		text.setText(activity.getString(R.string.app_name) + " " + version);
		text.setTextColor(Color.BLACK);
		text.setPadding(48, 48, 48, 48);
		// The background drawable lets the popup handle outside touches. Together with
		// setOutsideTouchable(true), a tap outside dismisses it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	public void ShowAboutPopWindow(View parent) {
		// Centred in the window that holds parent, with no offset.
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
