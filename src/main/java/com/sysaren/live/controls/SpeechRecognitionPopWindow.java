/*
 * Builds a focusable, wrap-content popup whose only view is a TextView holding speech_prompt,
 * black text on a white background.
 */
package com.sysaren.live.controls;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysaren.live.R;

/**
 * The speech prompt, shown under the view that opened it.
 */
public class SpeechRecognitionPopWindow extends PopupWindow {
	public SpeechRecognitionPopWindow(Activity activity) {
		super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView text = (TextView) getContentView();
		text.setText(R.string.speech_prompt);
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
	}

	public void show(View view) {
		// Anchors the popup's top-left corner to the bottom-left corner of view.
		showAsDropDown(view);
	}
}
