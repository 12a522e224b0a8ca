/*
 * Shows a full-screen WebView that loads the URL in extra "GUESS_URL"; UiUtility.forwardWebViewAct
 * fills that extra along with "title".
 */
package com.sysaren.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page in extra "GUESS_URL", titled by extra "title" when there is one.
 */
public class ShowBarcodeContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		String title = getIntent().getStringExtra("title");
		// Without a title extra the activity keeps its default title.
		if (title != null) {
			setTitle(title);
		}
		webView.loadUrl(getIntent().getStringExtra("GUESS_URL"));
	}
}
