/*
 * Static helpers for screens: opening the web page activity, showing short toasts, trimming a
 * comma-joined id list, prompting for login and leaving the home screen.
 */
package com.sysaren.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sysaren.live.R;
import com.sysaren.live.activity.ShowBarcodeContentActivity;
import com.sysaren.live.cache.ContextData;

public class UiUtility {
	/** Opens the web page screen with that title and URL. */
	public static void forwardWebViewAct(Activity activity, String title, String url) {
		Intent intent = new Intent(activity, ShowBarcodeContentActivity.class);
		// These extra names must match the ones ShowBarcodeContentActivity reads.
		intent.putExtra("title", title);
		intent.putExtra("GUESS_URL", url);
		activity.startActivity(intent);
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Drops the trailing comma: "3,7," becomes "3,7". */
	public static String subString(StringBuffer buffer) {
		if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ',') {
			// Removes one comma only and changes the caller's buffer: "3,7,," becomes "3,7,", and
			// an empty buffer returns "".
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Asks the user to log in; from, the page that asked, is kept as business data "loginFrom".
	 */
	public static void createisLoginDialog(Activity activity, String from) {
		ContextData.instanceContextData(activity).addBusinessData("loginFrom", from);
		// The OK button's null listener only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.login_prompt)
				.setPositiveButton(R.string.ok, null).show();
	}

	/** Leaves the home screen. */
	public static void switchNCTV(Activity activity) {
		activity.finish();
	}
}
