/*
 * Adds a contact for a user from a FriendModel. lxfs, gx, xb and xm are UTF-8 encoded into the
 * insertlxr query and userid is appended as given. The reply's success flag and new record id are
 * copied into an AddFriModel.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.AddFriModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.util.FusionField;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加联系人
 * 
 */
public class InsertFriend extends HttpDataBase {

	private String dh; // 电话号码
	private String mm;
	private String yzm; // 验证码
	private FriendModel mmodle;

	public InsertFriend(FriendModel mmodle) {
		this.mmodle = mmodle;
	}

	@Override
	protected String initUrl() {
		// If any encode call throws, for example on a null field, the exception is swallowed and
		// the method returns null as the URL.
		String u = null;
		try {
			u = FusionField.URL+ "/hospital/insertlxr.do?"
					+ "lxfs="+URLEncoder.encode(mmodle.lxfs, "UTF-8")
					+ "&gx=" + URLEncoder.encode(mmodle.gx, "UTF-8")
					+ "&xb=" + URLEncoder.encode(mmodle.xb, "UTF-8")
					+ "&xm=" + URLEncoder.encode(mmodle.xm, "UTF-8") 
					+ "&userid=" + mmodle.userid;
		} catch (Exception u_e) {

		}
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

		AddFriModel mAddFriModel = new AddFriModel();
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			// "id" is read even when success is false. If it is missing, JSONException skips both
			// assignments below.
			String id = mj.getString("id");
			if (msu) {
				su = true;
			} else {
				su = false;
			}
			mAddFriModel.issuccess = su;
			mAddFriModel.id = id;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAddFriModel;
	}
}
