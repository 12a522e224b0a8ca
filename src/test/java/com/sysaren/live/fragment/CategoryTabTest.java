/*
 * Checks the channel lists after launch against the backend's data: the first page of the channel
 * tab, the category tab tagged "1" in the stored area, and the empty case, where a toast shows and
 * no adapter is set.
 */
package com.sysaren.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.sysaren.live.R;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;
import com.sysaren.live.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The start (HomeActivity's channel page) and the category tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

	@Test
	public void homeListsTheChannelsOfTheFirstChannelPage() throws Exception {
		HomeActivity activity = AppHarness.launch();
		TabChannelFragment channel = (TabChannelFragment) AppHarness.pagerTab(activity, "channel");
		// Page 0 of the channel pager is a HomeFragment holding the list of the first channel
		// page.
		HomeFragment first = (HomeFragment) ((TabFragmentStatePagerViewAdapter) channel.mViewPager.getAdapter()).getItem(0);
		assertEquals(Arrays.asList("CCTV-1 综合", "CCTV-5 体育"),
				AppHarness.rows((ListView) first.getView().findViewById(R.id.category_listview)));
	}

	@Test
	public void categoryTabListsItsChannelsInTheStoredArea() throws Exception {
		HomeActivity activity = AppHarness.launch();
		TabAllFragment category = (TabAllFragment) AppHarness.showTab(activity, "1");
		assertEquals(Arrays.asList("CCTV-2 财经", "CCTV-13 新闻"),
				AppHarness.rows((ListView) category.getView().findViewById(R.id.category_listview)));
	}

	@Test
	public void categoryWithNoChannelsInTheAreaShowsTheEmptyToast() throws Exception {
		// Written before launch, so the stored area is already 3 when the category tab loads; the
		// test expects no channels of category 1 there.
		RuntimeEnvironment.getApplication().getSharedPreferences("sysaren_live", 0).edit().putInt(DataUtils.AREA_ID, 3).commit();
		HomeActivity activity = AppHarness.launch();
		TabAllFragment category = (TabAllFragment) AppHarness.showTab(activity, "1");
		assertEquals(activity.getString(R.string.app_data_empty), AppHarness.toast());
		// No channels must leave the list with no adapter at all, not with an empty one.
		assertNull(((ListView) category.getView().findViewById(R.id.category_listview)).getAdapter());
	}
}
