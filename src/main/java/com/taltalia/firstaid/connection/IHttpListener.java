/*
 * Callback contract for an HTTP exchange: each method gets a Handler plus the response bytes, an
 * error code, the response headers or a redirect string.
 */
package com.taltalia.firstaid.connection;

import android.os.Handler;

import org.apache.http.Header;

public interface IHttpListener {
	
	public void onConnSuccess(Handler handler, byte[] result, String key);
	
	public void onConnError(Handler handler, int code, String key);

	public void onReceiveHeaders(Handler handler, Header[] headers);
	
	public void onRedirect(Handler handler,String movexme);
	
}
