/*
 * Loads the current user's service notice. The query uses the shared FusionField.phone, the body
 * is an empty JSON object, and the reply becomes a NoticeModel with seven header fields from
 * "data" plus one NoticeRowModel for each entry in the top-level "rows" array.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.NoticeModel;
import com.taltalia.firstaid.model.NoticeRowModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class initFwzlfk extends HttpDataBase {

	public initFwzlfk() {
		super();
	}

	@Override
	protected String initUrl() {
		return FusionField.URL+"/hospital/initFwzlfk.do?dh=" + FusionField.phone;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("HttpJsonBase"," response = "+ responseStr);
		NoticeModel mNoticeModel = new NoticeModel();
		ArrayList<NoticeRowModel> mArrayList=new ArrayList<NoticeRowModel>();
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			if (msu) {
					//返回数据
				JSONObject data = mj.getJSONObject("data");
				mNoticeModel.CPH = data.getString("CPH");
				mNoticeModel.SJDH = data.getString("SJDH");
				mNoticeModel.SJXM = data.getString("SJXM");
				mNoticeModel.YSDH = data.getString("YSDH");
				mNoticeModel.YSXM = data.getString("YSXM");
				mNoticeModel.SSYY = data.getString("SSYY");
				mNoticeModel.CASEID = data.getString("CASEID");
				
				
				// "rows" sits beside "data" at the top level, not inside it. An empty array gives
				// an empty list.
				JSONArray rows = mj.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject mmj = rows.getJSONObject(i);
					NoticeRowModel mNoticeRowModel = new NoticeRowModel();
					mNoticeRowModel.RQ = mmj.getString("RQ");
					mNoticeRowModel.SJ = mmj.getString("SJ");
					mNoticeRowModel.ZT = mmj.getString("ZT");
					mArrayList.add(mNoticeRowModel);
				}
				// The list is attached only when "success" is true; otherwise mArrayList keeps
				// whatever value the model starts with.
				mNoticeModel.mArrayList = mArrayList;
			}
			// This line is skipped when any lookup above throws, so issuccess then keeps the
			// model's initial value.
			mNoticeModel.issuccess = (msu)?true:false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNoticeModel;
	}
}
