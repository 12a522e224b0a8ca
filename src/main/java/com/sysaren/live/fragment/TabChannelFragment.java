/*
 * Channel tab: it builds a pager of channel pages, keeps the chosen page in preferences under
 * "channel" with mPosition, and keeps pushing channel ids to ChannelPlayUpdateService. The
 * receiver is registered in onCreate and removed in onDestroy. Each view lifetime binds the
 * service and starts a timer in updateView, and onDestroyView undoes both. onServiceSenderIds is
 * called from the timer thread and from mHandler on the main thread. When the service is not bound
 * or no ids are found, it posts a delayed retry to itself. Building the adapter is deferred
 * through message 2014 from onActivityCreated.
 */
package com.sysaren.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaren.live.Contants;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;
import com.sysaren.live.entities.ChannelInfo;
import com.sysaren.live.services.android.ChannelPlayUpdateService;
import com.sysaren.live.statistics.StasContants;
import com.sysaren.live.statistics.StasManager;
import com.sysaren.live.utils.DataUtils;
import com.sysaren.live.utils.DateTools;
import com.sysaren.live.utils.Log;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChannelFragment extends TabFragment {

	private static final String TAG = TabChannelFragment.class.getSimpleName();
	/**
	 * Passed to the pager adapter as this tab's switch, and used as the page index when a play
	 * broadcast has no "tag" extra.
	 */
	public static final int PLAY_SWITCH = 2;
	public static final String PLAY_BROADCAST_SEND = "com.sysaren.live.fragment.TabPlay";
	public static final String SEND_IDS = "com.sysaren.live.channel.ids";
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
	private final String PREFERENCES_TAG = "channel";
	/**
	 * Message code that runs onServiceSenderIds on the main thread; onDestroyView removes any
	 * pending one to end the retry chain.
	 */
	private final int START_THREAD_SERVICE = 444;
	private String fragment_tag = "channel";
	/**
	 * Reset on each onCreateView, so the first page selection after the view is built is not saved
	 * back to preferences.
	 */
	private boolean isFirstEnter = true;
	int mPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PLAY_BROADCAST_SEND);
		intentFilter.addAction(UPDATE_TABTAG);
		intentFilter.addAction(UPDATE_NAVLAYOUT);
		// Registered on the activity for the whole fragment life, so broadcasts can arrive while
		// no view exists.
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver,
				intentFilter);
	}

	@Override
	public void onDestroy() {
		if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver)) {
			mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isFirstEnter = true;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		updateView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		// Keeps up to seven pages on each side of the current one alive instead of rebuilding them
		// on swipe.
		mViewPager.setOffscreenPageLimit(7);
		mSwitchNavigationCenter.setVisibility(View.GONE);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		// Defers adapter creation to a later main-thread turn, after this lifecycle callback has
		// returned.
		mHandler.sendEmptyMessage(2014);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		int item = mViewPager.getCurrentItem();
		// Saves the page shown when the view goes away, so setAdapter can restore it next time.
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		// Undoes updateView, which runs on every onCreateView, so each view lifetime has one
		// binding, one timer and one chain of retries.
		mActivity.unbindService(mServiceConnection);
		mChannelPlayUpdateService = null;
		mHandler.removeMessages(START_THREAD_SERVICE);
		// cancel stops further runs, purge drops the cancelled task, and the null lets updateView
		// make a fresh Timer.
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}

	@Override
	protected void clickListener(View v, boolean isChecked) {
	}

	/**
	 * Non-null only between onServiceConnected and disconnection or onDestroyView; the timer
	 * thread reads it.
	 */
	public ChannelPlayUpdateService mChannelPlayUpdateService;
	private Timer mTimer;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service)
					.getService();
			Log.e(TAG, "mChannelPlayUpdateService:"
					+ mChannelPlayUpdateService);
		}
	};

	/**
	 * Binding is asynchronous, so the first START_THREAD_SERVICE run may still see a null service
	 * and go into the retry branch. The timer waits START_TIMER, then repeats every END_TIMER.
	 */
	private void updateView() {
		Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
		mActivity.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		mTimer = new Timer();
		Log.e(TAG, " TabplayFragments beforeTimer");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The lock is the TimerTask object itself, not the fragment.
				synchronized (this) {
					Log.e(TAG, "     === From mTimer.schedule");
					onServiceSenderIds();
				}
			}
		}, START_TIMER, END_TIMER);
	}

	public void onServiceSenderIds() {
		Log.i(TAG, "onServiceSenderIds");
		// Both the timer and the handler reach here, so this gate decides which calls do work:
		// isFastDoubleClick(20000) must be false and isExecEPG must allow the "channel" tag.
		if (!Utility.isFastDoubleClick(20000) && isExecEPG(fragment_tag)) {
			String dateTime = DateTools
					.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			Log.i(TAG, " onServiceSenderIds dateTime:" + dateTime);
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.getAreaChannelDiffTime(dateTime);
			StringBuffer buf = new StringBuffer();
			// Every id is followed by a comma, e.g. ids 3 and 7 give "3,7," before
			// UiUtility.subString.
			for (ChannelInfo channelInfo : cInfos) {
				buf.append(channelInfo.getId() + ",");
			}
			String ids = UiUtility.subString(buf);
			Log.i(TAG, " ids:" + ids);
			// When the service is missing or no ids were found, a 10002 broadcast goes out and the
			// whole check is retried after END_TIMER.
			if (mChannelPlayUpdateService != null && !Utility.isEmpty(ids)) {
				Log.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
				mChannelPlayUpdateService.execute(ids, mHandler);
			} else {
				mHandler.sendEmptyMessage(10002);
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE,
						END_TIMER);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// When the chosen page's tag name equals this fixed string, that page is refreshed at
		// once.
		if (mHomeFragmentPagerAdapter.getTagInfo().get(position).getName()
				.equals("\u6700\u8fd1")) {
			updateFragment(position);
		}
		if(!isFirstEnter){
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, position);
		}
		isFirstEnter=false;
		mViewPager.setCurrentItem(position);
		mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter
				.getPageTitle(position));
		// Logs the page title under the channel module for each page change.
		StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,
				"m_channel_nav", ""
						+ mHomeFragmentPagerAdapter.getPageTitle(position));
	}

	/**
	 * Refreshes only a HomeFragment page that has a view; other pages are left alone.
	 */
	public void updateFragment(int position) {
		Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(
				position);
		if (fragment instanceof HomeFragment) {
			HomeFragment hf = (HomeFragment) fragment;
			if (hf != null && hf.getView() != null) {
				hf.updateView(hf.getView());
			}
		}
	}

	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int position = intent.getIntExtra("tag", PLAY_SWITCH);
			String action = intent.getAction();
			if (UPDATE_TABTAG.equals(action)) {
				updateTagName(context, mHomeFragmentPagerAdapter);
			} else if (UPDATE_NAVLAYOUT.equals(action)) {
				navLayout.show();
			} else {
				// The receiver outlives the view, so the pager can be null between onDestroyView
				// and onDestroy.
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
					DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
							mViewPager.getCurrentItem());
				}
			}
		}

	}

	/**
	 * Restores the page saved for mPosition and shows its title. Any exception here is only logged
	 * and leaves the pager as it stood.
	 */
	private void setAdapter() {
		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// The extra layout's visibility is set only when APP_VERSION is 20; otherwise it keeps
			// its layout state.
			if (Contants.APP_VERSION == 20) {
				if (Contants.MENULIMIT > 0) {
					mViewpage_linear.setVisibility(View.VISIBLE);
				} else {
					mViewpage_linear.setVisibility(View.GONE);
				}
			}
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
			mViewPager.setCurrentItem(menuTag);
			mTextViewNavigationCenter
					.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
		} catch (Exception e) {
			Log.e(TAG, "setAdapter: " + e);
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				navLayout.show();
				break;
			case 10002:
				// forward the channel ids as a broadcast
				String ids = (String) msg.obj;
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);
				break;
			case START_THREAD_SERVICE:
				Log.e(TAG, "     === From handleMessage ");
				onServiceSenderIds();
				break;
			case 2014:
				// The child fragment manager ties the pages to this fragment, and the adapter is
				// replaced each time 2014 arrives.
				mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
						mActivity, getChildFragmentManager(), PLAY_SWITCH);
				setAdapter();
				break;
			}
		}
	};
}
