/*
 * Requests the getyhxz endpoint with no parameters and parses the reply into a MustKnowModel
 * holding data.NR.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.MustKnowModel;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自定义急救必知
 */
public class CustomMustKnow extends HttpDataBase {

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/getyhxz.do";
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);
		// Returned even when parsing fails, so the result is never null.
		MustKnowModel knowModel = new MustKnowModel();

		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			JSONObject data =mj.getJSONObject("data");
			String nr = data.getString("NR");
			knowModel.nr = nr;
			// Set only after NR is read, so a reply with success true but no data.NR still yields
			// issuccess false and nr null.
			knowModel.issuccess =msu?true:false;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return knowModel;
	}

}
