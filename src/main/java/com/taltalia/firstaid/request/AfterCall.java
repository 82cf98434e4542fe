/*
 * Sends five caller-supplied strings as query parameters to the insertgrxx endpoint and reduces
 * the reply to a Boolean. initUrl URL-encodes each value, initBody supplies an empty JSON object,
 * and transferDataStr reads only the success key.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterCall extends HttpDataBase {
	private String dh;
	private String szhm;
	private String dqwz;
	private String zbx;
	private String zby;

	public AfterCall(String dh,String szhm,String dqwz,String zbx,String zby) {
		this.dh = dh;
		this.szhm = szhm;
		this.dqwz = dqwz;
		this.zbx = zbx;
		this.zby = zby;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/insertgrxx.do?hjhm=" + encode(dh)+"&szhm="+encode(szhm)+
				"&dqwz="+encode(dqwz)+"&zbx="+encode(zbx)+"&zby="+encode(zby);
	}

	/**
	 * URL-encodes as UTF-8, so a value like "a b&c" becomes "a+b%26c" and cannot split into extra
	 * parameters; a null field is sent as the text "null" via String.valueOf.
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
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);
		// Stays false when the reply cannot be parsed or lacks a boolean success key.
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
