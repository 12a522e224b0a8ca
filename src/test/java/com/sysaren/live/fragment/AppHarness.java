/*
 * Test helpers that drive the app on Robolectric's main looper: launch brings up HomeActivity,
 * showTab and pagerTab switch tabs, and waitFor polls a condition while idling the looper; rows
 * and toast build on waitFor to read lists and toasts filled by background loads. resetClickTime
 * clears Utility's click throttle between tests.
 */
package com.sysaren.live.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.services.android.ChannelPlayUpdateService;
import com.sysaren.live.utils.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the app as its host would under Robolectric: the backend stand-in, the binding of
 * ChannelPlayUpdateService, then HomeActivity.
 */
public class AppHarness {

	public static HomeActivity launch() throws Exception {
		// Started before the activity, so its first requests find the backend.
		BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Without this, a bind to ChannelPlayUpdateService would not hand the service's binder to
		// the app.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelPlayUpdateService.class),
				Robolectric.setupService(ChannelPlayUpdateService.class).onBind(null));
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Opens the tab and returns its fragment. */
	public static Fragment showTab(HomeActivity activity, String tag) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// Runs the posted tab switch, so the fragment is attached before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Opens a tab with a pager and returns it once the pager has its pages. */
	public static TabFragment pagerTab(HomeActivity activity, String tag) throws Exception {
		final TabFragment tab = (TabFragment) showTab(activity, tag);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab.mViewPager.getAdapter() != null;
			}
		});
		return tab;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round idles the looper, then checks, then sleeps 50 ms so worker threads can post
		// their results; after 200 rounds the test fails with an AssertionError.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** @return the row texts of the list, once it has rows */
	public static List<String> rows(final ListView list) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && !list.getAdapter().isEmpty();
			}
		});
		// Rows are the items' toString values, so the texts the tests assert depend on how the
		// items print.
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	/** @return the text of the toast, once one shows */
	public static String toast() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This is the latest toast of the whole test, so an earlier toast in the same test
				// also ends the wait.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Robolectric keeps the app's static fields between tests: forget the last let-through click. */
	public static void resetClickTime() throws Exception {
		// The name must match Utility's private field; setLong takes null as the target because
		// the field is static.
		Field lastClickTime = Utility.class.getDeclaredField("lastClickTime");
		lastClickTime.setAccessible(true);
		lastClickTime.setLong(null, 0);
	}
}
