/*
 * A refresh is decided on ACTION_UP alone, from the vertical distance since the last ACTION_DOWN,
 * and mRefreshing blocks a second onRefresh until the owner calls onRefreshComplete.
 */
package com.sysaren.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its OnRefreshListener when pulled down from the top, and stays refreshing
 * until onRefreshComplete().
 */
public class PullToRefreshListView2 extends ListView {
	/** How far, in pixels, a pull must go. */
	private static final int PULL_DISTANCE = 100;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	/**
	 * Y of the last ACTION_DOWN; an UP at y 400 after a DOWN at y 10 is a 390 px pull.
	 */
	private float mDownY;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing && mOnRefreshListener != null
				&& ev.getY() - mDownY > PULL_DISTANCE && atTop()) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
		// Every touch still goes on to ListView, so scrolling and item clicks work as usual.
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// The first row must be shown with its top not above the top padding; a list with no
		// children also counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
