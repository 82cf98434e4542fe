/*
 * Shows a grid of call tiles: one tile that dials for the user, one tile per stored contact, and a
 * last tile that opens the contact list. onResume and fresh both rebuild the shared callModels
 * list in the same order: a type 0 entry, then whatever DbManager.getAllCallFriend returns for
 * FusionField.id, then a type 2 entry. The inner adapter reads that list directly to size the grid
 * and to pick each tile's layout. Dialing tiles do not pass the callee to the dialer; they set
 * FusionField.call_number and can_dial, then call CommomUtils.dialPhoneNumber with "120".
 */
package com.taltalia.firstaid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.activity.FriendListActivity;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.CallModel;
import com.taltalia.firstaid.util.CommomUtils;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

public class CallFragment extends Fragment{
	private GridView gview;
	/**
	 * Backing list for the grid, changed in place so the adapter sees each rebuild. After a
	 * rebuild its first item is type 0 and its last is type 2, so it holds at least two entries
	 * even when the database returns null or nothing.
	 */
	private ArrayList<CallModel>callModels = new ArrayList<CallModel>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before onResume calls setAdapter and before fresh calls
		// notifyDataSetChanged, so fresh relies on onCreateView having run.
		mGridViewAdpter = new MyGridViewAdpter(getActivity());
		View view = inflater.inflate(R.layout.callframent, container, false);
		gview = (GridView) view.findViewById(R.id.gview);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing first keeps tiles from piling up across resumes; with two stored contacts the
		// list becomes [type 0, contact 1, contact 2, type 2], size 4.
		callModels.clear();
		CallModel model = new CallModel();
		model.type = 0;
		callModels.add(model);
		ArrayList<CallModel>mcallModel =(ArrayList<CallModel>) DbManager.getAllCallFriend(FusionField.id);
		if(mcallModel!=null){
			callModels.addAll(mcallModel);
		}
		CallModel model3 = new CallModel();
		model3.type = 2;
		callModels.add(model3);
		// Setting the adapter again on every resume makes the grid rebuild all tiles from the
		// freshly filled list.
		gview.setAdapter(mGridViewAdpter);
	}
	/**
	 * Same rebuild as onResume, but it only notifies the adapter, so the grid must already hold
	 * that adapter from an earlier onResume.
	 */
	public void fresh(){
		callModels.clear();
		CallModel model = new CallModel();
		model.type = 0;
		callModels.add(model);
		ArrayList<CallModel>mcallModel =(ArrayList<CallModel>) DbManager.getAllCallFriend(FusionField.id);
		if(mcallModel!=null){
			callModels.addAll(mcallModel);
		}
		CallModel model3 = new CallModel();
		model3.type = 2;
		callModels.add(model3);
		mGridViewAdpter.notifyDataSetChanged();
	}
	public MyGridViewAdpter mGridViewAdpter;
	public class MyGridViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public MyGridViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return callModels.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The entry's type picks the layout: 0 is the user's own tile, 1 a contact tile, and
			// any other value the add tile.
			final CallModel model = callModels.get(position);
			View view = null;
			if(model.type ==0){
				view = mInflater.inflate(R.layout.call_for_me_item, null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The user's own tile copies FusionField.phone into the shared call_number
						// before dialing.
						FusionField.call_number = FusionField.phone;
						FusionField.can_dial = true;
						CommomUtils.dialPhoneNumber("120",getActivity());
					}
				});
			}else if(model.type ==1){
				view = mInflater.inflate(R.layout.call_for_other_item, null);
				TextView name = (TextView)view.findViewById(R.id.name);
				name.setText("为"+model.name);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A contact tile stores that contact's num instead, so the dialer sees a
						// different call_number while the dialed string stays the same.
						FusionField.call_number = model.num;
						FusionField.can_dial = true;
						CommomUtils.dialPhoneNumber("120",getActivity());
					}
				});
			}else{
				view = mInflater.inflate(R.layout.call_add_item, null);
				LinearLayout mLayout = (LinearLayout)view.findViewById(R.id.layout);
				// The listener sits on the inner layout, not the whole tile, so only that area
				// opens FriendListActivity.
				mLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.setClass(getActivity(), FriendListActivity.class);
						startActivity(mIntent);
					}
				});
			}
			return view;
		}

		class ViewHolder {
			TextView tvPkgName;
			ImageView appIcon;
		}
	}
}
