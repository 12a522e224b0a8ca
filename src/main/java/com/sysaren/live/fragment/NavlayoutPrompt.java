/*
 * A click listener that hides the view it is attached to. setView must be called before show,
 * since show uses the stored view.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.view.View;

/**
 * The navigation prompt over a tab's pages; a tap hides it.
 */
public class NavlayoutPrompt implements View.OnClickListener {
	private View mView;

	public NavlayoutPrompt(Activity activity) {
	}

	public void setView(View view) {
		mView = view;
		view.setOnClickListener(this);
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
}
