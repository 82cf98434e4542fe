/*
 * Queries getlxrList with FusionField.id as the userid parameter and reduces the reply to a
 * Boolean: the success value, provided a rows array is also present.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriend extends HttpDataBase {
	private String dh;
	private String mm;
	private String yzm;

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/getlxrList.do?userid=" + FusionField.id;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);
		Boolean msu = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean success = mj.getBoolean("success");
			// a missing "rows" array counts as failure
			mj.getJSONArray("rows");
			// Assigned only after both lookups succeed; the rows content itself is not parsed or
			// returned.
			msu = success;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msu ?true :false;
	}

}
