/*
 * Shows a pull-to-refresh list of Guessing items for one TagInfo and opens an item's link when it
 * is tapped. Items come from newInstance or the constructor, from updateData, or from
 * RefreshThead, which fetches on its own thread and keeps the items whose tag contains the TagInfo
 * id. The adapter is created or changed inside mHandler's message 2016, while 2018 ends the
 * refresh indicator. mGuessing is shared between the creating branch and the merging branch of
 * 2016, and which branch runs depends on whether mGuessAdapter exists yet.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sysaren.live.R;
import com.sysaren.live.activity.ShowBarcodeContentActivity;
import com.sysaren.live.adapter.GuessAdapter;
import com.sysaren.live.cache.ContextData;
import com.sysaren.live.entities.Guessing;
import com.sysaren.live.entities.TagInfo;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.http.ChannelInfoBusinessManage;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sysaren.live.utils.Log;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;
import com.sysaren.live.weiget.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.List;

public class InteractiveFrament extends Fragment
{

	private static final String TAG = "ProgramInteractiveFrament";
	private static final String KEY_CONTENT = "ProgramInteractiveFrament:Content";
	private TagInfo mInfo;
	private Activity mActivity;
	private PullToRefreshListView2 mListView;
	private GuessAdapter mGuessAdapter;// 智能列表
	List<Guessing> mGuessing;
	ChannelInfoBusinessManage mChannelInfoBusinessManage;
	int cid = 0;

	/**
	 * Message codes: 2015 is ignored, 2016 creates or merges the list, and 2018 ends the
	 * pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2015:
				break;
			case 2016:
				// A 2016 that arrives before onCreateView is dropped. onCreateView later sends its
				// own 2016 when no adapter exists yet.
				if (mListView != null)
				{

					// The first branch builds the adapter from mGuessing and ignores msg.obj, so
					// it relies on updateData or newInstance having stored the list.
					if (Utility.isEmpty(mGuessAdapter))
					{
						if (!Utility.isEmpty(mGuessing))
						{
							mGuessAdapter = new GuessAdapter(mActivity, mGuessing);
							mListView.setAdapter(mGuessAdapter);

						}

					}
					else
					{
						// A null obj (from sendEmptyMessage) leaves _Guessing empty and mGuessing
						// as it was. Only the items returned by Utility.ObjectEquals are appended,
						// and a received list then becomes mGuessing.
						List<Guessing> _newGuessing = (List<Guessing>) msg.obj;
						List<Guessing> _Guessing = new ArrayList<Guessing>();
						if (!Utility.isEmpty(_newGuessing))
						{
							_Guessing = Utility.ObjectEquals(_newGuessing, mGuessing);
							mGuessing = _newGuessing;
						}

						for (Guessing _guessing : _Guessing)
						{
							mGuessAdapter.add(_guessing);
						}
						mGuessAdapter.notifyDataSetChanged();
					}

					// Runs on every 2016 while the list view exists, even when no adapter was
					// created, and replaces the previous item listener.
					binderListener();
				}

				break;

			case 2018:
				mListView.onRefreshComplete();

				break;

			default:
				break;
			}
		}

	};

	public InteractiveFrament()
	{
	}

	public InteractiveFrament(TagInfo tagInfo, List<Guessing> guessing)
	{
		this();
		Log.e(TAG, "newInstance");
		if (tagInfo != null)
		{
			mInfo = tagInfo;
			mGuessing = guessing;
		}
	}

	/**
	 * The values are set on the fields and not put into fragment arguments. Only mInfo survives
	 * recreation, through onSaveInstanceState, while mGuessing is lost.
	 */
	public static InteractiveFrament newInstance(TagInfo tagInfo, List<Guessing> guessing)
	{
		Log.e(TAG, "newInstance");
		InteractiveFrament fragment = new InteractiveFrament();
		if (tagInfo != null)
		{
			fragment.mInfo = tagInfo;
			fragment.mGuessing = guessing;
		}

		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		mActivity = activity;
		// RefreshThead needs this manager, so a refresh can only happen after attach.
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		// The adapter is built early when data already exists, so onCreateView can set it directly
		// without going through the handler.
		if (!Utility.isEmpty(mGuessing))
		{
			Log.e("TabInteractiveFragment", "" + mGuessing);
			mGuessAdapter = new GuessAdapter(mActivity, mGuessing);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT))
		{
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.e(TAG, "onCreateView");
		// With a null root, the layout's own root view is returned unattached, and the attach flag
		// has no effect.
		View viewGuess = inflater.inflate(R.layout.fragment_guess, null, true);
		mListView = (PullToRefreshListView2) viewGuess.findViewById(R.id.guess_listView);
		mListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Each pull starts a new thread, so the request does not run on the UI thread. Its
				// results come back through mHandler.
				new RefreshThead().start();
			}
		});

		if (mGuessAdapter != null)
		{
			mListView.setAdapter(mGuessAdapter);
			binderListener();
		}

		else
		{
			mHandler.sendEmptyMessage(2016);

		}

		return viewGuess;

	}

	public void binderListener()
	{

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Utility.onEvent(mActivity, "interaction_detail");
				Guessing guessing = (Guessing) parent.getItemAtPosition(position);
				if (null != guessing)
				{
					String url = guessing.getLinks();// URL
					Log.e("InteractiveFrament：url", url);
					ContextData mContextData = ContextData
							.instanceContextData(mActivity);
					// The URL is stored before the login check, so it is set whichever branch runs
					// next.
					mContextData.addBusinessData("barcodeContent", url);

					if (!mContextData.isLogin())
					{
						UiUtility.createisLoginDialog(mActivity, "loginPageFromBarcode");

					}
					else
					{
						Intent _intent = new Intent(mActivity,
								ShowBarcodeContentActivity.class);
						_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_intent.putExtra("GUESS_URL", url);
						startActivity(_intent);
					}

				}

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only mInfo is saved. The list is fetched again or supplied by updateData after
		// recreation.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Can be called from any thread, because the list update itself runs on mHandler. Once the
	 * adapter exists, mGuessing stays the old list until 2016 has compared the two.
	 */
	public void updateData(List<Guessing> guessings)
	{
		if (mGuessAdapter == null)
		{
			mGuessing = guessings;
		}
		// The list travels as msg.obj either way. When no adapter exists yet, 2016 ignores it and
		// uses the mGuessing stored just above.
		Message message = new Message();
		message.obj = guessings;
		message.what = 2016;
		mHandler.sendMessage(message);
	}

	class RefreshThead extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				List<Guessing> allGuessing = mChannelInfoBusinessManage
						.requestGuessing();
				List<Guessing> tempGuessing = new ArrayList<Guessing>();
				if (!Utility.isEmpty(allGuessing)
						&& !Utility.isEmpty(mInfo))
				{
					for (Guessing guessing : allGuessing)
					{
						Log.i(TAG, " guessing tag:" + guessing.getTag()
								+ " mInfo tag:" + mInfo.getId());
						// This is a substring test on the id's text. With id 12, the tags "3,12"
						// and "112" both match, but "1,2" does not.
						if (guessing.getTag().contains(mInfo.getId() + ""))
						{
							tempGuessing.add(guessing);
						}
					}
				}
				// 2016 is queued only when something matched. 2018 follows in every case, and also
				// on ChannelProgramException, so the refresh indicator always stops after any list
				// update.
				if (!Utility.isEmpty(tempGuessing))
				{
					mHandler.sendMessage(mHandler.obtainMessage(
							2016, tempGuessing));
				}
				mHandler.sendEmptyMessage(2018);
			}
			catch (ChannelProgramException e)
			{
				mHandler.sendEmptyMessage(2018);
			}

		}
	}
}
