/*
 * Fetches the signed-in user's profile and contact list from the hospital service and turns the
 * JSON reply into a PersonalModel. The request identity comes from the shared FusionField.phone
 * and FusionField.id, not from this object's field. Parsing the reply writes the returned ID back
 * into FusionField.id. The body sent is always an empty JSON object.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.PersonalModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户基本信息
 * 
 */
public class GetPersonalInformation extends HttpDataBase {
	private String phone; // 电话号码

	public GetPersonalInformation() {
		this.phone = phone;
	}

	@Override
	protected String initUrl() {
		// Both values are read from FusionField when the URL is built, so they must already be
		// set; Login assigns both after a successful sign-in.
		String u = FusionField.URL + "/hospital/getUserinfo.do?" + "dh="
				+ FusionField.phone + "&userid=" + FusionField.id;
		return u;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		// The record holds the password, ID number and medical data: only its length is logged.
		Log.d("cooker", " response length = " + responseStr.length());

		PersonalModel mPersonalModel = new PersonalModel();
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			// The parse stops at the first missing key. JSONException then jumps to the catch,
			// leaving a partly filled model and issuccess false, even when the server reported
			// success.
			Boolean msu = mj.getBoolean("success");
			JSONObject data = mj.getJSONObject("data");
			mPersonalModel.mCheckBox = data.getString("XB");
			mPersonalModel.medicare_card_number = data.getString("YBKH");
			mPersonalModel.address = data.getString("ZZ");
			mPersonalModel.past_medical_history = data.getString("JWBS");
			mPersonalModel.age = data.getString("NL");
			mPersonalModel.blood = data.getString("XX");
			// Overwrites the shared user id, so later requests that read FusionField.id use the
			// server's value.
			FusionField.id = data.getString("ID");
			mPersonalModel.password = data.getString("MM");
			mPersonalModel.weight = data.getString("TZ");
			mPersonalModel.phone = data.getString("DH");
			mPersonalModel.name_edit = data.getString("XM");
			mPersonalModel.allergic_record = data.getString("GMJL");
			mPersonalModel.ad_number = data.getString("SFZH");

			// getJSONArray throws when "rows" is absent, so a reply without it marks the whole
			// request as failed and leaves mFriendModel_list unset.
			JSONArray rows = mj.getJSONArray("rows");

			ArrayList<FriendModel> mflist = new ArrayList<FriendModel>();
			if (rows != null && rows.length() > 0) {
				int i = rows.length();
				// Each row must carry GX, XB, LXFS, XM and ID. If one key is missing, the loop
				// aborts and the collected contacts are never attached to the model.
				for (int j = 0; j < i; j++) {
					FriendModel mFriendModel = new FriendModel();
					mFriendModel.gx = rows.getJSONObject(j).getString("GX");
					mFriendModel.xb = rows.getJSONObject(j).getString("XB");
					mFriendModel.lxfs = rows.getJSONObject(j).getString("LXFS");
					mFriendModel.xm = rows.getJSONObject(j).getString("XM");
					mFriendModel.id = rows.getJSONObject(j).getString("ID");
					mFriendModel.isitem = true;
					mflist.add(mFriendModel);
				}
			}
			mPersonalModel.mFriendModel_list =mflist;
			if (msu) {
				su = true;
			} else {
				su = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mPersonalModel.issuccess = su;
		return mPersonalModel;
	}

}
