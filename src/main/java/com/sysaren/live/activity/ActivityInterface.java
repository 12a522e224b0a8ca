/*
 * The contract a host activity implements so its fragments can reach the shared auth object, the
 * progress dialog, the left-button toggle and the current tab tag.
 */
package com.sysaren.live.activity;

import com.sysaren.live.services.SinaWeiboAuth;

/**
 * What the tab and menu fragments ask of their host activity.
 */
public interface ActivityInterface {
	SinaWeiboAuth getSinaWeibo();

	void hideProgressDialog();

	void onLeftClick();

	/** @return the current tab's tag */
	String getTabHost();
}
