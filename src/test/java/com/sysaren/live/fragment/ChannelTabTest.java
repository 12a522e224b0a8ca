/*
 * Drives the channel tab: restoring and saving the pager page, the ids broadcast that the
 * collection of ended channels sends through ChannelPlayUpdateService, the broadcasts that move,
 * rename and prompt, the title bar buttons, the Bluetooth connect, and two helpers from UiUtility
 * and Utility. Each test launches a fresh HomeActivity and opens the channel tab through
 * AppHarness.
 */
package com.sysaren.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaren.live.R;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.activity.ShakeActivity;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;
import com.sysaren.live.services.android.ChannelPlayUpdateService;
import com.sysaren.live.utils.DataUtils;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChannelTabTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HomeActivity activity;
	private TabChannelFragment channel;

	@Before
	public void clearClicks() throws Exception {
		// isFastDoubleClick keeps its last accepted time in a static field, so a click in one test
		// could make the first click of the next count as a double and be dropped.
		AppHarness.resetClickTime();
	}

	private void launch() throws Exception {
		activity = AppHarness.launch();
		channel = (TabChannelFragment) AppHarness.pagerTab(activity, "channel");
	}

	private TabFragmentStatePagerViewAdapter pages() {
		return (TabFragmentStatePagerViewAdapter) channel.mViewPager.getAdapter();
	}

	/** @return the "ids" extras of the SEND_IDS broadcasts so far */
	private List<String> sentIds() {
		List<String> ids = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (TabChannelFragment.SEND_IDS.equals(intent.getAction())) {
				// Null extras are kept, so the unbound case can count sends that carried no ids.
				ids.add(intent.getStringExtra("ids"));
			}
		}
		return ids;
	}

	@Test
	public void pagerRestoresTheSavedPageListsItsChannelsAndSavesAPageChange() throws Exception {
		// Stores page 1 for the channel tab before launch, so the pager must open on it.
		DataUtils.saveTag(app, "channel", 0, 1);
		launch();
		// Child 0 of the indicator is its tab row, holding one tab per page: four here.
		assertEquals(4, ((ViewGroup) channel.mTabPageIndicator.getChildAt(0)).getChildCount());
		assertEquals(1, channel.mViewPager.getCurrentItem());
		assertEquals("央视", channel.mTextViewNavigationCenter.getText().toString());
		HomeFragment page = (HomeFragment) pages().getItem(1);
		assertEquals(Arrays.asList("CCTV-2 财经", "CCTV-13 新闻"),
				AppHarness.rows((ListView) page.getView().findViewById(R.id.category_listview)));

		((ViewGroup) channel.mTabPageIndicator.getChildAt(0)).getChildAt(2).performClick();
		assertEquals(2, channel.mViewPager.getCurrentItem());
		assertEquals(2, DataUtils.getTag(app, "channel", 0));
		assertEquals("卫视", channel.mTextViewNavigationCenter.getText().toString());
	}

	@Test
	public void idsOfEndedAreaChannelsGoThroughTheServiceToABroadcast() throws Exception {
		launch();
		// the service may connect after the first collection, which is then retried
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(channel.END_TIMER));
		// Waits for the id list "3,7", the joined ids of the ended channels in the area.
		AppHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sentIds().contains("3,7");
			}
		});
	}

	@Test
	public void withTheServiceUnboundNoIdsAreSentAndTheCollectionIsRetried() throws Exception {
		// The bind fails, so collection runs without the service: one send with a null extra comes
		// at once, and another after one END_TIMER period.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, ChannelPlayUpdateService.class));
		launch();
		AppHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sentIds().size() == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(channel.END_TIMER));
		// Two sends, both without ids, show that the retry ran and that the service never supplied
		// any.
		assertEquals(Arrays.asList((String) null, null), sentIds());
	}

	@Test
	public void receiverMovesRenamesAndPrompts() throws Exception {
		launch();
		// The tag extra is a page index; the receiver must move the pager to it and store it.
		app.sendBroadcast(new Intent(TabChannelFragment.PLAY_BROADCAST_SEND).putExtra("tag", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, channel.mViewPager.getCurrentItem());
		assertEquals(3, DataUtils.getTag(app, "channel", 0));

		// The new area name is read when UPDATE_TABTAG arrives, and must reach tab 3, the
		// adapter's title and the centre title.
		app.getSharedPreferences("sysaren_live", 0).edit().putString(DataUtils.AREA_NAME, "上海").commit();
		app.sendBroadcast(new Intent(TabFragment.UPDATE_TABTAG));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", ((TextView) ((ViewGroup) channel.mTabPageIndicator.getChildAt(0)).getChildAt(3)).getText().toString());
		assertEquals("上海", pages().getPageTitle(3));
		assertEquals("上海", channel.mTextViewNavigationCenter.getText().toString());

		View prompt = channel.getView().findViewById(R.id.layout_prompt);
		assertEquals(View.GONE, prompt.getVisibility());
		// The prompt layout starts hidden and must show after UPDATE_NAVLAYOUT.
		app.sendBroadcast(new Intent(TabFragment.UPDATE_NAVLAYOUT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, prompt.getVisibility());
	}

	@Test
	public void titleBarImagesToggleTheMenuOpenShakeAndGoBack() throws Exception {
		launch();
		View menu = activity.findViewById(R.id.layout_home_menu);
		// The left image opens the menu, the right image starts ShakeActivity, and the back image,
		// visible here, finishes the activity.
		channel.mImageViewNavigationLeft.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		channel.mImageViewNavigationRight.performClick();
		assertEquals(ShakeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		assertEquals(View.VISIBLE, channel.home_left_back.getVisibility());
		channel.home_left_back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void slidingMenuTouchModeIsTwoOnceTheTabIsResumed() throws Exception {
		launch();
		// Checked after launch, since the tab sets the sliding menu's touch mode when it resumes.
		assertEquals(2, activity.getSlidingMenu().getTouchModeAbove());
	}

	@Test
	public void connDeviceConnectsOverBluetoothOrAsksToEnableIt() throws Exception {
		DataUtils.setKeyValue(app, DataUtils.DEVICE_CONNECT_TYPE, "bluetooth");
		DataUtils.setKeyValue(app, DataUtils.STB_USED_DEVICEID, "00:11:22:33:44:55");
		launch();
		// Enabled adapter: connDevice connects to the stored device id, and a success toast must
		// follow.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		channel.connDevice();
		assertEquals(activity.getString(R.string.connect_success), AppHarness.toast());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		channel.connDevice();
		// Disabled adapter: connDevice must ask for Bluetooth to be enabled instead of connecting.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		// When a fragment starts the activity, the request code carries extra bits above the low
		// 16, so only the low 16 are compared with 3.
		assertEquals(3, request.requestCode & 0xffff);
	}

	@Test
	public void subStringDropsOnlyATrailingComma() {
		// Only one trailing comma is removed; an empty buffer gives an empty string.
		assertEquals("3,7", UiUtility.subString(new StringBuffer("3,7,")));
		assertEquals("3,7", UiUtility.subString(new StringBuffer("3,7")));
		assertEquals("", UiUtility.subString(new StringBuffer()));
	}

	@Test
	public void fastDoubleClickLetsThroughOnlyOnceAWhile() {
		// Clock trace with a 1000 ms window: the first call passes at t, t+999 is blocked, t+1000
		// is not below the window so it passes, and a call at that same time is then blocked.
		assertFalse(Utility.isFastDoubleClick(1000));
		ShadowSystemClock.advanceBy(Duration.ofMillis(999));
		assertTrue(Utility.isFastDoubleClick(1000));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertFalse(Utility.isFastDoubleClick(1000));
		assertTrue(Utility.isFastDoubleClick(1000));
	}
}
