/*
 * Sets up process-wide state when the application starts. It stores itself in
 * FusionField.mAppContext, then sends one getPosition JSON request whose listener ignores every
 * callback, and finally logs a URL encode-then-decode round trip of a fixed string.
 */
package com.taltalia.firstaid.activity;

import android.app.Application;
import android.content.ContentResolver;
import android.util.Log;

import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.request.getPosition;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.Header;

public class MyApplication extends Application {
	ContentResolver mContentResolver;

	@Override
	public void onCreate() {
		super.onCreate();
		FusionField.mAppContext = this;
		LoginIn();

		try {
			String encodeStr = URLEncoder.encode("33", "UTF-8");
			String decodeStr = URLDecoder.decode(encodeStr, "UTF-8");
			Log.d("cooker", "---" + decodeStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void LoginIn() {
		getPosition mLogin = new getPosition("13800000000");
		// The headers, errors and response are all dropped, so nothing here depends on the
		// request's outcome.
		mLogin.sendJsonRequest(new IDataHttpListener() {

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {

			}

			@Override
			public void onReceiveData(Object responseObj) {
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {

			}

		});
	}
}
