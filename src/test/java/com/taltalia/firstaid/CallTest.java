/*
 * Runs the main screen's call tab under Robolectric with a logged-in test user and a fixed device
 * location. Tests tap grid cells and read the dial intent and FusionField.call_number. They then
 * fake the end of the call with an idle phone-state broadcast. Next they wait for the report's
 * effects: the sent toast, the case stored on the server, and refreshed search and notice tabs.
 * Helpers switch tabs, find fragments by class, and build cells straight from the grid's adapter.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.taltalia.firstaid.activity.FriendListActivity;
import com.taltalia.firstaid.activity.MainUiActivity;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.fragment.CallFragment;
import com.taltalia.firstaid.fragment.NoticeFragment;
import com.taltalia.firstaid.fragment.SearchFragment;
import com.taltalia.firstaid.model.AddFriModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.SearchModel;
import com.taltalia.firstaid.request.GetSearch;
import com.taltalia.firstaid.request.InsertFriend;
import com.taltalia.firstaid.util.FusionField;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The one-key call tab (jobs 13 and 14): its grid, the contact list, and the report of a call when it ends. */
public class CallTest extends AppTestBase {
	/**
	 * This toast text is a wait target, and in the idle test its absence shows that no report went
	 * out.
	 */
	private static final String SENT = "呼叫信息已发送，请耐心等待";

	@Before
	public void setLocation() {
		// Gives the device a last known GPS fix before each test.
		setDeviceLocation();
	}

	@Test
	public void addCellMarksContactForCalling() throws Exception {
		newUser("pw1234");
		FriendModel contact = contact();
		// The id is set by hand because this contact is stored only locally, never on the server.
		contact.id = "1";
		DbManager.SaveFriend(contact);
		ActivityController<MainUiActivity> main = Robolectric.buildActivity(MainUiActivity.class).setup();
		GridView grid = callGrid(main.get());
		// With no contact marked, the grid has two cells, and cell 1 opens the contact list.
		assertEquals(2, grid.getAdapter().getCount());
		click(cell(grid, 1), R.id.layout);
		FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		ListView rows = list.findViewById(R.id.mlist);
		// Row 0 is built through the adapter and clicked, which marks the contact and closes the
		// list.
		assertTrue(rows.getAdapter().getView(0, null, rows).performClick());
		assertTrue(list.isFinishing());
		// Pausing and resuming makes the tab reload, adding the marked contact as a third cell
		// labelled 为 plus the name.
		main.pause().resume();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("为张三", text(cell(grid, 1), R.id.name));
	}

	@Test
	public void callForMeIsReportedWhenItEnds() throws Exception {
		String phone = newUser("pw1234");
		MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		assertTrue(cell(callGrid(main), 0).performClick());
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// Cell 0 dials 120 and records the user's own number as call_number.
		assertEquals("tel:120", dial.getDataString());
		assertEquals(phone, FusionField.call_number);
		hangUp();
		waitForToast(SENT);
		// The server keeps the reported case, and its GX is 本人 for a call made for the user's own
		// number.
		SearchModel aidCase = (SearchModel) send(new GetSearch(phone));
		assertEquals("本人", aidCase.GX);
		View search = tab(main, SearchFragment.class).getView();
		View notice = tab(main, NoticeFragment.class).getView();
		// The refresh reaches the tabs asynchronously, so both are polled until the car number and
		// the arrival notice appear.
		waitFor(() -> text(search, R.id.cph).equals("车牌号:" + aidCase.CPH)
				&& text(notice, R.id.text1).equals("120救护车已到达，请注意接车"));
		assertEquals("司机:" + aidCase.SJXM, text(notice, R.id.sjdh));
	}

	@Test
	public void callForMarkedContactCarriesTheirRelation() throws Exception {
		newUser("pw1234");
		FriendModel contact = contact();
		// The server assigns the contact's id, which is then used to save and mark the contact
		// locally.
		contact.id = ((AddFriModel) send(new InsertFriend(contact))).id;
		DbManager.SaveFriend(contact);
		DbManager.setCallFriend(contact.id);
		MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		assertTrue(cell(callGrid(main), 1).performClick());
		// Cell 1 now dials the marked contact, so call_number becomes that contact's number.
		assertEquals(contact.lxfs, FusionField.call_number);
		hangUp();
		waitForToast(SENT);
		View search = tab(main, SearchFragment.class).getView();
		// The search tab shows the relation stored with the contact, 父亲.
		waitFor(() -> text(search, R.id.gx).equals("与伤者的关系:父亲"));
	}

	@Test
	public void idleWithoutCallFromAppSendsNothing() throws Exception {
		String phone = newUser("pw1234");
		Robolectric.buildActivity(MainUiActivity.class).setup();
		// can_dial false stands for a call not started from the app, so the receiver must ignore
		// the idle state.
		FusionField.call_number = phone;
		FusionField.can_dial = false;
		hangUp();
		ShadowLooper.idleMainLooper();
		// Idling, sleeping and idling again leaves time for a report to arrive, had one been sent.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// The server has no case for this number, so issuccess is false.
		assertFalse(((SearchModel) send(new GetSearch(phone))).issuccess);
		assertNotEquals(SENT, ShadowToast.getTextOfLatestToast());
	}

	private static FriendModel contact() {
		FriendModel contact = new FriendModel();
		contact.xm = "张三";
		contact.gx = "父亲";
		contact.xb = "男";
		contact.lxfs = newPhone();
		// userid comes from the session that newUser set up, so this helper must run after it.
		contact.userid = FusionField.id;
		contact.iscall = "0";
		return contact;
	}

	private static GridView callGrid(MainUiActivity main) {
		// Switches to the call tab and idles the looper so the fragment's view exists before the
		// grid is looked up.
		click(main.getWindow().getDecorView(), R.id.call);
		ShadowLooper.idleMainLooper();
		return tab(main, CallFragment.class).getView().findViewById(R.id.gview);
	}

	private static View cell(GridView grid, int position) {
		// Builds the cell anew from the adapter rather than taking the one shown in the grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static <T extends Fragment> T tab(MainUiActivity main, Class<T> type) {
		// Returns the first attached fragment of the type, or throws AssertionError when the tab
		// was never created.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError(type.getSimpleName() + " not created");
	}

	/** The phone-state broadcast that ends a call. */
	private static void hangUp() {
		// Only the state extra is set; no phone number is given.
		Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
		RuntimeEnvironment.getApplication().sendBroadcast(state);
	}
}
