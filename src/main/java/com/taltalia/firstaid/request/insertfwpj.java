/*
 * Submits a service rating for a case. All four values travel in the query string, the body is an
 * empty JSON object, and the reply is reduced to a Boolean.
 */
package com.taltalia.firstaid.request;

import android.util.Log;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONException;
import org.json.JSONObject;

public class insertfwpj extends HttpDataBase {
	private String caseid;
	private String fwpj;
	private String yy;
	private String pjdf;
	public insertfwpj(String caseid,String fwpj,String yy,String pjdf) {
		super();
		this.caseid = caseid;
		this.fwpj = fwpj;
		this.yy = yy;
		this.pjdf = pjdf;
	}

	@Override
	protected String initUrl() {
		// Only fwpj and yy go through urlEncode; caseid and pjdf are appended as given, so they
		// must not contain reserved URL characters.
		return FusionField.URL+"/hospital/insertfwpj.do?caseid=" + caseid +"&fwpj="+urlEncode(fwpj)+"&yy="+urlEncode(yy)+"&pjdf="+pjdf;
	}

	@Override
	protected String initBody() throws JSONException {
		JSONObject json = new JSONObject();
		return json.toString();
	}

	@Override
	protected Object transferDataStr(String responseStr) {
		Log.d("HttpJsonBase"," response = "+ responseStr);
		boolean su = false;
		try {
			JSONObject mj = new JSONObject(responseStr);
			Boolean msu = mj.getBoolean("success");
			if (msu) {
				su = true;
			}else {
				su = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// false covers both a reply with "success": false and any reply that fails to parse or
		// lacks the key.
		return su;
	}

}
