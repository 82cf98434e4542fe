/*
 * Tests the query and notice tabs of the main screen after a 120 call. openWithCall creates a
 * user, registers a call at LOCATION through AfterCall, builds the main screen and clicks a tab.
 * page takes the fragment's view from the pager adapter (query is page 1, notice is page 3). texts
 * flattens a view into one '|'-separated string for the contains checks and the regex. Because the
 * dispatched ambulance can be any of the seed's three, ambulanceIn finds it by plate in the shown
 * text, and the driver, doctor and driver's number are then checked against that row.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.firstaid.activity.LocaltionActivity;
import com.taltalia.firstaid.activity.MainUiActivity;
import com.taltalia.firstaid.adapter.MainUiPagerAdapter;
import com.taltalia.firstaid.fragment.SearchFragment;
import com.taltalia.firstaid.request.AfterCall;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The query and notice tabs of the main screen, showing the user's 120 call from the server. */
public class SearchNoticeTest extends AppTestBase {
	/** The seed's ambulances: plate, driver, driver's number, doctor. */
	private static final String[][] AMBULANCES = {{"浙A·12001", "王强", "13800001001", "李华"},
			{"浙A·12002", "刘洋", "13800001002", "赵敏"}, {"浙A·12003", "陈刚", "13800001003", "孙磊"}};
	private static final String LOCATION = "青禾区明德路20号";
	/**
	 * Set by openWithCall, so each test that reads it must call openWithCall first.
	 */
	private String mPhone;

	@Test
	public void searchTabShowsCallDialsDriverAndOpensMap() throws Exception {
		MainUiActivity activity = openWithCall(R.id.search).get();
		View page = page(activity, 1);
		waitFor(() -> texts(page).contains("已出车"));
		String[] ambulance = ambulanceIn(texts(page));
		// ambulance[1] is the driver and ambulance[3] the doctor. The caller's phone and LOCATION
		// must also appear on the page.
		for (String shown : new String[] {ambulance[1], ambulance[3], mPhone, "本人", LOCATION}) {
			assertTrue(shown, texts(page).contains(shown));
		}
		click(page, R.id.button2);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// button2 dials the driver's number, ambulance[2], directly with ACTION_CALL.
		assertEquals("tel:" + ambulance[2], call.getDataString());
		click(page, R.id.button1);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocaltionActivity.class.getName(), map.getComponent().getClassName());
		// The default of true means this check passes only if the map intent explicitly sets
		// isNear to false.
		assertEquals(false, map.getBooleanExtra("isNear", true));
	}

	@Test
	public void noticeTabShowsDispatchAndProgress() throws Exception {
		View page = page(openWithCall(R.id.notice).get(), 3);
		waitFor(() -> texts(page).contains("120救护车已到达，请注意接车"));
		String[] ambulance = ambulanceIn(texts(page));
		assertTrue(texts(page).contains(ambulance[1]) && texts(page).contains(ambulance[3]));
		ListView rows = page.findViewById(R.id.mlist);
		assertEquals(1, rows.getAdapter().getCount());
		String row = texts(rows.getAdapter().getView(0, null, rows));
		// The single row has three TextViews: today's date as "yyyy-MM-dd", a time "HH:mm:ss", and
		// "已派车：" followed by the plate. For example, "|08:05:09|已派车：浙A·12001|" follows the date.
		assertTrue(row, row.matches(new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				+ "\\|\\d\\d:\\d\\d:\\d\\d\\|已派车：" + ambulance[0] + "\\|"));
	}

	@Test
	public void tabsWithoutCallShowNoData() throws Exception {
		newUser("none123");
		MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		for (int tab : new int[] {R.id.search, R.id.notice}) {
			// Before each click, the earlier replies are delivered and the toasts cleared, so the
			// awaited 暂无数据 toast can only come from this tab's own load.
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
			ShadowToast.reset();
			click(activity.getWindow().getDecorView(), tab);
			waitForToast("暂无数据");
		}
		assertEquals("暂无120数据", ((TextView) page(activity, 3).findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void searchTabKeepsOneLocationListenerAndLeavesQuietly() throws Exception {
		ActivityController<MainUiActivity> main = openWithCall(R.id.search);
		LocationManager locations = (LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE);
		SearchFragment search = (SearchFragment) tab(main.get(), 1);
		waitFor(() -> texts(search.getView()).contains("已出车"));
		// After a second refresh and its reply, there must still be exactly one network-provider
		// listener, so refreshing must not register another.
		search.refresh();
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		search.refresh(); // its reply arrives after the screen has gone
		// Destroying the screen must remove the listener. The final sleep and idle then deliver
		// the late reply to a destroyed screen, and the test passes only if handling it throws
		// nothing.
		main.pause().stop().destroy();
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
	}

	private ActivityController<MainUiActivity> openWithCall(int tab) throws Exception {
		mPhone = newUser("call123");
		assertEquals(true, send(new AfterCall(mPhone, mPhone, LOCATION, "120.15510", "30.27410")));
		ActivityController<MainUiActivity> main = Robolectric.buildActivity(MainUiActivity.class).setup();
		click(main.get().getWindow().getDecorView(), tab);
		return main;
	}

	private static Fragment tab(MainUiActivity activity, int tab) {
		ViewPager pager = activity.findViewById(R.id.main_viewpager);
		// Takes the fragment at that pager position from the adapter. The callers use its getView,
		// so it must be the fragment that has been shown.
		return ((MainUiPagerAdapter) pager.getAdapter()).getItem(tab);
	}

	private static View page(MainUiActivity activity, int tab) {
		return tab(activity, tab).getView();
	}

	private static String[] ambulanceIn(String shown) {
		for (String[] ambulance : AMBULANCES) {
			if (shown.contains(ambulance[0])) {
				return ambulance;
			}
		}
		// If no seed plate appears, the test fails with the shown text as the message.
		throw new AssertionError(shown);
	}

	/** The texts of the view's TextViews in layout order, each followed by '|'. */
	private static String texts(View view) {
		// A TextView, which includes a Button, contributes its text and a '|'. For example, a
		// group holding "A" and "B" gives "A|B|".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		// The instanceof check in the loop condition makes a leaf view that is not a TextView
		// contribute an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
