/*
 * Fetches the message list for FusionField.phone from the server, shows each message's FSNR text,
 * and opens the detail screen for a tapped message. The flow matches the first aid list screen.
 * onCreate sends the request and shows the progress dialog. The listener replaces
 * mMessageManagerModel and posts GET_DATA_SUCCESS or GET_DATA_FAIL. mhandler then closes the
 * dialog and, on success, attaches a MyViewAdpter. It reuses the fristaidknow screen layout and
 * the knowaid_item row layout.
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
import com.taltalia.firstaid.model.MessageManagerListModel;
import com.taltalia.firstaid.model.MessageManagerModel;
import com.taltalia.firstaid.request.MessageManagerList;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.apache.http.Header;

public class InformationManagementActivity extends BaseActivity {
	ListView mListView;
	RelativeLayout lin1;

	/**
	 * Replaced as a whole by the listener. The adapter, the row text and the click extras all
	 * index it by list position.
	 */
	ArrayList<MessageManagerModel> mMessageManagerModel = new ArrayList<MessageManagerModel>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristaidknow);
		initTitleBar();
		mListView = (ListView) findViewById(R.id.mlist);
		GetMessageManagerList();
		// The dialog is shown after the request is sent. mhandler belongs to the main thread and
		// handles messages only after onCreate returns, so its cancel comes after this show.
		progressDialog.show();
		initTitleBar();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.setClass(InformationManagementActivity.this,
						InformationManagementDetailActivity.class);
				// Copies seven fields of the tapped entry into extras, each keyed by its field
				// name; for example FSNR goes under "FSNR".
				mIntent.putExtra("FSNR",
						mMessageManagerModel.get(position).FSNR);
				mIntent.putExtra("FSR", mMessageManagerModel.get(position).FSR);
				mIntent.putExtra("FSRSJ",
						mMessageManagerModel.get(position).FSRSJ);
				mIntent.putExtra("FSSJ",
						mMessageManagerModel.get(position).FSSJ);
				mIntent.putExtra("ID", mMessageManagerModel.get(position).ID);
				mIntent.putExtra("JSR", mMessageManagerModel.get(position).JSR);
				mIntent.putExtra("JSRSJ",
						mMessageManagerModel.get(position).JSRSJ);
				startActivity(mIntent);

			}
		});

	}

	Handler mhandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// These codes are posted only by the listener in GetMessageManagerList.
			case FusionCode.GET_DATA_SUCCESS:
				// 成功
				progressDialog.cancel();

				// A new adapter is set on each success. Its getCount reads mMessageManagerModel at
				// call time, so it shows the list stored last.
				MyViewAdpter myViewAdpter = new MyViewAdpter(
						InformationManagementActivity.this);
				mListView.setAdapter(myViewAdpter);
				break;
			case FusionCode.GET_DATA_FAIL:
				progressDialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取消息列表
	 * 
	 */
	private void GetMessageManagerList() {
		MessageManagerList mGMessageManagerList = new MessageManagerList(
				FusionField.phone);
		mGMessageManagerList.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveError(int statusCode, String errorMsg) {
				// An error, an unsuccessful response and no network all end as GET_DATA_FAIL. That
				// code only closes the dialog and attaches no adapter.
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}

			@Override
			public void onReceiveData(Object mobj) {

				MessageManagerListModel mMessageManagerListModel = (MessageManagerListModel) mobj;

				if (mMessageManagerListModel.issuccess) {
					// The field is assigned before the success code is posted, so the handler
					// builds the adapter over the new list.
					mMessageManagerModel = mMessageManagerListModel.mlist;
					mhandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
				} else {
					mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int statusCode, String errorMsg) {

				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}

			// Headers are not used.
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
			return mMessageManagerModel.size();
		}

		public Object getItem(int i) {
			// Returns the position, not the message. Rows read mMessageManagerModel directly.
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// For a recycled row this fresh holder is replaced by the one in the row's tag, so
			// findViewById runs once per inflated row.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.knowaid_item, null);
				convertView.setTag(holder);
				holder.tvPkgName = (TextView) convertView
						.findViewById(R.id.text_view);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row shows only the FSNR text of its message.
			holder.tvPkgName.setText(mMessageManagerModel.get(position).FSNR);

			return convertView;
		}

		class ViewHolder {
			TextView tvPkgName;
		}

	}
}
