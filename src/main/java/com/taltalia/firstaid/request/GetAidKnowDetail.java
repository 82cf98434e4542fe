/*
 * Fetches one item by id from getjjzs and maps data.BT, data.ID and data.MS into an AidKnowModel's
 * title, id and content.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.AidKnowModel;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAidKnowDetail extends HttpDataBase {

	private String id;

	public GetAidKnowDetail(String id) {
		this.id = id;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/getjjzs.do?id="
				+encode(id);
	}

	/**
	 * Encodes the id as UTF-8 query text; a null id is sent as "null".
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
		// Returned in every case, so callers check issuccess rather than null.
		AidKnowModel model = new AidKnowModel();

		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			JSONObject ob = mj.getJSONObject("data");
			// All three keys are read before any field is assigned, so a missing key leaves title,
			// id and content all null and issuccess false.
			String Bt = ob.getString("BT");
			String ID = ob.getString("ID");
			String MS = ob.getString("MS");
			model.title = Bt;
			model.id = ID;
			model.content = MS;
			model.issuccess = msu?true:false;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return model;
	}

}
