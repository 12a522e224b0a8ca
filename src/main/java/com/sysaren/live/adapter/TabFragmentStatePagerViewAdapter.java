/*
 * Supplies the fragments of a tab's ViewPager. The constructor reads a string-array, makes one
 * TagInfo per entry with its index as id, and builds every page's fragment up front, so getItem
 * only returns a stored instance. In collect mode it then starts a thread that fetches the
 * guessing list and gives each InteractiveFrament its share. getPageTitle and setPageTitle read
 * and rename the same TagInfo objects the fragments were built with.
 */
package com.sysaren.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sysaren.live.R;
import com.sysaren.live.entities.Guessing;
import com.sysaren.live.entities.TagInfo;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.fragment.HomeFragment;
import com.sysaren.live.fragment.InteractiveFrament;
import com.sysaren.live.fragment.TabChannelFragment;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages built from a string-array, one TagInfo each whose id is its index. PLAY_SWITCH gives
 * HomeFragment pages from tab_play; otherwise InteractiveFrament pages from tab_collect, which one
 * background request of the guessing list fills.
 */
public class TabFragmentStatePagerViewAdapter extends FragmentStatePagerAdapter {
	/**
	 * Index i of mTagInfos and index i of mFragments describe the same page. Both lists are filled
	 * only in the constructor.
	 */
	private List<TagInfo> mTagInfos = new ArrayList<TagInfo>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public TabFragmentStatePagerViewAdapter(Context context, FragmentManager fm, int switchType) {
		super(fm);
		// Any switchType other than PLAY_SWITCH takes the collect branch.
		boolean play = switchType == TabChannelFragment.PLAY_SWITCH;
		String[] names = context.getResources().getStringArray(play ? R.array.tab_play : R.array.tab_collect);
		for (int i = 0; i < names.length; i++) {
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(i);
			tagInfo.setName(names[i]);
			mTagInfos.add(tagInfo);
			if (play) {
				HomeFragment homeFragment = new HomeFragment();
				Bundle args = new Bundle();
				// HomeFragment reads this TagInfo back in onAttach and uses its id as the category
				// to request.
				args.putSerializable(HomeFragment.TAG_INFO, tagInfo);
				homeFragment.setArguments(args);
				mFragments.add(homeFragment);
			} else {
				mFragments.add(InteractiveFrament.newInstance(tagInfo, null));
			}
		}
		if (!play) {
			// Started last, once mFragments holds every page the thread walks through.
			requestGuessing(context);
		}
	}

	/**
	 * Hands each page the items whose tag contains the page's id, the rule RefreshThead applies.
	 */
	private void requestGuessing(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs on this worker thread because the request does blocking network I/O.
					List<Guessing> guessings = new ChannelInfoBusinessManageImpl(context).requestGuessing();
					for (int i = 0; i < mFragments.size(); i++) {
						List<Guessing> page = new ArrayList<Guessing>();
						for (Guessing guessing : guessings) {
							// Matching is by substring. A tag "0,12" contains "0", "1", "2" and
							// "12", so in a three-page pager it goes to pages 0, 1 and 2. A tag of
							// "" matches no page.
							if (guessing.getTag().contains(mTagInfos.get(i).getId() + "")) {
								page.add(guessing);
							}
						}
						((InteractiveFrament) mFragments.get(i)).updateData(page);
					}
				} catch (ChannelProgramException e) {
					// the pages stay empty
				}
			}
		}.start();
	}

	public List<Fragment> getFragments() {
		return mFragments;
	}

	public List<TagInfo> getTagInfo() {
		return mTagInfos;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return mFragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return mTagInfos.get(i).getName();
	}

	public int getPageTagId(int i) {
		return mTagInfos.get(i).getId();
	}

	public void setPageTitle(int i, String title) {
		mTagInfos.get(i).setName(title);
	}
}
