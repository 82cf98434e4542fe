/*
 * Downloads the message list for a phone number. Each entry of "rows" becomes a
 * MessageManagerModel holding seven string fields. The entries are collected in a
 * MessageManagerListModel together with the success flag. Rows are parsed before success is
 * consulted.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.MessageManagerListModel;
import com.taltalia.firstaid.model.MessageManagerModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManagerList extends HttpDataBase {
	private String phone; // 电话号码

	public MessageManagerList(String string) {
		this.phone = string;
	}

	@Override
	protected String initUrl() {
		String u = FusionField.URL + "/hospital/getMessageList.do?"
				+ "dh=" + phone;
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

		MessageManagerListModel mMessageManagerListModel = new MessageManagerListModel();
		ArrayList<MessageManagerModel> mlist = new ArrayList<MessageManagerModel>();
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// "rows" is mandatory. Without it, getJSONArray throws and the returned model gets
			// neither a list nor a success flag.
			JSONArray rows = mj.getJSONArray("rows");
			if (rows != null) {
				// If one row lacks any of the seven keys, the whole parse aborts. Rows already
				// parsed are lost, because mlist is attached to the model only after the loop.
				for (int i = 0; i < rows.length(); i++) {
					JSONObject ob = rows.getJSONObject(i);
					String FSRSJ = ob.getString("FSRSJ");
					String FSNR = ob.getString("FSNR");
					String FSR = ob.getString("FSR");
					String ID = ob.getString("ID");
					String JSR = ob.getString("JSR");
					String JSRSJ = ob.getString("JSRSJ");
					String FSSJ = ob.getString("FSSJ");
					MessageManagerModel model = new MessageManagerModel();
					model.FSRSJ = FSRSJ;
					model.FSNR = FSNR;
					model.FSR = FSR;
					model.ID = ID;
					model.JSR = JSR;
					model.JSRSJ = JSRSJ;
					model.FSSJ = FSSJ;
					mlist.add(model);
				}

			}
			// For example, {"success":false,"rows":[]} gives an empty list with issuccess false.
			// {"success":true,"rows":[one full object]} gives a one-element list with issuccess
			// true.
			if (msu) {
				su = true;
			} else {
				su = false;
			}
			mMessageManagerListModel.mlist = mlist;
			mMessageManagerListModel.issuccess = su;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mMessageManagerListModel;
	}
}
