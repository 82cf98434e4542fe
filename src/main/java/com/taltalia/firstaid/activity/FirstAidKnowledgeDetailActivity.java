/*
 * Shows the title and content of one first aid knowledge entry, chosen by the "id" string extra.
 * onCreate shows the progress dialog and requests the entry. The listener stores a successful
 * model in mmAidKnowModel and posts a success or fail code. mhandler then closes the dialog and,
 * on success, fills both text views from that field. It reuses the list screen's GET_AID_KONWLEDGE
 * codes.
 */
package com.taltalia.firstaid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.AidKnowModel;
import com.taltalia.firstaid.request.GetAidKnowDetail;
import com.taltalia.firstaid.util.FusionCode;

import org.apache.http.Header;

public class FirstAidKnowledgeDetailActivity extends BaseActivity {

	TextView title, content;

	AidKnowModel mmAidKnowModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristaidknowdetail);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		// getStringExtra returns null when the caller put no "id" extra, as the list screen's lin1
		// click does. That null is passed to the request as is.
		String id = getIntent().getStringExtra("id");
		initTitleBar();
		progressDialog.show();
		GetAidKnowDetail(id);
	}

	Handler mhandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case FusionCode.GET_AID_KONWLEDGE_SUCCESS:
				progressDialog.cancel();
				// mmAidKnowModel is set only when issuccess is true, and it is set before this
				// code is posted, so it is non-null here.
				title.setText(mmAidKnowModel.title);
				content.setText(mmAidKnowModel.content);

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
	 * 获取急救常识详情
	 * 
	 */
	private void GetAidKnowDetail(String id) {
		GetAidKnowDetail mGetAidKnowList = new GetAidKnowDetail(id);
		mGetAidKnowList.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveError(int statusCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_AID_KONWLEDGE_FAIL);
			}

			@Override
			public void onReceiveData(Object mobj) {
				AidKnowModel mAidKnowModel = (AidKnowModel) mobj;

				if (mAidKnowModel.issuccess) {
					mmAidKnowModel = mAidKnowModel;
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
}
