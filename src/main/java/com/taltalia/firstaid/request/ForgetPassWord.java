/*
 * Sends dh, mm and yzm as encoded query parameters to updatePasswd and returns the reply's success
 * key as a Boolean, false when the reply cannot be parsed.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWord extends HttpDataBase {
	private String dh;
	private String mm;
	private String yzm;

	public ForgetPassWord(String dh,String mm,String yzm) {
		this.dh = dh;
		this.mm = mm;
		this.yzm = yzm;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/updatePasswd.do?dh=" + encode(dh)+"&mm="+encode(mm)+"&yzm="+encode(yzm);
	}

	/**
	 * Each value is UTF-8 URL-encoded, so "x&y=z" goes out as "x%26y%3Dz"; the catch branch only
	 * wraps a checked exception that Java never raises for UTF-8.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		// The request carries no body content; all input travels in the URL.
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);
		Boolean msu = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			msu = mj.getBoolean("success");


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msu ?true :false;
	}

}
