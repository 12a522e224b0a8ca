/*
 * setViewPager builds one tab per adapter page and takes over the pager's change listener; page
 * events then recolour the tabs and are passed on to mListener. Call setViewPager once the pager
 * has its adapter, and again if the page count changes, since tabs are built only there.
 */
package com.sysaren.live.weiget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One text tab per page title of a ViewPager; a tab click selects its page, and the pager's
 * events go on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabLayout = new LinearLayout(context);
		// A HorizontalScrollView holds a single child, so all tabs go into this row.
		addView(mTabLayout);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// This replaces any listener already on the pager, so other code must register through
		// setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(24, 12, 24, 12);
			final int item = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(item);
				}
			});
			mTabLayout.addView(tab);
		}
		// Colours the starting tab, since no page-selected event has arrived yet.
		markSelected(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Changes only the tab's text; the adapter's title stays as it was, and the index must be that
	 * of an existing tab.
	 */
	public void updateTab(int index, String name) {
		((TextView) mTabLayout.getChildAt(index)).setText(name);
	}

	private void markSelected(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextColor(i == position ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.DKGRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Recolours first, then passes on, so the listener already sees the new highlight.
		markSelected(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
