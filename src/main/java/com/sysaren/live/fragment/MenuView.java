/*
 * Holds one layout_home_menu view, inflated in the constructor. onCreateView returns that same
 * instance on every call, and setQQText writes feedback_qq into its prompt_tv.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaren.live.R;
import com.sysaren.live.services.SinaWeiboAuth;

/**
 * The menu of the other home page; it inflates its own layout_home_menu.
 */
public class MenuView {
	private View mView;

	public MenuView(Activity activity, SinaWeiboAuth attentionAuth) {
		// Inflated with no parent, so the root's layout parameters are not applied until something
		// adds the view to a parent.
		mView = LayoutInflater.from(activity).inflate(R.layout.layout_home_menu, null);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView;
	}

	/** Nothing to refresh. */
	public void onStart() {
	}

	public void setQQText() {
		((TextView) mView.findViewById(R.id.prompt_tv)).setText(R.string.feedback_qq);
	}
}
