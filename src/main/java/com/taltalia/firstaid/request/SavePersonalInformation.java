/*
 * Saves an edited PersonalModel. initUrl puts the shared FusionField.id and twelve UTF-8 encoded
 * profile fields into the updateUserInfo query. transferDataStr reduces the reply to a Boolean
 * success. The query keys are the lowercase forms of the keys GetPersonalInformation reads (XM,
 * XB, NL and so on). A model filled there can therefore be sent back after editing.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.model.PersonalModel;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户基本信息
 * 
 */
public class SavePersonalInformation extends HttpDataBase {
	private String phone; // 电话号码
	private PersonalModel mmodle;

	public SavePersonalInformation() {
	}

	/**
	 * Every model field read in initUrl must be non-null. URLEncoder.encode throws
	 * NullPointerException on null, and initUrl does not catch that.
	 */
	public SavePersonalInformation(PersonalModel mmodle) {
		this.mmodle = mmodle;
	}

	@Override
	protected String initUrl() {
		// The buffer is created before any encode call. UTF-8 is a charset every Java platform
		// must support, so the UnsupportedEncodingException branch does not run in practice.
		StringBuffer buffer = null;
		try {
			buffer = new StringBuffer(FusionField.URL
					+ "/hospital/updateUserInfo.do");

			buffer.append("?");
			// The id is appended as given, while every other value is encoded.
			buffer.append("id=").append(FusionField.id);
			buffer.append("&").append("xm=")
					.append(URLEncoder.encode(mmodle.name_edit, "UTF-8"));
			buffer.append("&").append("xb=")
					.append(URLEncoder.encode(mmodle.mCheckBox, "UTF-8"));
			buffer.append("&").append("nl=")
					.append(URLEncoder.encode(mmodle.age, "UTF-8"));
			buffer.append("&").append("sfzh=")
					.append(URLEncoder.encode(mmodle.ad_number, "UTF-8"));
			buffer.append("&").append("dh=")
					.append(URLEncoder.encode(mmodle.phone, "UTF-8"));
			buffer.append("&").append("zz=")
					.append(URLEncoder.encode(mmodle.address, "UTF-8"));
			buffer.append("&").append("xx=")
					.append(URLEncoder.encode(mmodle.blood, "UTF-8"));
			buffer.append("&").append("tz=")
					.append(URLEncoder.encode(mmodle.weight, "UTF-8"));
			buffer.append("&").append("ybkh=")
					.append(URLEncoder.encode(mmodle.medicare_card_number , "UTF-8"));
			buffer.append("&").append("jwbs=")
					.append(URLEncoder.encode(mmodle.past_medical_history, "UTF-8"));
			buffer.append("&").append("gmjl=")
					.append(URLEncoder.encode(mmodle.allergic_record, "UTF-8"));
			buffer.append("&").append("mm=")
					.append(URLEncoder.encode(mmodle.password, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", FusionField.id);
		json.put("xm", "10");
		json.put("xb", "1");
		json.put("nl", "10");
		json.put("sfzh", "10");
		json.put("dh", "10");
		json.put("zz", "10");
		json.put("xx", "10");
		json.put("tz", 10);
		json.put("ybkh", "10");
		json.put("jwbs", "10");
		json.put("gmjl", "10");
		json.put("mm", "10");
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("cooker", " response = " + responseStr);

		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			// As in the other update requests, only the boolean "success" matters. A malformed
			// body leaves the result false.
			Boolean msu = mj.getBoolean("success");
			if (msu) {
				su = true;
			} else {
				su = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return su;
	}

}
