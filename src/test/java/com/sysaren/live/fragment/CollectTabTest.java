/*
 * Tests the collect tab, whose pager pages are InteractiveFrament lists of Guessing items:
 * filtering by tag, a pull-to-refresh that appends only the items not already held, updateData,
 * reopening, the login check on item taps and a saved-state round trip, plus Utility.ObjectEquals.
 * Each test first launches HomeActivity and opens the tab, so pages is ready in every test.
 */
package com.sysaren.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysaren.live.R;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.activity.ShowBarcodeContentActivity;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;
import com.sysaren.live.cache.ContextData;
import com.sysaren.live.entities.Guessing;
import com.sysaren.live.entities.TagInfo;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sysaren.live.utils.Utility;
import com.sysaren.live.weiget.PullToRefreshListView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CollectTabTest {
	private HomeActivity activity;
	private TabFragmentStatePagerViewAdapter pages;

	@Before
	public void openCollectTab() throws Exception {
		activity = AppHarness.launch();
		pages = (TabFragmentStatePagerViewAdapter) AppHarness.pagerTab(activity, "collect").mViewPager.getAdapter();
	}

	private PullToRefreshListView2 list(int page) {
		return (PullToRefreshListView2) pages.getItem(page).getView().findViewById(R.id.guess_listView);
	}

	/** A pull down from the top of the list. */
	private void pull(final PullToRefreshListView2 list) throws Exception {
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// All three events share one timestamp, and y goes from 10 to 400, a 390 px drag that
			// is past the pull threshold.
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], 10, i == 0 ? 10 : 400, 0));
		}
		AppHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// mRefreshing was set during the ACTION_UP dispatch, so this waits for the page to
				// end the refresh.
				return !list.isRefreshing();
			}
		});
	}

	@Test
	public void eachPageListsTheItemsWhoseTagHoldsItsId() throws Exception {
		// Page 0 expects one item and page 1 expects two, by the tag ids in the backend's data.
		assertEquals(Arrays.asList("今晚综艺看点"), AppHarness.rows(list(0)));
		assertEquals(Arrays.asList("足球比赛竞猜", "体育新闻速递"), AppHarness.rows(list(1)));
	}

	@Test
	public void pullToRefreshAppendsOnlyNewItemsAndEnds() throws Exception {
		InteractiveFrament page = (InteractiveFrament) pages.getItem(1);
		// Waits for the first load before the adapter is touched.
		AppHarness.rows(list(1));
		ArrayAdapter<Guessing> adapter = (ArrayAdapter<Guessing>) list(1).getAdapter();
		// as if the second item had not been there at the last load
		adapter.remove(adapter.getItem(1));
		// The page's last-load list now holds only the first item, so the next refresh finds the
		// second as new.
		page.mGuessing = Collections.singletonList(adapter.getItem(0));
		pull(list(1));
		assertEquals(Arrays.asList("足球比赛竞猜", "体育新闻速递"), AppHarness.rows(list(1)));
		// A second pull finds nothing new, so the count stays at 2 and nothing is duplicated.
		pull(list(1));
		assertEquals(2, adapter.getCount());

		// A failing request must still end the refresh, or isRefreshing would stay true.
		page.mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity) {
			@Override
			public List<Guessing> requestGuessing() throws ChannelProgramException {
				throw new ChannelProgramException(new IOException("backend down"));
			}
		};
		pull(list(1));
		assertFalse(list(1).isRefreshing());
	}

	@Test
	public void updateDataAppendsTheNewItemsOfAFreshList() throws Exception {
		AppHarness.rows(list(0));
		Guessing shown = (Guessing) list(0).getAdapter().getItem(0);
		((InteractiveFrament) pages.getItem(0)).updateData(Arrays.asList(shown, guessing("new", "新的竞猜")));
		// Only the item not already shown is appended after the current rows.
		assertEquals(Arrays.asList("今晚综艺看点", "新的竞猜"), AppHarness.rows(list(0)));
	}

	@Test
	public void pagesShowAgainWhenTheTabIsReopened() throws Exception {
		AppHarness.showTab(activity, "channel");
		// Switching away and back must show the pages again, looked up through the new pager.
		View pager = AppHarness.pagerTab(activity, "collect").mViewPager;
		assertFalse(AppHarness.rows((ListView) pager.findViewById(R.id.guess_listView)).isEmpty());
	}

	@Test
	public void tappingAnItemAsksToLogInOrOpensItsLink() throws Exception {
		ContextData data = ContextData.instanceContextData(activity);
		// With no user, a tap stores the link under barcodeContent and shows a dialog instead of
		// opening the page.
		data.addBusinessData("user", null);
		ListView list = list(1);
		AppHarness.rows(list);
		String link = ((Guessing) list.getItemAtPosition(0)).getLinks();
		list.performItemClick(null, 0, 0);
		assertEquals(link, data.getBusinessData("barcodeContent"));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		data.addBusinessData("user", "someone");
		list.performItemClick(null, 0, 0);
		data.addBusinessData("user", null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowBarcodeContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(link, detail.getStringExtra("GUESS_URL"));
	}

	@Test
	public void pageTagInfoSurvivesASavedStateRoundTrip() {
		Bundle saved = new Bundle();
		pages.getItem(1).onSaveInstanceState(saved);
		InteractiveFrament restored = new InteractiveFrament();
		// onCreate on a fresh fragment must read the TagInfo back from the saved bundle, which
		// saving it again shows.
		restored.onCreate(saved);
		Bundle again = new Bundle();
		restored.onSaveInstanceState(again);
		assertEquals(1, ((TagInfo) again.getSerializable("ProgramInteractiveFrament:Content")).getId());
	}

	@Test
	public void objectEqualsKeepsTheNewItemsByLink() {
		Guessing a = guessing("a", "A");
		Guessing b = guessing("b", "B");
		Guessing c = guessing("c", "C");
		// c with title C2 still counts as present, so the assertion needs Guessing to compare by
		// link; a is present too, and b is the only new item.
		assertEquals(Arrays.asList(b), Utility.ObjectEquals(Arrays.asList(a, b, c), Arrays.asList(guessing("c", "C2"), a)));
	}

	/**
	 * Builds an item with only links and title set.
	 */
	private static Guessing guessing(String links, String title) {
		Guessing guessing = new Guessing();
		guessing.setLinks(links);
		guessing.setTitle(title);
		return guessing;
	}
}
