/*
 * Shows a list of first aid knowledge titles fetched from the server and opens the detail screen
 * for a tapped entry. onCreate sends the request and shows the progress dialog. The request
 * listener stores the returned list in mAidKnowListModellist and posts a success or fail code to
 * mhandler. mhandler closes the dialog and, on success, attaches a MyViewAdpter. The adapter and
 * the item click listener both read mAidKnowListModellist by position, so a row's position is also
 * its index in that field.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.AidKnowListModel;
import com.taltalia.firstaid.model.AidKnowModel;
import com.taltalia.firstaid.request.GetAidKnowList;
import com.taltalia.firstaid.util.FusionCode;

import java.util.ArrayList;

import org.apache.http.Header;

public class FirstAidKnowledgeActivity extends BaseActivity implements
		View.OnClickListener {
	ListView mListView;
	RelativeLayout lin1;

	/**
	 * Starts empty and is replaced as a whole, not appended to, when a successful response
	 * arrives.
	 */
	ArrayList<AidKnowModel> mAidKnowListModellist = new ArrayList<AidKnowModel>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristaidknow);
		mListView = (ListView) findViewById(R.id.mlist);
		GetAidKnowList();
		// Showing the dialog after sending the request is still in time. mhandler was created on
		// the main thread, so it handles messages only after onCreate returns, and its cancel
		// comes after this show.
		progressDialog.show();
		initTitleBar();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.setClass(FirstAidKnowledgeActivity.this,
						FirstAidKnowledgeDetailActivity.class);
				// Passes the tapped entry's id as the "id" extra, which the detail screen reads
				// with getStringExtra.
				mIntent.putExtra("id", mAidKnowListModellist.get(position).id);
				startActivity(mIntent);

			}
		});

	}

	public void onClick(View v) {

		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.lin1:
			// This path starts the detail screen with no "id" extra.
			mIntent.setClass(this, FirstAidKnowledgeDetailActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	Handler mhandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// Both codes are posted below. The adapter is built only on success. On failure the
			// dialog closes and the list stays as it was.
			case FusionCode.GET_AID_KONWLEDGE_SUCCESS:
				progressDialog.cancel();
				// A new adapter is built on each success. Its getCount reads the field at call
				// time, so it shows the list the listener stored last.
				MyViewAdpter myViewAdpter = new MyViewAdpter(
						FirstAidKnowledgeActivity.this);
				mListView.setAdapter(myViewAdpter);
				break;
			case FusionCode.GET_AID_KONWLEDGE_FAIL:
				progressDialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取急救常识列表
	 * 
	 */
	private void GetAidKnowList() {
		GetAidKnowList mGetAidKnowList = new GetAidKnowList();
		mGetAidKnowList.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveError(int statusCode, String errorMsg) {

				// A server error, an unsuccessful response and no network all post the same fail
				// code.
				mhandler.sendEmptyMessage(FusionCode.GET_AID_KONWLEDGE_FAIL);
			}

			@Override
			public void onReceiveData(Object mobj) {

				AidKnowListModel mAidKnowListModel = (AidKnowListModel) mobj;

				if (mAidKnowListModel.issuccess) {
					// The field is assigned before the success code is posted, so the handler
					// finds the new list when it builds the adapter.
					mAidKnowListModellist = mAidKnowListModel.mlist;
					mhandler.sendEmptyMessage(FusionCode.GET_AID_KONWLEDGE_SUCCESS);
				} else {
					mhandler.sendEmptyMessage(FusionCode.GET_AID_KONWLEDGE_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int statusCode, String errorMsg) {

				mhandler.sendEmptyMessage(FusionCode.GET_AID_KONWLEDGE_FAIL);
			}

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}
		});
	}

	public class MyViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public MyViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mAidKnowListModellist.size();
		}

		public Object getItem(int i) {
			// Returns the position itself, not the model. The entry is read from
			// mAidKnowListModellist instead.
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// For a recycled row this fresh holder is replaced by the one kept in the row's tag,
			// so findViewById runs only once per inflated row.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.knowaid_item, null);
				convertView.setTag(holder);
				holder.tvPkgName = (TextView) convertView
						.findViewById(R.id.text_view);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvPkgName.setText(mAidKnowListModellist.get(position).title);

			return convertView;
		}

		class ViewHolder {
			TextView tvPkgName;
		}

	}

}
