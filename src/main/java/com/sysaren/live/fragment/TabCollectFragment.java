/*
 * Sets five-pixel padding and shows the text title instead of the switch once the activity exists.
 * It then posts a message whose handler builds the pager adapter and links the page indicator to
 * the pager.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;

/**
 * Favourites tab. Its pager uses COLLECT_SWITCH and a child manager, so the pages go with the
 * tab's view.
 */
public class TabCollectFragment extends TabFragment {
    public static final int COLLECT_SWITCH = 4;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRelativeLayout.setPadding(5, 5, 5, 5);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mSwitchNavigationCenter.setVisibility(View.GONE);
        // The handler ignores what, so any message rebuilds the adapter; posting defers the build
        // until onActivityCreated has returned.
        mHandler.sendEmptyMessage(0);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
                    mActivity, getChildFragmentManager(), COLLECT_SWITCH);
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
        }
    };
}
