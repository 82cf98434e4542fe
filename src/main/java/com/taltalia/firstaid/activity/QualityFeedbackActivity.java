/*
 * Loads a service record from the server and lets the user rate it and send feedback. Each
 * onResume calls getdata, whose callback stores the reply in mNoticeModel and posts a result code
 * to mHandler. The handler then fills the labels and binds the list adapter, which reads rows from
 * mNoticeModel. Tapping the submit button collects the radio choice, the reason text and the star
 * rating, and commit sends them with the record's CASEID. Both requests show progressDialog before
 * sending, and replies, errors and lost network all post to mHandler, which cancels the dialog.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.NoticeModel;
import com.taltalia.firstaid.model.NoticeRowModel;
import com.taltalia.firstaid.request.initFwzlfk;
import com.taltalia.firstaid.request.insertfwpj;
import com.taltalia.firstaid.util.FusionCode;

import org.apache.http.Header;

public class QualityFeedbackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView sjdh;//司机
	private TextView sjxm;//联系电话
	private TextView ysxm;//		医院
	private TextView ysdh;//		联系电话
	private TextView cph;	//车牌号
	private TextView ssyy;//所属医院
	private EditText reason;//理由
	private TextView empty;
	/**
	 * Starts empty, so the adapter's count is valid before any reply arrives. getdata replaces the
	 * whole object on each reply, and the adapter always reads through this field.
	 */
	private NoticeModel mNoticeModel = new NoticeModel();
	private ListView mlist;
	private LinearLayout mLayout;// 列表区
	private MyViewAdpter myViewAdpter;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private Button button1;
	/**
	 * Holds the chosen satisfaction label between clicks and is never reset, so a submit with no
	 * radio button checked sends the previous label, or null if nothing was submitted before.
	 */
	private String satifi_le;
	private RatingBar mRatingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qualityfeedback);
		initTitleBar();
		sjdh = (TextView) findViewById(R.id.sjdh);
		sjxm = (TextView) findViewById(R.id.sjxm);
		ysxm = (TextView) findViewById(R.id.ysxm);
		ysdh = (TextView) findViewById(R.id.ysdh);
		cph = (TextView) findViewById(R.id.cph);
		ssyy = (TextView) findViewById(R.id.ssyy);
		mLayout = (LinearLayout) findViewById(R.id.lin1);
		mlist = (ListView) findViewById(R.id.mlist);
		empty = (TextView) findViewById(R.id.empty);
		button1 = (Button) findViewById(R.id.button1);
		reason = (EditText) findViewById(R.id.reason);
		button1.setOnClickListener(this);
		myViewAdpter = new MyViewAdpter(this);
		// Making the list area focusable and requesting focus here gives it the initial focus
		// instead of the reason field.
		mLayout.setFocusableInTouchMode(true);
		mLayout.setFocusable(true);
		mLayout.requestFocus();
		mRadioButton1 = (RadioButton) findViewById(R.id.very_satisfied);
		mRadioButton2 = (RadioButton) findViewById(R.id.satisfied);
		mRadioButton3 = (RadioButton) findViewById(R.id.unsatisfied);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the record and the list are reloaded and the
		// progress dialog is shown each time.
		getdata();
	}
	public class MyViewAdpter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;

		public MyViewAdpter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
			// Rows map one to one to mArrayList entries by position, with date, time and status
			// text taken from RQ, SJ and ZT.
			mNoticeRowModel = mNoticeModel.mArrayList.get(position);

			convertView = mInflater.inflate(R.layout.notice_item, null);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView xx = (TextView) convertView.findViewById(R.id.xx);

			date.setText(mNoticeRowModel.RQ);
			time.setText(mNoticeRowModel.SJ);
			xx.setText(mNoticeRowModel.ZT);

			return convertView;
		}

		class ViewHolder {
			public TextView tvPkgName;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			if (mRadioButton1.isChecked()) {
				satifi_le = "非常满意";
			}else if (mRadioButton2.isChecked()) {
				satifi_le = "满意";
			}else if (mRadioButton3.isChecked()) {
				satifi_le = "不满意";
				// An unsatisfied rating needs a non-empty reason. The break inside this if leaves
				// the whole switch, so commit is skipped and only the toast appears. A reason made
				// of one space still passes this check.
				if (reason.getEditableText().toString().equals("")) {
					Toast.makeText(this, "如果不满意请填入理由，谢谢", Toast.LENGTH_SHORT).show();
				break;
				}
				
			}commit(mNoticeModel.CASEID, satifi_le, reason.getEditableText().toString(), String.valueOf(mRatingBar.getRating()));
			break;

		default:
			break;
		}
	}
	/**
	 * Sends the satisfaction label as fwpj, the reason as yy and the rating as pjdf; for example,
	 * 3.5 stars arrives here as the string "3.5". The reply is read as a Boolean, and false posts
	 * FEEDBCAK_FAIL just as an error does.
	 */
	public  void commit(String caseid,String fwpj,String yy,String pjdf){
		progressDialog.show();
		insertfwpj minsertfwpj = new insertfwpj(caseid, fwpj, yy, pjdf);
		minsertfwpj.sendJsonRequest(new IDataHttpListener() {

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mHandler.sendEmptyMessage(FusionCode.FEEDBCAK_FAIL);
			}

			@Override
			public void onReceiveData(Object responseObj) {
				Boolean issuccess = (Boolean)responseObj;
				if (issuccess) {
					mHandler.sendEmptyMessage(FusionCode.FEEDBCAK_SUCCESS);
				}else {
					mHandler.sendEmptyMessage(FusionCode.FEEDBCAK_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mHandler.sendEmptyMessage(FusionCode.FEEDBCAK_FAIL);
			}
		});	
	}
	public void getdata(){
		progressDialog.show();
		initFwzlfk minitFwzlfk = new initFwzlfk();
		minitFwzlfk.sendJsonRequest(new IDataHttpListener() {

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mHandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}

			@Override
			public void onReceiveData(Object responseObj) {
				// The reply replaces mNoticeModel even when issuccess is false, so the previous
				// record is dropped in that case too.
				mNoticeModel = (NoticeModel) responseObj;
				if (mNoticeModel.issuccess) {
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
				} else
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mHandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}
		});
	}
	/**
	 * Results from both requests come through here. GET_DATA_SUCCESS and GET_DATA_FAIL come from
	 * getdata, and FEEDBCAK_SUCCESS and FEEDBCAK_FAIL come from commit. Each case cancels the progress
	 * dialog that its request showed.
	 */
	Handler mHandler = new Handler() {
		// Calling super first runs any posted callback before the switch. The handler is created
		// along with the activity, so these view updates run on that thread's looper.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case FusionCode.GET_DATA_SUCCESS:
				progressDialog.cancel();
				mLayout.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
				sjdh.setText("司机:" + mNoticeModel.SJXM);
				sjxm.setText("联系电话:" + mNoticeModel.SJDH);
				ysxm.setText("医院:" + mNoticeModel.YSXM);
				ysdh.setText("联系电话:" + mNoticeModel.YSDH);
				cph.setText("车牌号:" + mNoticeModel.CPH);
				ssyy.setText("所属医院:" + mNoticeModel.SSYY);
				// Setting the adapter again on each success makes the list redraw from the new
				// mNoticeModel, because its count and rows read that field.
				mlist.setAdapter(myViewAdpter);
				break;
			case FusionCode.GET_DATA_FAIL:
				progressDialog.cancel();
				// This is the reverse of the success case: the record area is hidden and the empty
				// placeholder is shown.
				mLayout.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
				Toast.makeText(QualityFeedbackActivity.this, "暂无数据",
						Toast.LENGTH_SHORT).show();
				break;
			case FusionCode.FEEDBCAK_SUCCESS:
				// 成功
				progressDialog.cancel();
				// finish only asks for the activity to close, so the toast created after it with
				// the activity as context is still shown.
				finish();
				Toast.makeText(QualityFeedbackActivity.this, "反馈成功",
						Toast.LENGTH_SHORT).show();
				break;
			case FusionCode.FEEDBCAK_FAIL:
				// 失败
				progressDialog.cancel();
				Toast.makeText(QualityFeedbackActivity.this, "反馈失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
