/*
 * Submits user feedback to the insertyjfk endpoint and returns the reply's boolean "success".
 * Content and email go through urlEncode, while id and phone are appended as given.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.SmsModel;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCallBcak extends HttpDataBase {
	private String id;
	private String phone;
	private String content;
	private String email;

	/**
	 * The constructor order is phone, id, content, email. The URL uses a different order: id
	 * becomes fkr, phone becomes fkrdh, content becomes fknr and email becomes fjryx.
	 */
	public UserCallBcak(String phone, String id, String content, String email) {
		this.phone = phone;
		this.id = id;
		this.content = content;
		this.email = email;

	}

	@Override
	protected String initUrl() {

		String u = FusionField.URL + "/hospital/insertyjfk.do?" +

		"fknr=" + urlEncode(content) +

		"&fkr=" + id +

		"&fkrdh=" + phone +

		"&fjryx=" + urlEncode(email);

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
		// A parse failure or a missing "success" leaves this false, so the method returns false
		// rather than throwing.
		boolean su = false;
		SmsModel mSmsModel = new SmsModel();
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
