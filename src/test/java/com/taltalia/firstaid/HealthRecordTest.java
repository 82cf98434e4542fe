/*
 * Tests the personal health record screen reached from the settings tab. openRecord clicks through
 * the main screen, builds RegisterActivity from the intent it started and waits for the load
 * toast. The tests then fill nine fields from the parallel FIELDS and VALUES arrays, click
 * complete and compare against what the server returns through send. Contacts are read from the
 * list adapter, whose last row is the add row, and compared with the local database rows for the
 * current FusionField.id.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.taltalia.firstaid.activity.MainUiActivity;
import com.taltalia.firstaid.activity.RegisterActivity;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.AddFriModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.PersonalModel;
import com.taltalia.firstaid.request.GetPersonalInformation;
import com.taltalia.firstaid.request.InsertFriend;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Personal health information, opened from the settings tab. */
public class HealthRecordTest extends AppTestBase {
	/**
	 * FIELDS and VALUES are parallel: fill writes VALUES[i] into the EditText with id FIELDS[i],
	 * and the first test reads the saved PersonalModel fields back in the same order. Both arrays
	 * must keep the same length and order.
	 */
	private static final int[] FIELDS = { R.id.name_edit, R.id.age, R.id.ad_number, R.id.address, R.id.blood,
			R.id.weight, R.id.medicare_card_number, R.id.past_medical_history, R.id.allergic_record };
	private static final String[] VALUES = { "王小明", "35", "11010119800101001X", "北京市", "A", "70",
			"1234567890", "高血压", "青霉素" };

	@Test
	public void recordLoadsWithServerContactsAndSaves() throws Exception {
		// The server gets a contact through InsertFriend, while the local database gets one with
		// id "gone" that the server lacks. After opening, the record must show only the server's
		// contact, and the local rows must hold only keptId.
		newUser("pw1");
		FriendModel kept = new FriendModel();
		kept.xm = "李四";
		kept.lxfs = kept.gx = kept.xb = "";
		kept.userid = FusionField.id;
		String keptId = ((AddFriModel) send(new InsertFriend(kept))).id;
		FriendModel gone = new FriendModel();
		gone.id = "gone";
		DbManager.SaveFriend(gone);
		// Clearing the log just before opening means the loop below inspects only what the
		// record's load wrote. It checks that the value given to newUser appears in no log
		// message.
		ShadowLog.reset();
		RegisterActivity record = openRecord();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("pw1"));
		}
		// The name row of a contact shows the name followed by a comma, so "李四" is listed as
		// "李四,".
		assertEquals(Arrays.asList("李四,"), contactNames(record));
		assertEquals(Arrays.asList(keptId), ids(DbManager.getAllFriend(FusionField.id)));
		fill(record);
		click(record.getWindow().getDecorView(), R.id.complete);
		// Waiting for the save toast before the server read means GetPersonalInformation sees the
		// values just saved.
		waitForToast("保存成功");
		PersonalModel saved = (PersonalModel) send(new GetPersonalInformation());
		assertEquals(Arrays.asList(VALUES), Arrays.asList(saved.name_edit, saved.age, saved.ad_number,
				saved.address, saved.blood, saved.weight, saved.medicare_card_number, saved.past_medical_history,
				saved.allergic_record));
	}

	@Test
	public void completeRefusesEachBadField() throws Exception {
		newUser("pw1");
		RegisterActivity record = openRecord();
		fill(record);
		// Each row holds a field id, a bad value and the toast expected for it. The phone and
		// confir_password fields are not in FIELDS, so fill leaves them as they are.
		Object[][] refusals = { { R.id.confir_password, "pw2", "两次密码输入不正确" }, { R.id.age, "1000", "年龄格式不正确" },
				{ R.id.phone, "139", "电话格式不正确" }, { R.id.weight, "70kg", "体重格式不正确" },
				{ R.id.medicare_card_number, "123", "医保卡格式不正确" }, { R.id.ad_number, "110", "身份证格式不正确" } };
		for (Object[] refusal : refusals) {
			EditText field = (EditText) record.findViewById((Integer) refusal[0]);
			String good = field.getText().toString();
			field.setText((String) refusal[1]);
			click(record.getWindow().getDecorView(), R.id.complete);
			assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
			// Restoring the good value keeps only one field bad per click. Otherwise a check that
			// runs earlier could refuse the save first, and the toast would not match the row.
			field.setText(good);
		}
	}

	@Test
	public void contactsAddedInARowStayApartAndDeleteRemovesOne() throws Exception {
		newUser("pw1");
		final RegisterActivity record = openRecord();
		for (final String name : new String[] { "李四", "王五" }) {
			Adapter rows = adapter(record);
			// The last adapter row is the add row, and clicking it opens the add dialog read just
			// below.
			rows.getView(rows.getCount() - 1, null, null).performClick();
			Dialog add = ShadowDialog.getLatestDialog();
			((EditText) add.findViewById(R.id.xm)).setText(name);
			((EditText) add.findViewById(R.id.lxdh)).setText(newPhone());
			((EditText) add.findViewById(R.id.gx)).setText("朋友");
			click(add.getWindow().getDecorView(), R.id.sure);
			// Polling until the new name is listed makes the second add start only after the first
			// has shown. This is the "in a row" case, where the two contacts must stay separate.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return contactNames(record).contains(name + ",");
				}
			});
		}
		assertEquals(Arrays.asList("李四,", "王五,"), contactNames(record));
		List<String> ids = ids(DbManager.getAllFriend(FusionField.id));
		assertEquals(2, ids.size());
		// Row 0 is 李四, so its delete button should leave only 王五.
		adapter(record).getView(0, null, null).findViewById(R.id.delete).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contactNames(record).equals(Arrays.asList("王五,"));
			}
		});
		// ids.subList(1, 2) is the second contact's id. The local rows and the server's list must
		// both hold just that id, which assumes the database returns them in the order they were
		// added.
		assertEquals(ids.subList(1, 2), ids(DbManager.getAllFriend(FusionField.id)));
		assertEquals(ids.subList(1, 2), ids(((PersonalModel) send(new GetPersonalInformation())).mFriendModel_list));
	}

	/** Opens 个人健康信息 from the settings tab and waits for the record. */
	private static RegisterActivity openRecord() throws Exception {
		MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		click(main.getWindow().getDecorView(), R.id.setting);
		click(main.getWindow().getDecorView(), R.id.Personal_health_information);
		RegisterActivity record = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		waitForToast("获取成功");
		return record;
	}

	private static void fill(RegisterActivity record) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) record.findViewById(FIELDS[i])).setText(VALUES[i]);
		}
	}

	private static Adapter adapter(RegisterActivity record) {
		return ((AdapterView<?>) record.findViewById(R.id.mlist)).getAdapter();
	}

	/** The names on the contact rows, without the last row (add). */
	private static List<String> contactNames(RegisterActivity record) {
		List<String> names = new ArrayList<>();
		// getCount() - 1 skips the add row, so a record with no contacts gives an empty list.
		for (int i = 0; i < adapter(record).getCount() - 1; i++) {
			names.add(text(adapter(record).getView(i, null, null), R.id.xm));
		}
		return names;
	}

	private static List<String> ids(List<FriendModel> friends) {
		List<String> ids = new ArrayList<>();
		for (FriendModel friend : friends) {
			ids.add(friend.id);
		}
		return ids;
	}
}
