/*
 * Shows the channels of one category in a list, taking the category id from the current tab tag of
 * the host activity's tab host. onAttach reads that tag as an int and keeps it for the fragment's
 * life. onCreateView keeps the list view. onActivityCreated then starts DataThread, which finds
 * the area and asks the channel manager for that category and area. The result goes back through
 * mHandler on the main thread, which fills the list.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sysaren.live.R;
import com.sysaren.live.adapter.AddChannelAdapter;
import com.sysaren.live.entities.Area;
import com.sysaren.live.entities.ChannelInfo;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.http.ChannelInfoBusinessManage;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sysaren.live.utils.DataUtils;
import com.sysaren.live.utils.Log;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;
import com.sysaren.live.weiget.FragmentTabHostView;

import java.util.List;

public class TabAllFragment extends Fragment {
	
	private Activity mActivity;
	int infoTag;
	private ListView mListView;
	/**
	 * Receives DataThread's result. What 1 carries a List of ChannelInfo in obj; what 3, sent on
	 * ChannelProgramException, has no obj and so shows the same toast as an empty list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
			case 1:
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				if (!Utility.isEmpty(mChannels)) {
					AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(mActivity, mChannels);				
					mListView.setAdapter(mAddChannelAdapter);				
				} else {
					UiUtility.showToast(mActivity, R.string.app_data_empty);
				}
				break;			
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		FragmentTabHostView mTabHost = (FragmentTabHostView) activity
				.findViewById(android.R.id.tabhost);
		Log.e("@@@", "onAttach-->" + mTabHost.getCurrentTabTag());
		// The tag is read once here, so the category id stays fixed even if the host switches tabs
		// later.
		infoTag = Utility.CInt(mTabHost.getCurrentTabTag(), 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the attach flag has no effect, so the inflated layout itself is
		// returned and the container adds it.
		View view = inflater.inflate(R.layout.add_class_channel, null, true);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the request only after onCreateView has set mListView, since the handler calls
		// setAdapter on it when the result arrives.
		new DataThread(infoTag).start();
	}
	
	/**
	 * Runs the area lookup and channel request off the main thread and reports only by posting to
	 * mHandler, never by touching views.
	 */
	private class DataThread extends Thread {
		private int mId;
		ChannelInfoBusinessManage mChannelInfoManage;
		
		public DataThread(int id) {		
			this.mId = id;
			// The manager is built on the calling main thread, so only the request itself runs on
			// the worker.
			mChannelInfoManage = new ChannelInfoBusinessManageImpl(mActivity);
		}
		
		@Override
		public void run() {
			try {
				Area mArea=DataUtils.findArea(mActivity);
				int areaId=mArea.getId();				
				// obtainMessage sets what to 1 and obj to the returned list in one step.
				mHandler.sendMessage(
						mHandler.obtainMessage(1, mChannelInfoManage.requestByCategoryIdFindChannel(mId, areaId)));
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(3);
			}
		}
	}
}
