/*
 * Collects a phone number, an email address and message text, and submits them with FusionField.id
 * as a feedback request. The confirm button checks the phone and email fields, shows the progress
 * dialog and calls Feedback. Feedback's listener posts GET_DATA_SUCCESS or GET_DATA_FAIL to
 * mhandler, and the handler toasts the result, closes the dialog and finishes the activity on
 * success.
 */
package com.taltalia.firstaid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.request.UserCallBcak;
import com.taltalia.firstaid.util.CommomUtils;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import org.apache.http.Header;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView  complete;
	private Button sure;
	private EditText email,content,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTitleBar();
		email=(EditText) findViewById(R.id.email);
		phone= (EditText) findViewById(R.id.phone);
		content= (EditText) findViewById(R.id.content);
		sure=(Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phone_st = phone.getText().toString();
				String email_st= email.getText().toString();
				
				String content_st=content.getText().toString();
				// The phone text and the pattern ^[0-9]*$ go to CommomUtils.zz, and the text must
				// also be exactly 11 characters. The email only has to contain "@", and the
				// content is sent unchecked, even when empty. Phone errors are reported before
				// email errors.
				if (CommomUtils.zz("^[0-9]*$",phone_st)
						&& phone_st.length()==11) {
					if(email_st.contains("@")){
						progressDialog.show();
						Feedback(phone_st,FusionField.id,content_st,email_st);
					}else{
						Toast.makeText(FeedbackActivity.this,"邮箱格式不正确",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(FeedbackActivity.this,"电话格式不正确",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Created on the main thread, so request results are handled there; other message codes are
	 * ignored.
	 */
	Handler mhandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
			case FusionCode.GET_DATA_SUCCESS:
				showToast("反馈成功");
				progressDialog.cancel();
				finish();
				break;
			case FusionCode.GET_DATA_FAIL:
				showToast("反馈失败");
				progressDialog.cancel();
				break;
            }
        }
    };

	
	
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
	 * The reply is treated as a Boolean. A false value, a server error and no connection all lead
	 * to GET_DATA_FAIL.
	 */
	private void Feedback(String phone,String id,String content,String email){
		UserCallBcak mLogin =new UserCallBcak(phone, id, content, email);
		mLogin.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}
			@Override
			public void onReceiveData(Object responseObj) {
				boolean success=(Boolean) responseObj;
				if(success){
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
