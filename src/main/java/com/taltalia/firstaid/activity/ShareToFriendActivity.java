/*
 * Lists the contacts stored locally for FusionField.id. A tap sends the text in the content field
 * to that contact's number through a Share request. The progress dialog shows from the tap until
 * the handler gets a success or failure message. The request's callbacks only post those messages;
 * the handler cancels the dialog and shows the result as a toast.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.request.Share;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import java.util.List;

import org.apache.http.Header;

/**
 * Lists the user's local contacts. Tapping one sends the typed text to that contact's number.
 */
public class ShareToFriendActivity extends BaseActivity {

	ListView mlist;
	EditText content;
	List<FriendModel> getFriendModelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_friend);
		initTitleBar();
		content = (EditText) findViewById(R.id.content);
		mlist = (ListView) findViewById(R.id.mlist);
		// Loaded once in onCreate, and the adapter and the click handler both index it by
		// position. Contacts added later appear only when the screen is created again.
		getFriendModelList = DbManager.getAllFriend(FusionField.id);
		mlist.setAdapter(new MyViewAdpter(this));
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				progressDialog.show();
				// The text is read at tap time, so an empty field shares an empty message.
				Share(getFriendModelList.get(position).lxfs, content.getText().toString());
			}
		});
	}

	/**
	 * The handler is created while the activity is built on the main thread, so messages posted
	 * from the request's worker callbacks are handled there, where the dialog and toasts may be
	 * touched.
	 */
	Handler mhandler = new Handler() {
		public void dispatchMessage(Message msg) {
			// The default dispatch runs first. The switch then acts on the two result codes and
			// ignores any other.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case FusionCode.GET_DATA_SUCCESS:
				progressDialog.cancel();
				showToast("分享成功");
				break;
			case FusionCode.GET_DATA_FAIL:
				progressDialog.cancel();
				showToast("分享失败");
				break;
			}
		}
	};

	private void Share(String lxfs, String nr) {
		Share mShare = new Share(FusionField.id, lxfs, nr);
		// Errors, a missing network and a false reply all become GET_DATA_FAIL; headers are
		// ignored.
		mShare.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}

			@Override
			public void onReceiveData(Object responseObj) {
				boolean success = (Boolean) responseObj;
				if (success) {
					mhandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
				} else {
					mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}
		});
	}

	public class MyViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyViewAdpter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return getFriendModelList.size();
		}

		/**
		 * Returns the position itself, not the contact; callers read getFriendModelList directly.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Each row shows the xm and lxfs of the contact at that position, the same lxfs a tap
		 * shares to.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.share_to_friend_item, null);
			TextView name = (TextView) v.findViewById(R.id.name);
			TextView lxfs = (TextView) v.findViewById(R.id.lxfs);
			name.setText(getFriendModelList.get(position).xm);
			lxfs.setText(getFriendModelList.get(position).lxfs);
			return v;
		}
	}
}
