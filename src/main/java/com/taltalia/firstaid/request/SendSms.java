/*
 * Asks an SMS service to send a verification code to a phone number. The reply's success flag and
 * "result" text are returned in an SmsModel. The service base URL comes from the system property
 * firstaid.sms, with a built-in default host when the property is unset. It is separate from
 * FusionField.URL used by the other requests.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.SmsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSms extends HttpDataBase {
	private String phone; // 电话号码

	public SendSms(String dh) {
		this.phone = dh;
	}

	@Override
	protected String initUrl() {
		String u = System.getProperty("firstaid.sms", "http://203.0.113.10:8088")
				+ "/BELIEVE/sendSmsController/send.do?phone="
				+ phone;
		return u;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);

		SmsModel mSmsModel = new SmsModel();
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// "result" is read even on failure. If it is missing, both assignments are skipped.
			String yzm = mj.getString("result");
			if (msu) {
				su = true;
			} else {
				su = false;
			}
			mSmsModel.issuccess = su;
			mSmsModel.yzm = yzm;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSmsModel;
	}
}
