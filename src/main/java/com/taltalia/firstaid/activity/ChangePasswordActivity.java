/*
 * Drives one screen for three account flows chosen by the "type" intent extra: registering,
 * recovering a forgotten password, and changing the password of the number held in
 * FusionField.phone. The user first requests an SMS code, and only a successful reply enables the
 * confirm button. Confirming validates the form and sends either a Register or a ForgetPassWord
 * request. Each request's listener turns every outcome into a FusionCode message on mhandler. The
 * handler then dismisses the progress dialog, shows a toast, and finishes the activity on success.
 */
package com.taltalia.firstaid.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.SmsModel;
import com.taltalia.firstaid.request.ForgetPassWord;
import com.taltalia.firstaid.request.MPassWord;
import com.taltalia.firstaid.request.Register;
import com.taltalia.firstaid.request.SendSms;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import org.apache.http.Header;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
	private Button sendSms,sure;
	private EditText getSms,password,password2,phone;
	private LinearLayout mchange_password;
	private TextView title;
	/**
	 * Flow selector read once in onCreate: 1 is register and is the default when the extra is
	 * absent, 2 is forgotten password, 3 is change password. The handler also reads it to word the
	 * password result toasts.
	 */
	int type;
	/**
	 * Holds the code string carried in msg.obj by a successful SMS reply.
	 */
	private String syzm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type=getIntent().getIntExtra("type", 1);
		if(type==1){
			setContentView(R.layout.change_password2);
			title=(TextView) findViewById(R.id.title);
			title.setText("注册");
		}else if(type==2){
			// Types 2 and 3 share this layout and differ only in the title and in how the phone
			// field is set up below.
			setContentView(R.layout.change_password);
			title=(TextView) findViewById(R.id.title);
			title.setText("忘记密码");
		}else if(type==3){
			setContentView(R.layout.change_password);
			title=(TextView) findViewById(R.id.title);
			title.setText("修改密码");
		}
		initTitleBar();
		mchange_password=(LinearLayout) findViewById(R.id.change_password);
		phone=(EditText) findViewById(R.id.phone);
		// When changing the password, the number comes from FusionField.phone and is locked so the
		// user cannot edit it.
		if(type==3){
			phone.setText(FusionField.phone);
			phone.setEnabled(false);
		}
		sendSms=(Button) findViewById(R.id.send_sms);
		getSms= (EditText) findViewById(R.id.getSms);
		password= (EditText) findViewById(R.id.password);
		password2= (EditText) findViewById(R.id.password2);
		sure=(Button) findViewById(R.id.sure);
		sendSms.setOnClickListener(this);
		sure.setOnClickListener(this);
		mchange_password.setOnClickListener(this);
		// Confirm stays disabled until an SMS code request succeeds; the GET_SMS_SUCCESS case in
		// mhandler is the only place that enables it.
		sure.setEnabled(false);
		progressDialog.setCancelable(false);
	}
	 /**
	  * Created as a field while the activity is constructed on the main thread, so it delivers on
	  * the main looper. All widget, toast and finish calls for request results happen in this
	  * switch, and messages with other codes are ignored.
	  */
	 Handler mhandler = new Handler() {
	        @Override
	        public void dispatchMessage(Message msg) {
	            super.dispatchMessage(msg);
	            switch (msg.what) {
				case FusionCode.GET_REGISTER_SUCCESS:
					progressDialog.dismiss();
					showToast("注册成功");
					finish();
					break;
				case FusionCode.GET_REGISTER_FAIL:
					progressDialog.dismiss();
					showToast("注册失败");
					break;
				case FusionCode.GET_SMS_SUCCESS:
					sure.setEnabled(true);
					progressDialog.dismiss();
					String yzm = (String) msg.obj;
					syzm=yzm;
					break;
				case FusionCode.GET_SMS_FAIL:
					progressDialog.dismiss();
					showToast("验证码失败");
					break;
				case FusionCode.F_PASSWORD_SUCCESS:
					progressDialog.dismiss();
					if(type==2){
						showToast("找回密码成功");
					}else{
						showToast("修改密码成功");
					}
					finish();
					break;
				case FusionCode.F_PASSWORD_FAIL:
					progressDialog.dismiss();
					if(type==2){
						showToast("找回密码失败");
					}else{
						showToast("修改密码失败");
					}
					break;
	            }
	        }
	    };
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_sms:
			// Empty input gets its own prompt. Otherwise the text must be exactly 11 characters
			// starting with "1" before a code is requested; a ten-character entry, for example, is
			// rejected without any network call.
			if(phone.getText().toString().equals("")){
				showToast("请输入手机号");
			}else{
				if(phone.getText().length()==11&&phone.getText().toString().startsWith("1")){
					progressDialog.show();
					SendSms(phone.getText().toString());
				}else{
					showToast("请输入正确的手机号");
				}
			}
			break;
		case R.id.sure:
			String pass_st=password.getText().toString();
			String pass_st2=password2.getText().toString();
			String phone_st=phone.getText().toString();
			String yzm_st=getSms.getText().toString();
			if(type==1){
				// All four fields must be non-empty and the two passwords equal. On failure a
				// mismatch is checked first, so empty fields with unequal passwords show the
				// mismatch toast. Only equal passwords with some empty field reach the generic
				// message.
				if(!pass_st.equals("")&&!pass_st2.equals("")&&!phone_st.equals("")&&!yzm_st.equals("")&&pass_st.equals(pass_st2)){
					progressDialog.show();
					Register(phone_st, pass_st, yzm_st);
				}else{
					if(!pass_st.equals(pass_st2)){
						showToast("密码两次不一致");
					}else{
						showToast("错误注册信息");
					}
				}
			}else{
				if(!pass_st.equals("")&&!pass_st2.equals("")&&!phone_st.equals("")&&!yzm_st.equals("")&&pass_st.equals(pass_st2)){
					progressDialog.show();
					ForgetPassWord(phone_st, pass_st, yzm_st);
				}else{
					if(!pass_st.equals(pass_st2)){
						showToast("密码两次不一致");
					}else{
						showToast("错误信息");
					}
				}
			}
			break;
		// Tapping the background container hides the soft keyboard for the view that currently has
		// focus.
		case R.id.change_password:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Asks the server to text a code to the number. The reply is cast to SmsModel, and only
	 * issuccess true yields GET_SMS_SUCCESS with the code in msg.obj. Errors, no network and a
	 * false flag all map to GET_SMS_FAIL.
	 */
	private void SendSms(String phone){
		SendSms mRegister =new SendSms(phone);
		mRegister.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_SMS_FAIL);
			}
			@Override
			public void onReceiveData(Object responseObj) {
				SmsModel smsModel=(SmsModel) responseObj;
				if(smsModel.issuccess){
					Message msg = new Message();
					msg.obj = smsModel.yzm;
					msg.what = FusionCode.GET_SMS_SUCCESS;
					mhandler.sendMessage(msg);
				}else{
					mhandler.sendEmptyMessage(FusionCode.GET_SMS_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_SMS_FAIL);
			}
		});
	}
	/**
	 * Sends the phone number, password and code. The reply object is treated as a Boolean, and an
	 * error, a lost connection or a false value each become GET_REGISTER_FAIL.
	 */
	private void Register(String phone,String mm,String yzm){
		Register mRegister =new Register(phone, mm, yzm);
		mRegister.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_REGISTER_FAIL);
			}
			@Override
			public void onReceiveData(Object responseObj) {
				boolean success=(Boolean) responseObj;
				if(success){
					mhandler.sendEmptyMessage(FusionCode.GET_REGISTER_SUCCESS);
				}else{
					mhandler.sendEmptyMessage(FusionCode.GET_REGISTER_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_REGISTER_FAIL);
			}
		});
	}
	/**
	 * Same shape as Register, but it reports through F_PASSWORD_SUCCESS and F_PASSWORD_FAIL so the
	 * handler can word the toast by type.
	 */
	private void ForgetPassWord(String phone,String mm,String yzm){
		ForgetPassWord mForgetPassWord =new ForgetPassWord(phone, mm, yzm);
		mForgetPassWord.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
			}
			@Override
			public void onReceiveData(Object responseObj) {
				boolean success=(Boolean) responseObj;
				if(success){
					mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_SUCCESS);
				}else{
					mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
			}
		});
	}
	/**
	 * Mirrors ForgetPassWord, using an MPassWord request with the same result codes.
	 */
	private void MPassWord(String phone,String mm,String yzm){
		MPassWord mMPassWord =new MPassWord(phone, mm, yzm);
		mMPassWord.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
			}
			@Override
			public void onReceiveData(Object responseObj) {
				boolean success=(Boolean) responseObj;
				if(success){
					mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_SUCCESS);
				}else{
					mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.F_PASSWORD_FAIL);
			}
		});
	}
}
