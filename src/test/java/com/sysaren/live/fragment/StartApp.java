/*
 * Launches HomeActivity through AppHarness, then reads what the home screen holds: the tab labels
 * from Robolectric's shadow tab specs, the channel fragment's pager titles, its title text and the
 * rows of the current page's category list. It prints all of that in one block, then draws the
 * window's decor view into a bitmap and writes it as a PNG.
 */
package com.sysaren.live.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.sysaren.live.R;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.FileOutputStream;

/**
 * The start (README): HomeActivity under Robolectric with the backend stand-in; prints what the
 * home screen shows and saves a screenshot to target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HomeActivity activity = AppHarness.launch();
		// The cast assumes the page under the "channel" tag is a TabChannelFragment; any other
		// fragment class there throws ClassCastException.
		TabChannelFragment channel = (TabChannelFragment) AppHarness.pagerTab(activity, "channel");
		// Robolectric's TabHost keeps the tab specs and draws no tab bar: print their labels
		TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
		StringBuilder shown = new StringBuilder("Tabs:");
		for (String tag : new String[] {"channel", "collect", "1"}) {
			// Shadow.extract turns the real TabSpec into its ShadowTabSpec, the only place the
			// indicator label the app set can be read back.
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
			shown.append(" [").append(spec.getIndicatorLabel()).append(']');
		}
		TabFragmentStatePagerViewAdapter pages = (TabFragmentStatePagerViewAdapter) channel.mViewPager.getAdapter();
		shown.append("\nChannel pages:");
		for (int i = 0; i < pages.getCount(); i++) {
			shown.append(" [").append(pages.getPageTitle(i)).append(']');
		}
		shown.append("\nTitle: ").append(channel.mTextViewNavigationCenter.getText()).append("\nRows:");
		// Relies on the fragment at the pager's current index already having run onCreateView;
		// until then getView returns null and the findViewById below fails.
		View page = pages.getItem(channel.mViewPager.getCurrentItem()).getView();
		for (String row : AppHarness.rows((ListView) page.findViewById(R.id.category_listview))) {
			shown.append("\n  ").append(row);
		}
		System.out.println(shown);

		View screen = activity.getWindow().getDecorView();
		// Width and height come from the laid-out decor view, so launch must have completed
		// layout; a zero size makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and a missing target folder
		// makes this throw FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/home.png");
		// PNG is lossless, so Android ignores the quality value of 100 for this format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/home.png");
	}
}
