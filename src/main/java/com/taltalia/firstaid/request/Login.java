/*
 * Signs in with a phone number and password and returns a Boolean. When the reply's integer
 * "success" equals 1, it passes dh, userid and the entered password to DbManager.SaveLogin. It
 * also publishes dh and userid in FusionField for later requests such as GetPersonalInformation.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 * 
 */
public class Login extends HttpDataBase {

	private String mword; // 用户名
	private String mpass; // 密码

	public Login(String word, String pass) {
		mword = word;
		mpass = pass;

	}

	@Override
	protected String initUrl() {
		String u = FusionField.URL + "/hospital/userlogin.do?" + "dh=" + urlEncode(mword)
				+ "&mm=" + urlEncode(mpass);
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
		boolean su = false;
		String dh = null;
		String userid = null;
		// Starting at 0 makes any parse failure count as a failed login.
		int msu = 0;
		try {
			JSONObject mj = new JSONObject(responseStr);
			// Keys are read in the order dh, userid, success. If an earlier key is missing,
			// success is never read, so msu stays 0. "success" must be numeric here, unlike the
			// boolean other requests expect.
			dh = mj.getString("dh");
			userid = mj.getString("userid");
			msu = mj.getInt("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (msu == 1) {
			su = true;
			DbManager.SaveLogin(dh, userid, mpass);
			FusionField.id = userid;
			FusionField.phone =dh; 	
		} else {
			su = false;
		}
		return su;
	}

}
