/*
 * Fetches a notice for FusionField.phone through GetNotice and shows dispatch details plus a list
 * of rows. getdata sends the request; its listener stores the reply in mNoticeModel and posts a
 * success or fail code to mHandler, which writes the views that onCreateView looked up. The
 * adapter reads mNoticeModel.mArrayList directly and is attached only on success. The header,
 * error and no-network callbacks are empty, so those outcomes leave the screen as it was.
 */
package com.taltalia.firstaid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.NoticeModel;
import com.taltalia.firstaid.model.NoticeRowModel;
import com.taltalia.firstaid.request.GetNotice;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import org.apache.http.Header;

public class NoticeFragment extends Fragment {
	private View view;

	private TextView text1;
	private TextView sjdh;
	private TextView sjxm;
	private TextView ysxm;
	private TextView ysdh;
	private TextView cph;
	private ListView mlist;

	private MyViewAdpter myViewAdpter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.noticeframent, container, false);
		text1 = (TextView)view.findViewById(R.id.text1);
		sjdh = (TextView)view.findViewById(R.id.sjdh);
		sjxm = (TextView)view.findViewById(R.id.sjxm);
		ysxm = (TextView)view.findViewById(R.id.ysxm);
		ysdh = (TextView)view.findViewById(R.id.ysdh);
		cph = (TextView)view.findViewById(R.id.cph);
		mlist = (ListView)view.findViewById(R.id.mlist);
		myViewAdpter = new MyViewAdpter(getActivity());
		// Placeholder text that stays until a successful reply replaces it or a failed one
		// restores it.
		text1.setText("暂无120数据");
		getdata();
		return view;
	}
	/**
	 * Public hook for the host to re-fetch; it just repeats the request made in onCreateView.
	 */
	public void refresh(){
		getdata();
	}
	/**
	 * Shared by the listener, the handler and the adapter, and replaced whole by each reply.
	 * Because the adapter is attached only on success, it first reads this field after a
	 * successful reply has replaced it.
	 */
	private NoticeModel mNoticeModel = new NoticeModel();
	public void getdata(){
		GetNotice mGetNotice = new GetNotice(FusionField.phone);
		mGetNotice.sendJsonRequest(new IDataHttpListener(){
			@Override
			public void onReceiveHeaders(Header[] headers) {
				
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				
			}
			@Override
			public void onReceiveData(Object responseObj) {
				// The model is replaced before the message is posted, so the handler and adapter
				// read this reply's data.
				mNoticeModel = (NoticeModel)responseObj;
				if(mNoticeModel.issuccess){
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
				}
			}
			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				
			}
		});
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity has no screen to fill.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// GET_DATA_SUCCESS fills in the dispatch details. GET_DATA_FAIL restores the placeholder.
			case FusionCode.GET_DATA_SUCCESS:
				sjdh.setText("司机:"+mNoticeModel.SJXM);
				sjxm.setText("联系电话:"+mNoticeModel.SJDH);
				ysxm.setText("医院:"+mNoticeModel.YSXM);
				ysdh.setText("联系电话:"+mNoticeModel.YSDH);
				cph.setText("车牌号:"+mNoticeModel.CPH);
				text1.setText("120救护车已到达，请注意接车");
				// Re-attaching on each success makes the list redraw from the current model's
				// rows.
				mlist.setAdapter(myViewAdpter);
				break;
			case FusionCode.GET_DATA_FAIL:
				text1.setText("暂无120数据");
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	public class MyViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public MyViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows the latest model, for example three rows in mArrayList give three
			// list items.
			return mNoticeModel.mArrayList.size();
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
			NoticeRowModel mNoticeRowModel = new NoticeRowModel();
			mNoticeRowModel = mNoticeModel.mArrayList.get(position);

			// Each row inflates notice_item and fills its three text views from the row's RQ, SJ
			// and ZT fields.
			View view = mInflater.inflate(R.layout.notice_item, null);
			TextView date = (TextView)view.findViewById(R.id.date);
			TextView time = (TextView)view.findViewById(R.id.time);
			TextView xx = (TextView)view.findViewById(R.id.xx);
			date.setText(mNoticeRowModel.RQ);
			time.setText(mNoticeRowModel.SJ);
			xx.setText(mNoticeRowModel.ZT);
			return view;
		}

		class ViewHolder {
			TextView tvPkgName;
		}
	}
}
