/*
 * Lists the friends stored locally for the current user and lets one be picked. onCreate loads
 * them from DbManager for FusionField.id before building the adapter, so the list is complete when
 * first drawn and is not reloaded while the screen is open. Tapping a row passes that friend's id
 * to DbManager.setCallFriend and closes the screen.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

public class FriendListActivity extends BaseActivity {

	ListView mlist;

	MyGridViewAdpter myGridViewAdpter;

	ArrayList<FriendModel> getFriendModelList = new ArrayList<FriendModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist_activity);
		initTitleBar();
		mlist = (ListView) findViewById(R.id.mlist);
		// getAllFriend takes the id as a String. Its result is cast to ArrayList, so it must be of
		// that type.
		getFriendModelList = (ArrayList<FriendModel>) DbManager
				.getAllFriend(String.valueOf(FusionField.id));

		myGridViewAdpter = new MyGridViewAdpter(this);
		mlist.setAdapter(myGridViewAdpter);

	}

	public class MyGridViewAdpter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public MyGridViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return getFriendModelList.size();
		}

		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final FriendModel mFriendModel = getFriendModelList.get(position);
			// A new row is inflated on every call and convertView is ignored, so rows are not
			// recycled.
			View v = mInflater.inflate(R.layout.register_item_add, null);
			TextView gx = (TextView) v.findViewById(R.id.gx);
			TextView xm = (TextView) v.findViewById(R.id.xm);
			TextView xb = (TextView) v.findViewById(R.id.xb);
			TextView lxfs = (TextView) v.findViewById(R.id.lxfs);
			TextView delete = (TextView) v.findViewById(R.id.delete);
			// Each field goes to its own text view. The colon and commas added here separate them,
			// and the last field, lxfs, gets none.
			gx.setText(mFriendModel.gx + ":");
			xm.setText(mFriendModel.xm + ",");
			xb.setText(mFriendModel.xb + ",");
			lxfs.setText(mFriendModel.lxfs);
			// The row layout has a delete view. It is hidden here so a row only responds to the
			// click below.
			delete.setVisibility(View.GONE);
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DbManager.setCallFriend(mFriendModel.id);
					// finish runs right after the database call, so the screen closes once the
					// pick is stored.
					FriendListActivity.this.finish();
				}
			});
			return v;
		}

		class ViewHolder {
			ImageView appIcon;
			TextView tvPkgName;
		}

	}

}
