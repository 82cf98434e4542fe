/*
 * Tests medication reminders end to end. saveReminder starts the detail screen from the grid's add
 * button and sets the count in a dialog. It gives each of the two dose rows a medicine and a time
 * from a TimePicker dialog, then saves. TIMES, PERIODS, MEDICINES and GIDS are parallel and
 * indexed by dose. alarmsByGid keys each scheduled alarm by the "gid" extra of the intent its
 * PendingIntent saved, so the tests can check the daily alarm of each dose, and the rescheduling
 * after it fires, separately.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.taltalia.firstaid.activity.MedicationReminderActivity;
import com.taltalia.firstaid.activity.MedicationReminderDetailActivity;
import com.taltalia.firstaid.util.FusionField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

/** Medication reminders (jobs 10 and 11): two doses saved, a daily alarm each, and each firing. */
@Config(shadows = ReminderTest.CopyingPendingIntent.class)
public class ReminderTest extends AppTestBase {
	/**
	 * Index i is dose i, and PERIODS holds the period each time is shown with on its row: 08:30 is
	 * 上午, 18:40 is 晚上.
	 */
	private static final String[] TIMES = { "08:30", "18:40" };
	private static final String[] PERIODS = { "上午", "晚上" };
	private static final String[] MEDICINES = { "甲药", "" };
	/**
	 * Each gid is the time and the medicine joined by "&&". The second dose has no medicine, so
	 * its gid ends in "&&".
	 */
	private static final String[] GIDS = { "08:30&&甲药", "18:40&&" };

