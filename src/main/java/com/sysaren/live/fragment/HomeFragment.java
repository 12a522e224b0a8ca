/*
 * Lists one category's channels for the stored area. onAttach reads the TagInfo argument and
 * onCreate registers for the SEND_IDS broadcast. Both onCreateView and every broadcast call
 * updateView, which fetches on a new thread and passes the list through mHandler to the main
 * thread to set the adapter. The registration in onCreate and the removal in onDestroy must stay
 * paired.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.sysaren.live.entities.ChannelInfo;
import com.sysaren.live.entities.TagInfo;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sysaren.live.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel tab page: the channels of its category (argument TAG_INFO) in the user's area. It
 * loads them again when TabChannelFragment broadcasts SEND_IDS.
 */
public class HomeFragment extends Fragment {
	public static final String TAG_INFO = "tag_info";
	/**
	 * Set in onAttach. It serves as the context for the receiver, the adapter and the request.
	 */
	private Activity mActivity;
	private TagInfo mInfo;
	/**
	 * Reassigned on each updateView call, so the handler fills whichever list was found last.
	 */
	private ListView mListView;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the thread that created the fragment, the main thread, so it may touch the
			// view. Each load replaces the adapter.
			mListView.setAdapter(new AddChannelAdapter(mActivity, (List<ChannelInfo>) msg.obj));
		}
	};

	private BroadcastReceiver mIdsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The view is null before onCreateView and after onDestroyView; a broadcast at those
			// times triggers no load.
			if (getView() != null) {
				updateView(getView());
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The arguments must hold a TagInfo under TAG_INFO, as the pager adapter puts there;
		// otherwise this line throws.
		mInfo = (TagInfo) getArguments().getSerializable(TAG_INFO);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.registerReceiver(mIdsReceiver, new IntentFilter(TabChannelFragment.SEND_IDS));
	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(mIdsReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_class_channel, container, false);
		updateView(view);
		return view;
	}

	/** Loads the channels on a worker thread into the view's list. */
	public void updateView(View view) {
		mListView = (ListView) view.findViewById(R.id.category_listview);
		new Thread() {
			@Override
			public void run() {
				// Starts empty, so a failed request still posts a list and the rows are cleared
				// rather than left as they were.
				List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
				try {
					channels = new ChannelInfoBusinessManageImpl(mActivity).requestByCategoryIdFindChannel(mInfo.getId(),
							DataUtils.findArea(mActivity).getId());
				} catch (ChannelProgramException e) {
					// the list shows no channel
				}
				// what is 1; handleMessage ignores it and reads only obj.
				mHandler.sendMessage(mHandler.obtainMessage(1, channels));
			}
		}.start();
	}
}
