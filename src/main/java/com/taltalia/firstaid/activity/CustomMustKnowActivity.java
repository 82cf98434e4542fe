/*
 * Shows a single block of text fetched from the server as soon as the screen opens. onCreate puts
 * loading text in place, shows the progress dialog and starts the CustomMustKnow request. The
 * listener stores the reply in mMustKnowModel and posts a result code to mhandler. The handler
 * then replaces the text with the model's nr field or with a no-data message, and closes the
 * dialog.
 */
package com.taltalia.firstaid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.MustKnowModel;
import com.taltalia.firstaid.request.CustomMustKnow;
import com.taltalia.firstaid.util.FusionCode;

import java.util.ArrayList;

import org.apache.http.Header;

public class CustomMustKnowActivity extends BaseActivity implements View.OnClickListener {
	    ArrayList<String> mArrayList;
	      LayoutInflater mInflater;
	      private ListView mListView;
	      private TextView mcontent;
	      private MustKnowModel mMustKnowModel;
	      private Button sure;
	      @Override
	      protected void onCreate(Bundle savedInstanceState) {
	              super.onCreate(savedInstanceState);
	              setContentView(R.layout.custom_must_know);
	              mcontent=(TextView) findViewById(R.id.text);
	              // This placeholder stays visible until the handler receives a result message.
	              mcontent.setText("数据获取中....");
	              progressDialog.show();
	              CustomMustKnow();
	      }
	      @Override
	      public void onClick(View v) {
	              switch (v.getId()) {
	              case R.id.back:
	                      finish();
	                      break;
	              default:
	                      break;
	              }
	      }
	      /**
	       * Runs on the main looper because it is created as a field while the activity is
	       * constructed on the main thread. GET_DATA_SUCCESS relies on mMustKnowModel having been
	       * assigned before the message was sent.
	       */
	      Handler mhandler = new Handler() {
	        @Override
	        public void dispatchMessage(Message msg) {
	            super.dispatchMessage(msg);
	            switch (msg.what) {
				case FusionCode.GET_DATA_SUCCESS:
					mcontent.setText(mMustKnowModel.nr);
					progressDialog.cancel();
					break;
				case FusionCode.GET_DATA_FAIL:
					mcontent.setText("暂无数据");
					progressDialog.cancel();
					break;
	            }
	        }
	    };

	      private void CustomMustKnow(){
	    	  CustomMustKnow mCustomMustKnow =new CustomMustKnow();
	    	  mCustomMustKnow.sendJsonRequest(new  IDataHttpListener() {
	  			@Override
	  			public void onReceiveHeaders(Header[] headers) {
	  			}
	  			@Override
	  			public void onReceiveError(int errorCode, String errorMsg) {
	  				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
	  			}
	  			@Override
	  			public void onReceiveData(Object responseObj) {
	  				// The model is stored before posting so the handler can read nr. A reply with
	  				// issuccess false is shown the same way as a network error.
	  				mMustKnowModel=(MustKnowModel) responseObj;
	  				if(mMustKnowModel.issuccess){
	  					mhandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
	  				}else{
	  					mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
	  				}
	  			}

	  			@Override
	  			public void onNetNotConnected(int errorCode, String errorMsg) {
	  				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
	  			}
	  		});
	      }
}
