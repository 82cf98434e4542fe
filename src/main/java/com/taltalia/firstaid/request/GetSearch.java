/*
 * Looks up case details for the phone number given to the constructor and maps the reply into a
 * SearchModel. Twelve string fields are copied from "data" only when "success" is true. Any field
 * that comes back as the text "null" is replaced with a fixed placeholder string, because
 * org.json's getString renders a JSON null that way.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.SearchModel;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线寻伤
 * 
 */
public class GetSearch extends HttpDataBase {

	private String dh; // 电话号码
	private String mm;
	private String yzm; // 验证码

	public GetSearch(String dh) {
		this.dh = dh;
	}

	@Override
	protected String initUrl() {
		String u = FusionField.URL + "/hospital/getjsxx.do?" + "dh=" + dh;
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

		SearchModel mSearchModel = new SearchModel();
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// "data" is read before the success check, so a reply without it throws even when
			// success is false. The assignment to issuccess is then skipped.
			JSONObject data = mj.getJSONObject("data");
			if (msu) {
				mSearchModel.CPH = data.getString("CPH");
				// For example, "CPH": null yields the placeholder, while "CPH": "" stays empty,
				// since only the exact text "null" is replaced.
				if ("null".equals(mSearchModel.CPH)) {
					mSearchModel.CPH = "无数据";
				}
				mSearchModel.HJHM = data.getString("HJHM");
				if ("null".equals(mSearchModel.HJHM)) {
					mSearchModel.HJHM = "无数据";
				}
				mSearchModel.GX = data.getString("GX");
				if ("null".equals(mSearchModel.GX)) {
					mSearchModel.GX = "无数据";
				}
				mSearchModel.PZT = data.getString("PZT");
				if ("null".equals(mSearchModel.PZT)) {
					mSearchModel.PZT = "无数据";
				}

				mSearchModel.DQWZ = data.getString("DQWZ");
				if ("null".equals(mSearchModel.DQWZ)) {
					mSearchModel.DQWZ = "无数据";
				}
				mSearchModel.SFTZQS = data.getString("SFTZQS");
				if ("null".equals(mSearchModel.SFTZQS)) {
					mSearchModel.SFTZQS = "无数据";
				}

				mSearchModel.SJXM = data.getString("SJXM");
				if ("null".equals(mSearchModel.SJXM)) {
					mSearchModel.SJXM = "无数据";
				}
				mSearchModel.SJDH = data.getString("SJDH");
				if ("null".equals(mSearchModel.SJDH)) {
					mSearchModel.SJDH = "无数据";
				}

				mSearchModel.YSXM = data.getString("YSXM");
				if ("null".equals(mSearchModel.YSXM)) {
					mSearchModel.YSXM = "无数据";
				}
				mSearchModel.YSDH = data.getString("YSDH");
				if ("null".equals(mSearchModel.YSDH)) {
					mSearchModel.YSDH = "无数据";
				}
				mSearchModel.ZT = data.getString("ZT");
				if ("null".equals(mSearchModel.ZT)) {
					mSearchModel.ZT = "无数据";
				}
				mSearchModel.CASEID = data.getString("CASEID");
				if ("null".equals(mSearchModel.CASEID)) {
					mSearchModel.CASEID = "无数据";
				}
			}

			if (msu) {
				su = true;
			} else {
				su = false;
			}
			// This runs inside the try, so after a parse failure the model keeps whatever
			// issuccess value it was created with.
			mSearchModel.issuccess = su;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSearchModel;
	}
}
