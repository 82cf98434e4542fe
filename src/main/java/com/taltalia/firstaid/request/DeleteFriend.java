/*
 * Asks the deletelxr endpoint to delete the entry with the given id and returns a DeleteFriModel
 * echoing that id with the server's success flag.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.DeleteFriModel;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriend extends HttpDataBase {
	private String id;

	public DeleteFriend(String id) {
		this.id = id;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/deletelxr.do?id="
				+ encode(id);
	}

	/**
	 * UTF-8 URL encoding keeps reserved characters in id from altering the query; a null id is
	 * sent as "null".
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
		DeleteFriModel mDeleteFriModel = new DeleteFriModel();
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// The id is copied only after success parses, so on a JSONException the model comes
			// back with id null and issuccess false.
			mDeleteFriModel.id = id;
			mDeleteFriModel.issuccess = msu ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mDeleteFriModel;
	}

}
