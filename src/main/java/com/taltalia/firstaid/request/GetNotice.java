/*
 * Fetches the notice for one dh value from getgonggao and parses it into a NoticeModel: scalar
 * fields from the data object, and the rows array into a list of NoticeRowModel. Eleven data
 * fields are read in turn, and each is replaced by the text 无数据 when the server sent JSON null; ZT
 * is copied as is. The model is returned whether or not parsing succeeds, with issuccess true only
 * when the whole reply parsed and success was true.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.NoticeModel;
import com.taltalia.firstaid.model.NoticeRowModel;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNotice extends HttpDataBase {

	private String dh;
	private String mm;
	private String yzm;

	public GetNotice(String dh) {
		this.dh = dh;
	}

	@Override
	protected String initUrl() {
		return FusionField.URL + "/hospital/getgonggao.do?dh=" + encode(dh);
	}

	/**
	 * UTF-8 URL encoding keeps dh intact inside the query; a null dh is sent as "null".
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
		Log.d("HttpJsonBase", " response = " + responseStr);
		NoticeModel mNoticeModel = new NoticeModel();
		ArrayList<NoticeRowModel> mArrayList = new ArrayList<NoticeRowModel>();
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");

			JSONObject ob = mj.getJSONObject("data");
			mNoticeModel.CPH = ob.getString("CPH");
			// Android's org.json getString returns a JSON null as the string "null", so this
			// comparison catches null values; a missing key throws instead and ends parsing.
			if ("null".equals(mNoticeModel.CPH)) {
				mNoticeModel.CPH = "无数据";
			}

			mNoticeModel.SJDH = ob.getString("SJDH");
			if ("null".equals(mNoticeModel.SJDH)) {
				mNoticeModel.SJDH = "无数据";
			}

			mNoticeModel.SJXM = ob.getString("SJXM");
			if ("null".equals(mNoticeModel.SJXM)) {
				mNoticeModel.SJXM = "无数据";
			}

			mNoticeModel.CASEID = ob.getString("CASEID");
			if ("null".equals(mNoticeModel.CASEID)) {
				mNoticeModel.CASEID = "无数据";
			}

			mNoticeModel.YSDH = ob.getString("YSDH");
			if ("null".equals(mNoticeModel.YSDH)) {
				mNoticeModel.YSDH = "无数据";
			}

			mNoticeModel.YSXM = ob.getString("YSXM");
			if ("null".equals(mNoticeModel.YSXM)) {
				mNoticeModel.YSXM = "无数据";
			}

			mNoticeModel.DQWZ = ob.getString("DQWZ");
			if ("null".equals(mNoticeModel.DQWZ)) {
				mNoticeModel.DQWZ = "无数据";
			}

			mNoticeModel.GX = ob.getString("GX");
			if ("null".equals(mNoticeModel.GX)) {
				mNoticeModel.GX = "无数据";
			}

			mNoticeModel.HJHM = ob.getString("HJHM");
			if ("null".equals(mNoticeModel.HJHM)) {
				mNoticeModel.HJHM = "无数据";
			}

			mNoticeModel.PZT = ob.getString("PZT");
			if ("null".equals(mNoticeModel.PZT)) {
				mNoticeModel.PZT = "无数据";
			}

			mNoticeModel.SFTZQS = ob.getString("SFTZQS");
			if ("null".equals(mNoticeModel.SFTZQS)) {
				mNoticeModel.SFTZQS = "无数据";
			}

			mNoticeModel.ZT = ob.getString("ZT");

			// Rows parse only after every data field; a missing rows key or row field throws, so
			// the header fields stay filled but the list stays the model's initial empty list and
			// issuccess stays false.
			JSONArray rows = mj.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject mmj = rows.getJSONObject(i);
				NoticeRowModel mNoticeRowModel = new NoticeRowModel();
				mNoticeRowModel.RQ = mmj.getString("RQ");
				mNoticeRowModel.SJ = mmj.getString("SJ");
				mNoticeRowModel.ZT = mmj.getString("ZT");

				mArrayList.add(mNoticeRowModel);
			}
			mNoticeModel.mArrayList = mArrayList;
			mNoticeModel.issuccess = msu?true:false;

			return mNoticeModel;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mNoticeModel;
	}

}
