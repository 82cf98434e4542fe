/*
 * Login screen: it reads an account and password, refuses empty fields, and sends them through a
 * Login request whose listener callbacks post a success or failure code to mhandler. The handler
 * closes the progress dialog shown in onClick, shows a toast and, on success, opens
 * MainUiActivity. The register and forgotten-password links both open ChangePasswordActivity and
 * are told apart only by the "type" extra. Tapping the rela2 area hides the soft keyboard.
 */
package com.taltalia.firstaid.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.request.Login;
import com.taltalia.firstaid.util.FusionCode;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button              login;
	private TextView            register;
	private TextView            foget_password;
	private EditText            name;
	private EditText            password;
	private RelativeLayout      mrela2;
	private PendingIntent       operation;
	private AlarmManager        alarmManager;

	/**
	 * Results reach the UI only through this handler, which is built as a field initializer along
	 * with the activity; sendEmptyMessage queues the code, so the dialog, toast and navigation run
	 * on the handler's thread whatever thread the listener is called on.
	 */
	Handler         mhandler = new Handler() {
		                         @Override
		                         public void dispatchMessage(Message msg) {
			                         super.dispatchMessage(msg);
			                         switch (msg.what) {
			                         // 登录成功
			                         case FusionCode.GET_LOGIN_SUCCESS:
				                         progressDialog.cancel();
				                         showToast("登录成功");
				                         Intent mIntent = new Intent();
				                         mIntent.setClass(LoginActivity.this,
				                                 MainUiActivity.class);
				                         // This activity is not finished here, so it stays on the
				                         // back stack under the main screen.
				                         startActivity(mIntent);
				                         break;
			                         // 登录失败
			                         case FusionCode.GET_LOGIN_FAIL:
				                         progressDialog.cancel();
				                         showToast("登录失败");
				                         break;
			                         }
		                         }
	                         };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mrela2 = (RelativeLayout) findViewById(R.id.rela2);
		login = (Button) findViewById(R.id.button1);
		register = (TextView) findViewById(R.id.register);
		foget_password = (TextView) findViewById(R.id.foget_password);
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		foget_password.setOnClickListener(this);
		mrela2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Only an exactly empty string is refused; any other text, including spaces, is sent.
			// The dialog is shown before the request so that either result code can cancel it.
			if (name.getText().toString().equals("")
			        || password.getText().toString().equals("")) {
				showToast("账号或密码不能为空");
			} else {
				progressDialog.show();
				LoginIn(name.getText().toString(), password.getText().toString());
			}
			break;
		case R.id.rela2:
			// The tapped view's window token is the same window as the text fields, so it is
			// enough to close the keyboard.
			InputMethodManager imm = (InputMethodManager) this
			        .getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.register:
			Intent mIntent = new Intent();
			// Type 1 selects the register flow; the forgotten-password case below sends 2 to the
			// same activity.
			mIntent.putExtra("type", 1);
			mIntent.setClass(this, ChangePasswordActivity.class);
			this.startActivity(mIntent);
			break;
		case R.id.foget_password:
			Intent mIntent1 = new Intent();
			mIntent1.putExtra("type", 2);
			mIntent1.setClass(this, ChangePasswordActivity.class);
			this.startActivity(mIntent1);
			break;
		}

	}

	private void LoginIn(String word, String pass) {
		Login mLogin = new Login(word, pass);
		mLogin.sendJsonRequest(new IDataHttpListener() {

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}

			// An error, no network and a false result all send the same failure code, so the user
			// sees one message for all three.
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_LOGIN_FAIL);
			}

			@Override
			public void onReceiveData(Object responseObj) {
				// The response object must be a Boolean; true sends the success code and false the
				// failure code.
				boolean result = (Boolean) responseObj;
				if (result) {
					mhandler.sendEmptyMessage(FusionCode.GET_LOGIN_SUCCESS);
				} else {
					mhandler.sendEmptyMessage(FusionCode.GET_LOGIN_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_LOGIN_FAIL);
			}
		});
	}
}
