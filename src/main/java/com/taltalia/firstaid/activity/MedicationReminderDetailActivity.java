/*
 * Builds and shows a medication reminder. In edit mode, the user enters a dose count in a dialog,
 * which creates that many row models shown in the list. Each row's time picker stores the chosen
 * time in the row model and in one of six per-position fields. The complete button saves the
 * reminder and its rows through DbManager and, with the toggle on, schedules a daily repeating
 * alarm for each row. In show mode, chosen by the isShowMode extra, the same adapter renders rows
 * loaded for the guid extra with every input disabled.
 */
package com.taltalia.firstaid.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.MedicationDetailModel;
import com.taltalia.firstaid.model.MedicationRemindModel;
import com.taltalia.firstaid.util.CommomUtils;

import java.util.ArrayList;

public class MedicationReminderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView mListView;
	private MyGridViewAdpter mAdpter;
	/**
	 * Backs the list adapter, whose row watchers write edits straight into these models, so the
	 * save step reads the edited values from here; times instead come from the mtime fields.
	 */
	private ArrayList<MedicationDetailModel> medicationModels = new ArrayList<MedicationDetailModel>();
	private LayoutInflater mInflater;
	private Button mChoose;
	private TextView mcomplete;
	private ToggleButton mToggleButton;
	private EditText mpeople_name;
	private EditText mmedicion_name;
	private AlarmManager alarmManager;
	/**
	 * Holds the PendingIntent built by the latest sendRemind call; each call overwrites it.
	 */
	private PendingIntent operation;

	private EditText dialog_num;
	private Button dialog_mComplete;
	private int choosed_num;

	Dialog mDialog = null;

	/**
	 * Read once in onCreate; the adapter checks it on each getView call to choose read-only
	 * rendering.
	 */
	private Boolean isShowMode = false;
	private String guid = null;

	/**
	 * Picked times by row position 0 to 5. On save they overwrite each row's time.
	 */
	String mtime1 = "00:00";
	String mtime2 = "00:00";
	String mtime3 = "00:00";
	String mtime4 = "00:00";
	String mtime5 = "00:00";
	String mtime6 = "00:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.medicationreminderdetail);
		initTitleBar();
		// Both values come from the launching intent; guid is only used in show mode, to load the
		// saved reminder and its rows.
		isShowMode = this.getIntent().getBooleanExtra("isShowMode", false);
		guid = this.getIntent().getStringExtra("guid");

		mInflater = LayoutInflater.from(this);
		mListView = (ListView) this.findViewById(R.id.mlist);
		mChoose = (Button) this.findViewById(R.id.choose_button);
		mcomplete = (TextView) this.findViewById(R.id.com);
		mToggleButton = (ToggleButton) this.findViewById(R.id.wifi_check_box);
		mpeople_name = (EditText) this.findViewById(R.id.people_name);
		mmedicion_name = (EditText) this.findViewById(R.id.medicion_name);
		RelativeLayout mLayout = (RelativeLayout) this.findViewById(R.id.linear1);

		alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		mChoose.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);

		View mView = LayoutInflater.from(this).inflate(
				R.layout.choose_num_dialog, null);
		dialog_num = (EditText) mView.findViewById(R.id.num);
		dialog_mComplete = (Button) mView.findViewById(R.id.complete);
		// The count dialog is built once and reused: the choose button shows it, and its complete
		// button is handled in onClick.
		mDialog = CommomUtils.setDialogWindow(this, mView);

		mChoose.setOnClickListener(this);
		dialog_mComplete.setOnClickListener(this);
		mcomplete.setOnClickListener(this);

		if (isShowMode) {
			mLayout.setFocusableInTouchMode(true);
			mLayout.requestFocus();
			mpeople_name.setEnabled(false);
			mmedicion_name.setEnabled(false);
			mChoose.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mcomplete.setVisibility(View.GONE);
			// The list reference is replaced with the loaded rows before the adapter is created,
			// since the adapter reads medicationModels on every call.
			medicationModels = DbManager.getMedicineList(guid);
			ArrayList<MedicationRemindModel> medicationRemindModels=DbManager.GetOneMedicineRemind(guid);
			// Only the first matching reminder fills the header fields; with none, the fields stay
			// empty and the toggle keeps its layout default.
			if(medicationRemindModels.size()>0)
			{
				MedicationRemindModel medicationRemindModel=medicationRemindModels.get(0);
				mpeople_name.setText(medicationRemindModel.name);
				mmedicion_name.setText(medicationRemindModel.medicine_name);
				// The reminder flag is stored as the string "1" for on, the same value the save
				// step writes.
				if(medicationRemindModel.is_remind.equals("1"))
				{
					mToggleButton.setChecked(true);
				}else{
					mToggleButton.setChecked(false);
				}
			}
			mAdpter = new MyGridViewAdpter(this);
			mListView.setAdapter(mAdpter);
		} else {
			mpeople_name.setEnabled(true);
			mmedicion_name.setEnabled(true);
			mChoose.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mcomplete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adapter over medicationModels; on each getView call it inflates a fresh row and binds new
	 * listeners to that position's model.
	 */
	public class MyGridViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public MyGridViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return medicationModels.size();
		}

		/**
		 * Returns the position itself, not the model.
		 */
		public Object getItem(int item) {
			return item;
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MedicationDetailModel medicationModel = medicationModels
					.get(position);
			// convertView is never reused, so listeners from earlier rebuilds never attach to
			// another row's model.
			convertView = mInflater.inflate(R.layout.medicatiion_detail_item,
					null);

			final TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			final Button text2 = (Button) convertView.findViewById(R.id.text2);
			final EditText text3 = (EditText) convertView.findViewById(R.id.text3);
			final EditText text4 = (EditText) convertView.findViewById(R.id.text4);

			if (isShowMode) {
				text1.setText(medicationModel.period);
				text2.setText(medicationModel.time);
				text3.setText(medicationModel.medicine_name);
				text4.setText(medicationModel.once);
				// kk stays 0 when time has no numeric hour.
				int kk = 0;
				try {
					kk = Integer.valueOf(medicationModel.time.split(":")[0]);
				} catch (Exception e) {

				}
				// Example: time "14:30" gives kk 14 and the third label; an hour outside 0 to 23
				// leaves the stored period showing.
				if ((kk >= 0) && (kk < 10)) {
					text1.setText("上午");
				} else if ((10 <= kk) && (kk < 14)) {
					text1.setText("中午");
				} else if ((14 <= kk) && (kk < 18)) {
					text1.setText("下午");
				} else if ((18 <= kk) && (kk < 24)) {
					text1.setText("晚上");
				}
			} else {
				// Each rebuild in edit mode shows the row model's kept period, time and text.
				text1.setText(medicationModel.period);
				text2.setText(medicationModel.time);
				text3.setText(medicationModel.medicine_name);
				text4.setText(medicationModel.once);
			}

			if (isShowMode) {
				text1.setEnabled(false);
				text2.setEnabled(false);
				text3.setEnabled(false);
				text4.setEnabled(false);
			} else {
				text1.setEnabled(true);
				text2.setEnabled(true);
				text3.setEnabled(true);
				text4.setEnabled(true);
			}

			text2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker writes back into this row's button, its period label and the
					// model at this position.
					dateTimePicKDialog(text2,text1, position);
				}
			});

			// Watchers copy each edit into the captured model, so typed values survive the row
			// being rebuilt on scroll; text1 is also set by the time picker, so this watcher
			// stores the derived period too.
			text1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					medicationModel.period = s.toString();
				}
			});
			text3.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					medicationModel.medicine_name = s.toString();
				}
			});
			text4.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					medicationModel.once = s.toString();
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView appIcon;
			TextView tvPkgName;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			// Unparseable or empty input leaves num_in at 0 and hits the first check; a negative
			// count passes both checks and adds no rows.
			int num_in = 0;
			try {
				num_in = Integer.valueOf(dialog_num.getText().toString());
			} catch (Exception e) {

			}
			if (num_in == 0) {
				showToast("选择次数不能为0");
				return;
			}
			if (num_in > 6) {
				showToast("选择次数不能大于6");
				return;
			} else {
				mDialog.dismiss();
			}

			// Each new row starts with the first period label and "00:00"; rows are appended to
			// any already in the list.
			for (int i = 0; i < num_in; i++) {
				MedicationDetailModel medicationModel = new MedicationDetailModel();
				medicationModel.medicine_name = "";
				medicationModel.once = "";
				medicationModel.period = "上午";
				medicationModel.time = "00:00";
				medicationModels.add(medicationModel);
			}
			mChoose.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// A new adapter is set so the now-visible list shows the added rows.
			mAdpter = new MyGridViewAdpter(this);
			mListView.setAdapter(mAdpter);
			break;
		case R.id.com:
			// This one timestamp is passed as a string to both the reminder save and the row save.
			long time = System.currentTimeMillis();
			String name = mpeople_name.getText().toString();
			String me_name = mmedicion_name.getText().toString();
			String is_re;
			if(mToggleButton.isChecked())
			{
				is_re="1";
			}else{
				is_re="0";
			}
			// The reminder header is saved before the loop, with the row count as a string.
			DbManager.SaveMedicineRemind(name,me_name,is_re, time + "",
					medicationModels.size() + "");
			// Only positions 0 to 5 have time fields; a row whose picker never ran takes "00:00"
			// from its field's default.
			for (int i = 0; i < medicationModels.size(); i++) {
				MedicationDetailModel mMedicationDetailModel = medicationModels
						.get(i);
				// Picked times replace row times here, before the alarm is scheduled (only with the
				// remind toggle on) and before the rows are saved.
				if (i == 0) {
					mMedicationDetailModel.time=mtime1;
				} else if (i == 1) {
					mMedicationDetailModel.time=mtime2;
				} else if (i == 2) {
					mMedicationDetailModel.time=mtime3;
				} else if (i == 3) {
					mMedicationDetailModel.time=mtime4;
				} else if (i == 4) {
					mMedicationDetailModel.time=mtime5;
				} else if (i == 5) {
					mMedicationDetailModel.time=mtime6;
				}
				if (mToggleButton.isChecked()) {
					sendRemind(mMedicationDetailModel);
				}
			}
			// Rows are saved after the loop, so the stored times match the ones the alarms were
			// scheduled with.
			DbManager.SaveMedicineList(medicationModels, time + "");
			finish();
			break;
		case R.id.choose_button:
			mDialog.show();
			break;
		}
	}
	
	private void sendRemind(MedicationDetailModel mMedicationDetailModel)
	{
		alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.intent.action.ALARM_RECEIVER"); // 广播需要的intent
		// Example: time "08:30" and name "aspirin" give "08:30&&aspirin"; two rows with the same
		// time and name get the same request code, so the later alarm replaces the earlier.
		String gid = mMedicationDetailModel.time + "&&"+ mMedicationDetailModel.medicine_name;
		intent.putExtra("gid", gid);
		// Each dose has its own PendingIntent (request code from its gid), so every row keeps its
		// alarm and AlarmReceiver's next-day alarm replaces that dose's alone.
		operation = PendingIntent.getBroadcast(this, gid.hashCode(), intent, 0); // 等同于activity，service
		Log.d("cooker", "-----11-------#$#$#$#$-------" + (System.currentTimeMillis() + 10000));
		// Expects "HH:mm": "08:30" splits into hour 8 and min 30, converted as 480 minutes plus 30
		// minutes.
		String [] mm=mMedicationDetailModel.time.split(":");
		int hour=Integer.valueOf(mm[0]);
		int min=Integer.valueOf(mm[1]);
		long time_com;
		time_com=CommomUtils.changeMinToMillSecond(hour*60)+CommomUtils.changeMinToMillSecond(min);
		// first trigger: start of tomorrow plus the chosen time of day
		long mmtime=CommomUtils.getTomStart()+time_com;
		// After the first trigger the alarm repeats once a day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mmtime, AlarmManager.INTERVAL_DAY,operation);
	}

	/**
	 * Time picker for dose row t. It writes mtime(t+1), the row model's time, the row's button text
	 * and its period label on every change, not when the dialog is confirmed.
	 */
	public AlertDialog dateTimePicKDialog(final Button mTextView1,final TextView mTextView2,final int t) {
		LinearLayout dateTimeLayout = (LinearLayout) this.getLayoutInflater()
				.inflate(R.layout.timepick, null);
		final TimePicker timePicker = (TimePicker) dateTimeLayout
				.findViewById(R.id.timepicker);

		// The picker always opens at 00:00 in 24-hour view, whatever the row holds; the listener
		// fires only on a change, so confirming without moving the picker leaves the row's time as
		// it was.
		timePicker.setCurrentHour(0);
		timePicker.setCurrentMinute(0);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				String mhourOfDay;
				String mminute;
				// Zero-padding gives "HH:mm", for example 9 and 5 become "09:05", the form
				// sendRemind splits on the colon.
				if (hourOfDay < 10) {
					mhourOfDay = "0" + hourOfDay;
				} else {
					mhourOfDay = "" + hourOfDay;
				}
				if (minute < 10) {
					mminute = "0" + minute;
				} else {
					mminute = "" + minute;
				}
				String mmm = mhourOfDay + ":" + mminute;
				if (t == 0) {
					mtime1 = mmm;
				} else if (t == 1) {
					mtime2 = mmm;
				} else if (t == 2) {
					mtime3 = mmm;
				} else if (t == 3) {
					mtime4 = mmm;
				} else if (t == 4) {
					mtime5 = mmm;
				} else if (t == 5) {
					mtime6 = mmm;
				}
				// Also written to the model, so a rebuilt row shows the new time before save.
				medicationModels.get(t).time = mmm;
				int kk=0;
				try {
					kk=Integer.valueOf(mmm.split(":")[0]);
				} catch (Exception e) {
					
				}
				// Same hour bands as show mode in getView; setting the label also fires the row's
				// text1 watcher, which stores the period in the model.
				if((kk>=0)&&(kk<10))
				{
					mTextView2.setText("上午");
				}else 
				if((10<=kk)&&(kk<14))
				{
					mTextView2.setText("中午");
				}else 
				if((14<=kk)&&(kk<18))
				{
					mTextView2.setText("下午");
				}else 
				if((18<=kk)&&(kk<24))
				{
					mTextView2.setText("晚上");
				}
				mTextView1.setText(mmm);
			}
		});

		AlertDialog ad = new AlertDialog.Builder(this).setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

		return ad;
	}

}
