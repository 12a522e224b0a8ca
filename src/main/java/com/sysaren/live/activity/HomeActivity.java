/*
 * Builds the home screen. onCreate inflates activity_home, wraps its menu view in a SlidingMenu,
 * sets up three tabs and adds MenuFragment, then listens for the "toggle" broadcast that opens or
 * closes the menu. Fragments reach this activity through ActivityInterface for the auth object,
 * the left-button toggle and the current tab tag. The receiver registered in onCreate is
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.sysaren.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sysaren.live.R;
import com.sysaren.live.fragment.MenuFragment;
import com.sysaren.live.fragment.TabAllFragment;
import com.sysaren.live.fragment.TabChannelFragment;
import com.sysaren.live.fragment.TabCollectFragment;
import com.sysaren.live.services.SinaWeiboAuth;
import com.sysaren.live.services.bluetooth.ServeForRemoteControl;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.weiget.FragmentTabHostView;

/**
 * The start: a tab host with the channel, collect and one category tab, and the menu that the
 * sliding menu shows over them.
 */
public class HomeActivity extends FragmentActivity implements ActivityInterface {
	/** The category whose channels the category tab lists; its tag. */
	private static final String CATEGORY_TAG = "1";
	/**
	 * Set in onCreate. getTabHost reads its current tag, which is "channel", "collect" or
	 * CATEGORY_TAG.
	 */
	private FragmentTabHostView mTabHost;
	/**
	 * Created in onCreate around the layout's menu view. Both the broadcast receiver and
	 * onLeftClick toggle it, so it must exist before any toggle.
	 */
	private SlidingMenu mSlidingMenu;
	/**
	 * One instance for the activity's whole life, handed to fragments by getSinaWeibo.
	 */
	private SinaWeiboAuth mSinaWeiboAuth = new SinaWeiboAuth();

	/**
	 * Shows the result of a remote-control connection that ServeForRemoteControl reports.
	 */
	public Handler mBluetoothControlHandler = new Handler() {
		// Any what other than CONNECT_SUCCESS, CONNECT_FAIL included, shows the failure toast.
		// When this handler is passed to ServeForRemoteControl.requestConnDevice, it receives what
		// reportConnect sends.
		public void handleMessage(Message msg) {
			UiUtility.showToast(HomeActivity.this,
					msg.what == ServeForRemoteControl.CONNECT_SUCCESS ? R.string.connect_success : R.string.connect_fail);
		}
	};

	/** InterMenuView sends "toggle" on every menu click. */
	private BroadcastReceiver mToggleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mSlidingMenu.toggle();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: the findViewById calls below read views from this layout and would
		// return null without it.
		setContentView(R.layout.activity_home);
		mSlidingMenu = new SlidingMenu(findViewById(R.id.layout_home_menu));
		mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
		// setup must run before any addTab. R.id.realtabcontent is the container that holds each
		// tab's fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		addTab("channel", R.string.tab_channel, TabChannelFragment.class);
		addTab("collect", R.string.tab_collect, TabCollectFragment.class);
		// The category tab's tag is CATEGORY_TAG, so getTabHost returns "1" while this tab is
		// shown.
		addTab(CATEGORY_TAG, R.string.tab_category, TabAllFragment.class);
		// No container: MenuFragment returns the menu view that activity_home already holds.
		getSupportFragmentManager().beginTransaction().add(new MenuFragment(), "menu").commit();
		// Paired with unregisterReceiver in onDestroy. Every "toggle" broadcast flips the sliding
		// menu.
		registerReceiver(mToggleReceiver, new IntentFilter("toggle"));
	}

	private void addTab(String tag, int label, Class<?> fragment) {
		// Tabs get no argument Bundle. The label string is resolved once, here, for the indicator.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(getString(label)), fragment, null);
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate. Without this line the receiver leaks and
		// Android reports it when the activity is destroyed.
		unregisterReceiver(mToggleReceiver);
		super.onDestroy();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public BluetoothAdapter getmBluetoothAdapter() {
		// Returns the device's default adapter, which is null on hardware without Bluetooth.
		return BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public SinaWeiboAuth getSinaWeibo() {
		return mSinaWeiboAuth;
	}

	/** No progress dialog is shown on this screen. */
	@Override
	public void hideProgressDialog() {
	}

	@Override
	public void onLeftClick() {
		// The same toggle a "toggle" broadcast performs: an open menu closes and a closed one
		// opens.
		mSlidingMenu.toggle();
	}

	@Override
	public String getTabHost() {
		return mTabHost.getCurrentTabTag();
	}
}
