/*
 * Handles a dose-reminder broadcast. It reads a gid extra of the form time&&name, looks up
 * matching medication rows through DbManager, posts a notification that opens LoginActivity, and
 * schedules the next daily alarm for the same dose. onReceive fills the system-service fields
 * first, and sendRemind then reads them, so sendRemind must run only after that.
 */
package com.taltalia.firstaid.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.MedicationDetailModel;
import com.taltalia.firstaid.util.CommomUtils;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

	private AlarmManager alarmManager;

	private PendingIntent operation;

	private NotificationManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The services are fetched on each broadcast because sendRemind reads alarmManager later
		// in the same call.
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String gid = intent.getStringExtra("gid");
		if (gid != null) {
			// The gid must contain && so that strr[1] exists, and the -1 limit keeps an empty name
			// after it instead of dropping it.
			String[] strr = gid.split("&&", -1);
			String str1 = strr[0];
			String str2 = strr[1];
			ArrayList<MedicationDetailModel> mlist = DbManager.getMedicineList(
					str1, str2);
			if (mlist.size() > 0) {

				Intent mIntent = new Intent(context, LoginActivity.class);
				// Only the first matching row drives both the notification and the rescheduled
				// alarm.
				MedicationDetailModel mMedicationDetailModel = mlist.get(0);

				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder build = new NotificationCompat.Builder(context);

				build.setContentTitle("title").setContentText("服药提醒")
						.setSmallIcon(R.drawable.ic_launcher)
						.setDefaults(Notification.DEFAULT_ALL)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setSubText("药名:"+ mMedicationDetailModel.medicine_name +"   记得吃药哦");

				// With the fixed id 1, a later reminder replaces any reminder still shown instead
				// of adding another.
				manager.notify(1, build.build());
				sendRemind(mMedicationDetailModel, context);
			}
		}

	}

	// 重复提醒
	private void sendRemind(MedicationDetailModel mMedicationDetailModel,
			Context context) {
		Intent intent = new Intent("android.intent.action.ALARM_RECEIVER");
		// The extra must be set before the PendingIntent copies the intent
		String gid = mMedicationDetailModel.time + "&&"
				+ mMedicationDetailModel.medicine_name;
		intent.putExtra("gid", gid);
		// The same request code as the dose's first alarm, so this replaces that alarm alone.
		operation = PendingIntent.getBroadcast(context, gid.hashCode(), intent, 0);
		Log.d("cooker", "-----11-------#$#$#$#$-------"
				+ (System.currentTimeMillis() + 10000));

		// The time field is expected as hours:minutes. For example, 08:30 gives hours 8 and min
		// 30, so 480 minutes and 30 minutes are converted, summed, and added to getTomStart() to
		// get the first trigger.
		String[] times = mMedicationDetailModel.time.split(":");
		int hours = Integer.valueOf(times[0]);
		int min = Integer.valueOf(times[1]);
		long hour_count = CommomUtils.changeMinToMillSecond(hours * 60);
		long min_count = CommomUtils.changeMinToMillSecond(min);
		long time_com = hour_count + min_count;
		long mmtime = CommomUtils.getTomStart() + time_com;
		// After the first trigger, the alarm repeats once a day until it is cancelled.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mmtime,
				AlarmManager.INTERVAL_DAY, operation);
	}
}
