/*
 * Base for requests whose URL and body text come from subclasses. sendJsonRequest checks
 * connectivity, builds an HttpConnectionTask with this object as its listener, and queues it on
 * the shared HttpConnectionManager. The task then calls back here: onConnSuccess decodes the bytes
 * with the response charset and lets transferDataStr turn the text into a result object. That
 * result, like errors and headers, goes to the IDataHttpListener stored by the latest send.
 * Because that listener is a single field, a second send on the same object redirects callbacks
 * still pending from the first.
 */
package com.taltalia.firstaid.connection;

import android.os.Handler;
import android.util.Log;

import com.taltalia.firstaid.util.CommomUtils;
import com.taltalia.firstaid.util.FusionField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供Json格式Http请求方法<br>
 * 使用方法：<br>
 * 1，继承HttpDataBase<br>
 * 2，实现3个抽象方法，用于生成Json格式的Body，Url和JsonData的格式化处理<br>
 * 3，创建对象，sendJsonRequest 执行
 * 
 */
public abstract class HttpDataBase implements IHttpListener {
	/** LOG 显示TAG */
	private final String LOG_TAG = "HttpJsonBase";
	/** 回调函数对象 */
	protected IDataHttpListener mJsonHttpListener = null;
	/** 由子类实现 转化为jsonString 的body */
	protected abstract String initBody() throws JSONException;

	/** 处理json数据 */
	protected abstract Object transferDataStr(String str);

	/** url 由业务层决定  http*/
	protected abstract String initUrl();

	private String token;

	HttpConnectionTask task = null;

	public HttpConnectionTask getTask() {
		return task;
	}

	/**
	 * 发送数据
	 * 
	 * @param jsonHttpListener
	 */
	public void sendJsonRequest(IDataHttpListener jsonHttpListener) {
		// When the network is down and a listener was given, the listener gets code 3 and no task
		// is made. With a null listener the request is still built and queued.
		mJsonHttpListener = jsonHttpListener;
		if (!CommomUtils.isNetWorkOK(FusionField.mAppContext) && jsonHttpListener != null) {
			mJsonHttpListener.onNetNotConnected(3,
					"网络连接异常，请检查网络并稍后重试。");
			return ;
		} else {
			HashMap<String, String> dlHttpHead = new HashMap<String, String>();
			task = new HttpConnectionTask(initUrl(), this);
			// A null body, for example when initBody threw JSONException, leaves the task a GET.
			// Otherwise the body bytes, in the platform default charset, make it a POST.
			String body = initHttpHead();
			task.setAcceptCharset("utf-8");
			// dlHttpHead is always empty here, so this adds no headers.
			task.addDLHttpHead(dlHttpHead);
			try {
				// initUrl is called again here and in each callback's log line, so it should
				// return the same URL on every call.
				Log.d(LOG_TAG, initUrl() + ": request body = " + body);
				if (null != body) {
					task.setRequestEntity(body.getBytes());
				}
				HttpConnectionManager.getInstance().addRequestTask(task);
			} catch (Exception e) {
				Log.e(LOG_TAG, "send JsonRequest error");
			}
		}
	}
	


	/**
	 * Same as the one-argument form, but passes time to setTimeout in milliseconds. A value of 0
	 * keeps the task's 15000 ms default.
	 */
	public void sendJsonRequest(IDataHttpListener jsonHttpListener,
			int time) {
		mJsonHttpListener = jsonHttpListener;
		if (!CommomUtils.isNetWorkOK(FusionField.mAppContext)
				&& jsonHttpListener != null) {
			mJsonHttpListener.onNetNotConnected(3,
					"网络连接异常，请检查网络并稍后重试。");
			return ;
		} else {
			HashMap<String, String> dlHttpHead = new HashMap<String, String>();
			task = new HttpConnectionTask(initUrl(), this);
			task.setTimeout(time);
			String body = initHttpHead();
			task.setAcceptCharset("utf-8");
			task.addDLHttpHead(dlHttpHead);
			try {
				Log.d(LOG_TAG, initUrl() + ": request body = " + body);
				if (null != body) {
					task.setRequestEntity(body.getBytes());
				}
				HttpConnectionManager.getInstance().addRequestTask(task);
			} catch (Exception e) {
				Log.e(LOG_TAG, "send JsonRequest error");
			}
		}
	}

	/**
	 * 生成请求体
	 */
	public String initHttpHead() {
		// Returns null instead of throwing when initBody fails with JSONException.
		String bodystr = null;
		try {
			bodystr = initBody();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodystr;
	}

	/**
	 * These callbacks assume a listener was passed to sendJsonRequest. If the header names a
	 * charset the platform does not know, the listener gets an ERROR_BAD_RESPONSE error instead of
	 * data.
	 */
	@Override
	public void onConnSuccess(Handler handler, byte[] responseData, String charset) {
		try {
			Log.d("TestTime", "onConnSuccess url: " + initUrl() + ", time : " + System.currentTimeMillis());
			// 按响应头中的编码解码后交给子类处理
			Object obj = transferDataStr(new String(responseData, charset));
			mJsonHttpListener.onReceiveData(obj);
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "receive error while handling response data ");
			onConnError(handler, HttpMsg.ERROR_BAD_RESPONSE, e.getMessage());
		}
	}

	/**
	 * Redirect responses also end up here, with code -999999, because the task reports them as an
	 * error after calling onRedirect.
	 */
	@Override
	public void onConnError(Handler handler, int errorCode, String errorMsg) {
		Log.d("TestTime", "onConnError url: " + initUrl() + ", time : " + System.currentTimeMillis());
		mJsonHttpListener.onReceiveError(errorCode, errorMsg);
	}

	/**
	 * Only logs; the redirect URL is not requested.
	 */
	@Override
	public void onRedirect(Handler handler, String redirectUrl) {
		Log.e(LOG_TAG, "json request is redirect");
	}

	@Override
	public void onReceiveHeaders(Handler handler, Header[] headers) {
		mJsonHttpListener.onReceiveHeaders(headers);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * URL-encodes a typed value for the query string; null is sent as the text "null".
	 */
	protected static String urlEncode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns "" when the key is missing or its value cannot be read as a string.
	 */
	public String getJsonStrValue(JSONObject jsObject, String key) {
		String res = "";
		try {
			res = jsObject.getString(key);
		} catch (JSONException e) {
			Log.w("cooker", "getJsonKey get key failed :" + key);
		}
		return res;
	}

	/**
	 * Returns -1 when the key is missing or its value cannot be converted to an int, so a stored
	 * -1 looks the same as a failure.
	 */
	public int getJsonIntValue(JSONObject jsObject, String key) {
		int res = -1;
		try {
			res = jsObject.getInt(key);
		} catch (JSONException e) {
			Log.w("cooker", "getJsonKey get key failed :" + key);
		}
		return res;
	}

	private boolean isIM = false;

	public boolean isIM() {
		return isIM;
	}

	public void setIM(boolean isIM) {
		this.isIM = isIM;
	}
}
