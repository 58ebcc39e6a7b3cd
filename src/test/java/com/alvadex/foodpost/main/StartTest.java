/*
 * Robolectric tests of the first start and of the main screen. They cover the guide shown on a
 * first launch, the login choice and skipping to main, and a second launch that goes straight on.
 * The main screen's tab titles, the badge driven by RxBus events, the full-screen flag and the
 * double back press are checked as well.
 */
package com.alvadex.foodpost.main;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.event.SelectTabEvent;
import com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity;
import com.alvadex.foodpost.main.person.activity.SplashGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

	@Test
	public void guideOnFirstStartThenChoiceThenSkipToMainAndNextStartGoesOnAtOnce() {
		SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_content);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		// Clicking the last of the 4 guide pages finishes the guide.
		Waits.click(pages.getChildAt(3));
		assertTrue(guide.isFinishing());

		RegisterOrLoginActivity choice = next(guide);
		Waits.click(choice.findViewById(R.id.btn_skip));
		MainActivity main = next(choice);
		assertFalse(main.isFinishing());

		SplashGuideActivity again = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
		// After the first run, a new guide finishes at once and opens the login choice directly.
		assertTrue(again.isFinishing());
		assertTrue(next(again) instanceof RegisterOrLoginActivity);
	}

	@Test
	public void mainScreenTabsTitleBadgeAndBackTwice() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tab_bottom);
		View title = main.findViewById(R.id.iv_title);
		// The title is visible on tabs 0 and 1, and gone on tabs 2 and 3.
		int[] visibility = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
		for (int tab = 3; tab >= 0; tab--) {
			tabs.setCurrentTab(tab);
			assertEquals(visibility[tab], title.getVisibility());
		}

		// Posting a SelectTabEvent on RxBus switches the tab.
		RxBus.getDefault().post(new SelectTabEvent(2));
		assertEquals(2, tabs.getCurrentTab());
		View badge = badgeView(tabs, "shopcar");
		RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 3, false));
		RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 2, false));
		// Two events with false add up: 3 + 2 = 5.
		assertEquals("5", text(badge));
		RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 0, false));
		// A count of 0 hides the badge even after it showed 5.
		assertEquals(View.GONE, badge.getVisibility());

		main.setFullScreen(true);
		main.setFullScreen(false);
		// Turning full screen on and then off must leave FLAG_FULLSCREEN cleared.
		assertEquals(0, main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		main.onBackPressed();
		// The first back press does not finish the main screen; only the second one does.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
