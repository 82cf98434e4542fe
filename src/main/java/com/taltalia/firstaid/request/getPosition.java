/*
 * Fetches a position record keyed by a phone-style value. initUrl puts dh in the query string,
 * initBody sends an empty JSON object, and transferDataStr turns the reply into a GetPositionModel
 * whose issuccess flag is set last.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.GetPositionModel;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

public class getPosition extends HttpDataBase {
	private String dh;
	private String yzm;
	private String mm;
	public getPosition(String dh) {
		super();
		this.dh = dh;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL+"/hospital/getposition.do?dh=" + dh;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker"," response = "+ responseStr);
		boolean su = false;
		GetPositionModel mGetPositionModel = new GetPositionModel();
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// Only a true "success" leads to the field copy. Each getString throws if its key is
			// missing, which skips su = true, so a partly filled model comes back with issuccess
			// false.
			if (msu) {
					//返回数据
				JSONObject ob = mj.getJSONObject("data");;
				mGetPositionModel.CJD = ob.getString("CJD");
				mGetPositionModel.CPH = ob.getString("CPH");
				mGetPositionModel.CWD = ob.getString("CWD");
				mGetPositionModel.PJD = ob.getString("PJD");
				mGetPositionModel.PWD = ob.getString("PWD");
				su = true;
				}else {
					su = false;
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is set after the try, so a reply that fails to parse still returns a model instead
		// of null.
		mGetPositionModel.issuccess = su;
		return mGetPositionModel;
	}

}
