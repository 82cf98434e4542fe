/*
 * Registers an account by sending phone, password and verification code to inserUserInfo. The
 * reply's boolean "success" is returned as a Boolean.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class Register extends HttpDataBase {

	private String dh; // 电话号码
	private String mm; // 密码
	private String yzm; // 验证码

	public Register(String dh, String mm, String yzm) {
		this.dh = dh;
		this.mm = mm;
		this.yzm = yzm;
	}

	@Override
	protected String initUrl() {
		// Parameter names and order match MPassWord; only the endpoint differs.
		String u = FusionField.URL + "/hospital/inserUserInfo.do?" + "dh=" + urlEncode(dh)
				+ "&mm=" + urlEncode(mm) + "&yzm=" + urlEncode(yzm);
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
		// A malformed reply or a missing "success" leaves this false, so callers see a failed
		// registration rather than an exception.
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			if (msu) {
				su = true;
			} else {
				su = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return su;
	}

}
