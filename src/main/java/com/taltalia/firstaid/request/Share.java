/*
 * Shares content on behalf of a user through the fenxiang endpoint. The reply's boolean "success"
 * becomes the Boolean result, and a malformed reply yields false.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 * 
 */
public class Share extends HttpDataBase {

	private String userid;
	private String lxfs;
	private String nr;

	public Share(String userid, String lxfs, String nr) {
		this.userid = userid;
		this.lxfs = lxfs;
		this.nr = nr;
	}

	@Override
	protected String initUrl() {
		// Only nr passes through urlEncode. userid and lxfs are appended as given, so they must
		// already be valid query text.
		String u = FusionField.URL + "/hospital/fenxiang.do?" + "userid="
				+ userid + "&lxfs=" + lxfs + "&nr=" + urlEncode(nr);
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