	/** As on a device, a PendingIntent keeps a copy of its intent. */
	@Implements(PendingIntent.class)
	public static class CopyingPendingIntent extends ShadowPendingIntent {
		@Implementation
		protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
			// new Intent(intent) hands the shadow a copy. If one Intent object were changed after
			// scheduling, each alarm still reports its own gid, and alarmsByGid keeps two keys.
			return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
		}
	}

	@Test
	public void savedReminderIsListedShownAndScheduledPerDose() {
		ActivityController<MedicationReminderActivity> grid = saveReminder(true);
		Map<String, ScheduledAlarm> alarms = alarmsByGid();
		for (int i = 0; i < 2; i++) {
			// The first trigger is expected tomorrow at the dose's time. Both sides are formatted
			// as "MM-dd HH:mm", so seconds and milliseconds do not count.
			assertEquals(tomorrowAt(TIMES[i]), day(alarms.get(GIDS[i]).triggerAtTime));
			assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(GIDS[i]).interval);
		}
		// Pausing and resuming the grid lets it show the reminder that was saved while the detail
		// screen was in front.
		grid.pause().resume();
		AdapterView<?> cells = (AdapterView<?>) grid.get().findViewById(R.id.gview);
		assertEquals(1, cells.getAdapter().getCount());
		View cell = cells.getAdapter().getView(0, null, cells);
		assertEquals("张三的服药提醒", text(cell, R.id.pe_name));
		assertEquals("降压药", text(cell, R.id.me_name));
		// "一日2次" reflects the count of 2 entered in saveReminder.
		assertEquals("一日2次", text(cell, R.id.times));
		assertTrue(cell.performClick());
		MedicationReminderDetailActivity shown = Robolectric.buildActivity(MedicationReminderDetailActivity.class,
				shadowOf(grid.get()).getNextStartedActivity()).setup().get();
		assertEquals("张三", text(shown.getWindow().getDecorView(), R.id.people_name));
		assertTrue(((ToggleButton) shown.findViewById(R.id.wifi_check_box)).isChecked());
		AdapterView<?> doses = (AdapterView<?>) shown.findViewById(R.id.mlist);
		assertEquals(2, doses.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = doses.getAdapter().getView(i, null, doses);
			assertEquals(TIMES[i], text(row, R.id.text2));
			assertEquals(PERIODS[i], text(row, R.id.text1));
			assertEquals(MEDICINES[i], text(row, R.id.text3));
			// On the shown reminder each medicine field is disabled, so the doses are read-only
			// there.
			assertFalse(row.findViewById(R.id.text3).isEnabled());
		}
	}

	@Test
	public void reminderSavedWithRemindOffIsListedButSchedulesNoAlarm() {
		ActivityController<MedicationReminderActivity> grid = saveReminder(false);
		// This test reads getScheduledAlarms directly, because alarmsByGid asserts that exactly
		// two alarms exist.
		assertTrue(shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		grid.pause().resume();
		assertEquals(1, ((AdapterView<?>) grid.get().findViewById(R.id.gview)).getAdapter().getCount());
	}

	@Test
	public void doseAlarmNotifiesItsMedicineAndSchedulesThatDoseAgain() throws Exception {
		saveReminder(true);
		for (int i = 0; i < 2; i++) { // the second dose has no 药名
			Map<String, ScheduledAlarm> before = alarmsByGid();
			// send fires the alarm's PendingIntent as if the alarm went off, and idleMainLooper
			// runs the broadcast it delivers.
			before.get(GIDS[i]).operation.send();
			ShadowLooper.idleMainLooper();
			// Both doses are read from notification id 1, so the second firing replaces the
			// first's notification.
			Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			// With an empty medicine the text is "药名:" followed directly by "   记得吃药哦".
			assertEquals("药名:" + MEDICINES[i] + "   记得吃药哦",
					notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
			Map<String, ScheduledAlarm> after = alarmsByGid();
			// The fired dose must get a new ScheduledAlarm for tomorrow at the same time. The
			// other dose's alarm must remain the very same object.
			assertNotSame(before.get(GIDS[i]), after.get(GIDS[i]));
			assertEquals(tomorrowAt(TIMES[i]), day(after.get(GIDS[i]).triggerAtTime));
			assertEquals(AlarmManager.INTERVAL_DAY, after.get(GIDS[i]).interval);
			assertSame(before.get(GIDS[1 - i]), after.get(GIDS[1 - i]));
		}
	}

	/**
	 * From the grid's 添加: refuses counts 0 and 7, then saves 张三's reminder with two doses, each
	 * row redrawn with its typed 药名 and picked time; remind sets the 提醒 toggle.
	 */
	private ActivityController<MedicationReminderActivity> saveReminder(boolean remind) {
		// A fresh id for the current user keeps reminders saved under another id out of the grid,
		// whose count is asserted to be 1.
		FusionField.id = newPhone();
		ActivityController<MedicationReminderActivity> grid = Robolectric
				.buildActivity(MedicationReminderActivity.class).setup();
		click(grid.get().getWindow().getDecorView(), R.id.add);
		MedicationReminderDetailActivity detail = Robolectric.buildActivity(MedicationReminderDetailActivity.class,
				shadowOf(grid.get()).getNextStartedActivity()).setup().get();
		((EditText) detail.findViewById(R.id.people_name)).setText("张三");
		((EditText) detail.findViewById(R.id.medicion_name)).setText("降压药");
		((ToggleButton) detail.findViewById(R.id.wifi_check_box)).setChecked(remind);
		click(detail.getWindow().getDecorView(), R.id.choose_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText count = (EditText) dialog.findViewById(R.id.num);
		// Count 0 and count 7 must each be refused with their own toast before 2 is accepted, so
		// the allowed range is 1 to 6.
		for (String[] refusal : new String[][] { { "0", "选择次数不能为0" }, { "7", "选择次数不能大于6" } }) {
			count.setText(refusal[0]);
			click(dialog.getWindow().getDecorView(), R.id.complete);
			assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
		}
		count.setText("2");
		click(dialog.getWindow().getDecorView(), R.id.complete);
		Adapter doses = ((AdapterView<?>) detail.findViewById(R.id.mlist)).getAdapter();
		for (int i = 0; i < 2; i++) {
			View row = doses.getView(i, null, null);
			((EditText) row.findViewById(R.id.text3)).setText(MEDICINES[i]);
			click(row, R.id.text2);
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			TimePicker time = (TimePicker) picker.findViewById(R.id.timepicker);
			// "08:30" splits into hour substring(0, 2) = 8 and minute substring(3) = 30.
			time.setHour(Integer.parseInt(TIMES[i].substring(0, 2)));
			time.setMinute(Integer.parseInt(TIMES[i].substring(3)));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The row is fetched again after the picker, so the checks read the redrawn row, not
			// the view the text was typed into.
			row = doses.getView(i, null, null);
			assertEquals(MEDICINES[i], text(row, R.id.text3));
			assertEquals(TIMES[i], text(row, R.id.text2));
			assertEquals(PERIODS[i], text(row, R.id.text1));
		}
		click(detail.getWindow().getDecorView(), R.id.com);
		return grid;
	}

	private static Map<String, ScheduledAlarm> alarmsByGid() {
		List<ScheduledAlarm> scheduled = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		Map<String, ScheduledAlarm> alarms = new HashMap<>();
		for (ScheduledAlarm alarm : scheduled) {
			// Alarms are keyed by gid, so two alarms with the same gid would collapse into one
			// entry. The size check below counts the list, not the map.
			alarms.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("gid"), alarm);
		}
		assertEquals(2, scheduled.size());
		return alarms;
	}

	private static String tomorrowAt(String time) {
		// Adds 86400000 ms (one day) to now, formats it, keeps the first six characters "MM-dd "
		// and appends the dose time. For "08:30" this gives tomorrow's "MM-dd 08:30".
		return day(System.currentTimeMillis() + 86400000L).substring(0, 6) + time;
	}

	private static String day(long millis) {
		// Formats in the JVM's default time zone. Both sides of each comparison use this method,
		// so they agree.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
	}
}
