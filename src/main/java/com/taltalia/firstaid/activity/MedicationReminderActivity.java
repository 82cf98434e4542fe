/*
 * Lists medication reminders read from DbManager in a grid and opens
 * MedicationReminderDetailActivity for them. The add link opens it with isShowMode false and no
 * guid, while tapping a reminder opens it with isShowMode true and that reminder's guid. The list
 * is reloaded and the adapter rebuilt in every onResume, so changes made on the detail screen show
 * on return.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.MedicationRemindModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MedicationReminderActivity extends BaseActivity {

	private TextView add;
	private GridView gview;
	private List<Map<String, Object>> data_list;

	/**
	 * Shared by the adapter and both click paths; a grid position indexes straight into this list.
	 */
	private ArrayList<MedicationRemindModel>   MedicationModels = new ArrayList<MedicationRemindModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicationreminder);
		initTitleBar();
		gview = (GridView) findViewById(R.id.gview);
		add = (TextView) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(MedicationReminderActivity.this,MedicationReminderDetailActivity.class);
				mIntent.putExtra("isShowMode", false);
				startActivity(mIntent);
			}
		});
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent=new Intent(MedicationReminderActivity.this,MedicationReminderDetailActivity.class);
				mIntent.putExtra("isShowMode", true);
				// arg2 is the tapped position, valid here because the adapter counts and draws
				// from this same list.
				mIntent.putExtra("guid", MedicationModels.get(arg2).guid);
				startActivity(mIntent);
			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is made after the reload so the grid draws from the new list.
		MedicationModels = DbManager.GetAllMedicineRemind();
		mGridViewAdpter = new MyGridViewAdpter(this);
		gview.setAdapter(mGridViewAdpter);
	}
	public  MyGridViewAdpter mGridViewAdpter;
	public class MyGridViewAdpter extends BaseAdapter{


		private Context context;
		private LayoutInflater mInflater;
		class ViewHolder{
			ImageView appIcon;
			TextView tvPkgName; 
		}

		public MyGridViewAdpter(Context context){
			this.context = context;


			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return MedicationModels.size();
		}
		@Override
		public Object getItem(int item) {
			// Returns the position itself, not the model; the click paths read MedicationModels
			// directly instead.
			return item;
		}
		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final MedicationRemindModel model = MedicationModels.get(position);
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own listener bound to its own model.
			convertView = mInflater.inflate(R.layout.medication_reminder_item, null);
			TextView pe_name = (TextView) convertView.findViewById(R.id.pe_name);
			TextView me_name = (TextView) convertView.findViewById(R.id.me_name);
			TextView times = (TextView) convertView.findViewById(R.id.times);
			pe_name.setText(model.name+"的服药提醒");
			me_name.setText(model.medicine_name);
			// times is shown as a per-day count; for example times 3 gives "一日3次".
			times.setText("一日"+model.times+"次");
			// Row taps open the detail screen with the same extras as the grid's item listener.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent=new Intent(MedicationReminderActivity.this,MedicationReminderDetailActivity.class);
					mIntent.putExtra("isShowMode", true);
					mIntent.putExtra("guid", model.guid);
					startActivity(mIntent);
				}
			});
			return convertView;
		}

	}
}
