/*
 * Checks the main screen's tabs and pager. A tab's index in TABS is its pager page, and TITLES
 * holds the title-bar text for that page. assertShown requires the pager item, the title and the
 * checked radio button to agree. The other tests check that the search and notice tabs load server
 * data again when shown, and that Back sends the task to the background without finishing the
 * activity.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taltalia.firstaid.activity.MainUiActivity;
import com.taltalia.firstaid.request.AfterCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's five tabs in their pager, the reload of search and notice, and Back. */
public class MainScreenTest extends AppTestBase {
	/**
	 * TABS and TITLES are parallel and indexed by pager page, 0 to 4.
	 */
	private static final int[] TABS = {R.id.home, R.id.search, R.id.call, R.id.notice, R.id.setting};
	private static final String[] TITLES = {"首页", "查询", "一键呼叫", "公告", "我的"};

	@Test
	public void tabsAndSwipesShowTheirPage() throws Exception {
		newUser("tabs123");
		MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.main_viewpager);
		// Tabs are clicked from last to first, then pages are swiped from 1 to 4 with
		// setCurrentItem. This covers both directions and both inputs, so a swipe must also update
		// the title and the radio button.
		for (int tab = 4; tab >= 0; tab--) {
			click(activity.getWindow().getDecorView(), TABS[tab]);
			assertShown(activity, pager, tab);
		}
		for (int tab = 1; tab < 5; tab++) {
			pager.setCurrentItem(tab);
			assertShown(activity, pager, tab);
		}
	}

	@Test
	public void searchAndNoticeReloadWhenShown() throws Exception {
		String phone = newUser("reload1");
		MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		click(root, R.id.notice);
		// the loads of the screen's opening are answered before the call exists
		Thread.sleep(1000);
		// Runs the main-looper callbacks posted during the sleep, so the opening replies are
		// handled before the call is made.
		ShadowLooper.idleMainLooper();
		// AfterCall registers a 120 call for the user's phone at an address and coordinates, and
		// send yields true when it succeeds.
		assertEquals(true, send(new AfterCall(phone, phone, "青禾区明德路20号", "120.15510", "30.27410")));
		click(root, R.id.search);
		// Status 已出车 can only come from a load made after the call, so showing the tab must fetch
		// again.
		waitFor(() -> "已出车".equals(((TextView) activity.findViewById(R.id.zt)).getText().toString()));
		click(root, R.id.notice);
		waitFor(() -> "120救护车已到达，请注意接车".equals(((TextView) activity.findViewById(R.id.text1)).getText().toString()));
	}

	@Test
	public void backMovesTaskToBackground() throws Exception {
		newUser("back123");
		MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		// onKeyDown returning true means the key was handled. The next two checks require a move
		// to the background rather than a finish.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	private static void assertShown(MainUiActivity activity, ViewPager pager, int tab) {
		assertEquals(tab, pager.getCurrentItem());
		assertEquals(TITLES[tab], ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertTrue(((RadioButton) activity.findViewById(TABS[tab])).isChecked());
	}
}
