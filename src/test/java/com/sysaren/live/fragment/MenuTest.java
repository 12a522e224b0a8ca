/*
 * Covers the home menu: toggles saved to preferences and read back, the add-device choice by IR
 * support, the recommend entry that shows only when a text share target exists, the feedback, help
 * and about entries, the menu's showing and hiding, and setQQText on the other menu view.
 */
package com.sysaren.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sysaren.live.R;
import com.sysaren.live.RequestUrl;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.activity.InterDeviceActivity;
import com.sysaren.live.activity.SelectDriverActivity;
import com.sysaren.live.activity.ShareActivity;
import com.sysaren.live.activity.ShowBarcodeContentActivity;
import com.sysaren.live.entities.ShareObject;
import com.sysaren.live.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent click(HomeActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles so posted work runs before the next started activity is read; that is null if
		// nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void togglesAreStoredAndShownAgainInANewMenu() throws Exception {
		HomeActivity activity = AppHarness.launch();
		// Each toggle is clicked once, turning it on, and the test expects its stored key, then
		// its checked state after a second launch.
		int[] toggles = {R.id.shake_prompt, R.id.substitution_prompt, R.id.screen_prompt};
		for (int id : toggles) {
			activity.findViewById(id).performClick();
		}
		assertTrue(DataUtils.shake_prompt(app));
		assertTrue(DataUtils.getKeyBoolValue(app, "is_volume_key"));
		assertTrue(DataUtils.getKeyBoolValue(app, "is_reverse"));
		HomeActivity again = AppHarness.launch();
		for (int id : toggles) {
			assertTrue(((ToggleButton) again.findViewById(id)).isChecked());
		}
	}

	@Test
	public void addDeviceOpensDriverSelectionOrTheIrScreen() throws Exception {
		HomeActivity activity = AppHarness.launch();
		assertEquals(SelectDriverActivity.class.getName(), click(activity, R.id.create_device).getComponent().getClassName());

		// With the IR feature reported, create_device must open InterDeviceActivity as a first
		// setup and store ir as the connect type.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
		Intent intent = click(activity, R.id.create_device);
		assertEquals(InterDeviceActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isfirst", false));
		assertEquals("ir", DataUtils.getKeyStrValue(app, DataUtils.DEVICE_CONNECT_TYPE));
	}

	@Test
	public void recommendSharesTheContentWithTheUpdateUrlWhenATargetExists() throws Exception {
		// No share target is registered yet, so recommend must be hidden.
		assertEquals(View.GONE, AppHarness.launch().findViewById(R.id.friends_recommended).getVisibility());

		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.chat";
		target.activityInfo.name = "com.example.chat.Share";
		// The intent must match the one getShareTargets queries, action SEND with type text/plain,
		// for the target to be found.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
		HomeActivity activity = AppHarness.launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.friends_recommended).getVisibility());
		Intent share = click(activity, R.id.friends_recommended);
		String content = ((ShareObject) share.getSerializableExtra(ShareActivity.SHARE_OBJECT)).getContent();
		// The share text is the fixed message followed by the update address built from
		// RequestUrl.HOST.
		assertEquals("我在用直播看电视直播，推荐给你： " + RequestUrl.HOST + "update?appid=sysaren", content);

		// ShareActivity must hand the text to a chooser and finish after create alone.
		ActivityController<ShareActivity> shareActivity = Robolectric.buildActivity(ShareActivity.class, share).create();
		Intent chooser = shadowOf(shareActivity.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(content, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(shareActivity.get().isFinishing());
	}

	@Test
	public void feedbackHelpAndAboutOpenTheirPages() throws Exception {
		HomeActivity activity = AppHarness.launch();
		Intent feedback = click(activity, R.id.kukan_feedback);
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		// Feedback opens HELP_URL as a view intent, while help opens ShowBarcodeContentActivity
		// with HELP_ZERO.
		assertEquals(RequestUrl.HELP_URL, feedback.getDataString());

		Intent help = click(activity, R.id.help);
		assertEquals(ShowBarcodeContentActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(RequestUrl.HELP_ZERO, help.getStringExtra("GUESS_URL"));

		click(activity, R.id.about);
		// About opens a popup window, not an activity, and its content view is the text.
		TextView about = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("直播 1.0", about.getText().toString());
	}

	@Test
	public void everyMenuClickTogglesTheMenu() throws Exception {
		HomeActivity activity = AppHarness.launch();
		View menu = activity.findViewById(R.id.layout_home_menu);
		assertEquals(View.GONE, menu.getVisibility());
		// Clicking the menu layout shows it, and a later entry click hides it again.
		click(activity, R.id.layout_home_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(activity, R.id.help);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void setQQTextShowsTheFeedbackQQOnTheOtherMenu() throws Exception {
		HomeActivity activity = AppHarness.launch();
		MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
		menu.setQQText();
		// The other menu view is inflated directly, with null arguments, to read its prompt text.
		TextView prompt = (TextView) menu.getMenuView().onCreateView(null, null, null).findViewById(R.id.prompt_tv);
		assertEquals(activity.getString(R.string.feedback_qq), prompt.getText().toString());
	}
}
