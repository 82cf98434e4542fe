/*
 * Fetches the full list from getjjzslist with no parameters and converts each element of the rows
 * array into an AidKnowModel, taking title, id and content from BT, ID and MS.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.AidKnowListModel;
import com.taltalia.firstaid.model.AidKnowModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAidKnowList extends HttpDataBase {

	private String dh;

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/getjjzslist.do";
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);
		AidKnowListModel mAidKnowListModel = new AidKnowListModel();
		ArrayList<AidKnowModel> mlist = new ArrayList<AidKnowModel>();

		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			JSONArray rows = mj.getJSONArray("rows");
			if (rows != null) {
				// Rows are appended in server order; an empty array gives an empty list with
				// issuccess taken from success.
				for (int i = 0; i < rows.length(); i++) {
					JSONObject ob = rows.getJSONObject(i);

					String Bt = ob.getString("BT");
					String ID = ob.getString("ID");
					String MS = ob.getString("MS");
					AidKnowModel model =new AidKnowModel();
					model.title = Bt;
					model.id = ID;
					model.content = MS;
					mlist.add(model);
				}
			}

		// Reached only when every row parsed; if any row lacks BT, ID or MS the exception skips
		// this, leaving mlist null and issuccess false.
		mAidKnowListModel.mlist = mlist;
		mAidKnowListModel.issuccess = msu?true:false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mAidKnowListModel;
	}

}
