/*
 * Shows no screen of its own. onCreate reads the ShareObject extra, wraps its content in a
 * plain-text ACTION_SEND chooser and finishes at once. The caller must put a ShareObject under
 * SHARE_OBJECT, or getContent is called on null.
 */
package com.sysaren.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysaren.live.R;
import com.sysaren.live.entities.ShareObject;

/**
 * Hands the ShareObject's content to the system share chooser, then finishes.
 */
public class ShareActivity extends Activity {
	public static final String SHARE_OBJECT = "share_object";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareObject shareObject = (ShareObject) getIntent().getSerializableExtra(SHARE_OBJECT);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareObject.getContent());
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
		finish();
	}
}
