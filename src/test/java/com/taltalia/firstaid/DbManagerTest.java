/*
 * Checks DbManager's local storage rules with fixed ids and no server calls. Rows are saved under
 * a switched FusionField.id to show which queries filter by user. They are then read back and
 * flattened into strings by joining their fields without separators, so one assertion compares a
 * whole row.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.CallModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.MedicationDetailModel;
import com.taltalia.firstaid.model.MedicationRemindModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The local data rules, through DbManager as the screens call it. */
public class DbManagerTest extends AppTestBase {

	@Test
	public void contactsBelongToTheirUserAndAreMarkedForCallingAndDeleted() {
		// SaveFriend stamps the current FusionField.id as the row's userid, since friend() leaves
		// it unset.
		FusionField.id = "user-a";
		DbManager.SaveFriend(friend("1", "李四", "01"));
		DbManager.SaveFriend(friend("2", "王五", "02"));
		FusionField.id = "user-b";
		DbManager.SaveFriend(friend("3", "赵六", "03"));
		// Only user-a's two rows come back, in the order they were saved.
		assertEquals(Arrays.asList("1李四01user-a", "2王五02user-a"),
				rows(DbManager.getAllFriend("user-a")));
		assertTrue(DbManager.getAllCallFriend("user-a").isEmpty());
		// Marking is by contact id; afterwards only that contact is listed for calling, with its
		// name and number.
		DbManager.setCallFriend("2");
		List<CallModel> calls = DbManager.getAllCallFriend("user-a");
		assertEquals(1, calls.size());
		assertEquals("王五02", calls.get(0).name + calls.get(0).num);
		// Deleting by id leaves other rows and other users untouched, while DeleteAllFriend then
		// clears every user.
		DbManager.DeleteFriend("1");
		assertEquals(Arrays.asList("2王五02user-a"), rows(DbManager.getAllFriend("user-a")));
		assertEquals(Arrays.asList("3赵六03user-b"), rows(DbManager.getAllFriend("user-b")));
		DbManager.DeleteAllFriend();
		assertTrue(DbManager.getAllFriend("user-a").isEmpty() && DbManager.getAllFriend("user-b").isEmpty());
	}

	@Test
	public void remindersAreListedForTheCurrentUserAndDoseRowsFoundByGuidOrByDose() {
		FusionField.id = "user-a";
		DbManager.SaveMedicineRemind("张三", "降压药", "1", "guid-a", "2");
		FusionField.id = "user-b";
		DbManager.SaveMedicineRemind("李四", "降糖药", "0", "guid-b", "1");
		// GetAllMedicineRemind takes no user argument and lists only the rows of the current
		// FusionField.id, here user-b.
		List<MedicationRemindModel> mine = DbManager.GetAllMedicineRemind();
		assertEquals(1, mine.size());
		assertEquals("李四降糖药0guid-b1", row(mine.get(0)));
		// Lookup by guid ignores the user: guid-a belongs to user-a yet is found while user-b is
		// current.
		List<MedicationRemindModel> one = DbManager.GetOneMedicineRemind("guid-a");
		assertEquals(1, one.size());
		assertEquals("张三降压药1guid-a2", row(one.get(0)));
		// Each saved dose is stamped with the given guid; guid-a gets two doses and guid-b gets
		// one.
		DbManager.SaveMedicineList(doses("08:30", "甲药", "20:05", "乙药"), "guid-a");
		DbManager.SaveMedicineList(doses("08:30", "乙药"), "guid-b");
		List<MedicationDetailModel> first = DbManager.getMedicineList("guid-a");
		assertEquals(2, first.size());
		assertEquals("08:30甲药1片上午guid-a", row(first.get(0)));
		assertEquals("20:05乙药1片上午guid-a", row(first.get(1)));
		// Lookup by time and medicine needs both to match. 08:30 with 乙药 fits only the guid-b
		// dose, because guid-a holds 08:30 甲药 and 20:05 乙药.
		List<MedicationDetailModel> found = DbManager.getMedicineList("08:30", "乙药");
		assertEquals(1, found.size());
		assertEquals("08:30乙药1片上午guid-b", row(found.get(0)));
	}

	private static FriendModel friend(String id, String name, String number) {
		FriendModel friend = new FriendModel();
		friend.id = id;
		friend.xm = name;
		friend.lxfs = number;
		return friend;
	}

	private static List<String> rows(List<FriendModel> friends) {
		List<String> rows = new ArrayList<>();
		for (FriendModel friend : friends) {
			rows.add(friend.id + friend.xm + friend.lxfs + friend.userid);
		}
		return rows;
	}

	private static String row(MedicationRemindModel reminder) {
		return reminder.name + reminder.medicine_name + reminder.is_remind + reminder.guid + reminder.times;
	}

	/** Dose rows of 1片 each, 上午, from pairs of time and medicine. */
	private static ArrayList<MedicationDetailModel> doses(String... timesAndMedicines) {
		ArrayList<MedicationDetailModel> doses = new ArrayList<>();
		// Pairs are read two at a time, so an odd count throws when reading the missing last
		// medicine.
		for (int i = 0; i < timesAndMedicines.length; i += 2) {
			MedicationDetailModel dose = new MedicationDetailModel();
			dose.time = timesAndMedicines[i];
			dose.medicine_name = timesAndMedicines[i + 1];
			dose.once = "1片";
			dose.period = "上午";
			doses.add(dose);
		}
		return doses;
	}

	private static String row(MedicationDetailModel dose) {
		return dose.time + dose.medicine_name + dose.once + dose.period + dose.guid;
	}
}
