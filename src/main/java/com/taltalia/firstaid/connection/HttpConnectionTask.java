/*
 * Runs one HTTP request with the Apache HttpClient and reports the outcome through an
 * IHttpListener, passing the stored Handler with each callback. runTask first calls initHttpPara,
 * which picks POST when a body was set and GET otherwise, then applies headers, body, timeouts and
 * a client. It then calls executeHttpConn, which sends the request and acts on the status code.
 * Failures become an HttpException carrying an HttpMsg code and reach the listener through
 * onConnError. The response, its stream and the read buffer are fields shared by these steps, and
 * closeLinks clears them and shuts the client's connection manager down after every run.
 */
package com.taltalia.firstaid.connection;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpConnectionTask implements TaskObject {
   private final String LOG_TAG = "HTTP_COMPONENT";
   /** 连接超时 ms */
   private final int TIME_OUT = 15000;
   /** 接收数据缓冲大小 */
   private final int DATA_BUFFER_LEN = 1024;

   /**
    * Caller-set headers, created on first use. A later put with the same key overwrites the
    * earlier value.
    */
   private HashMap<String, String> mHeaderMaps = null;
   private HttpUriRequest mHttpRequest = null;
   private String mUrl = null;
   private Handler mHandler = null;
   private IHttpListener mHttpListener = null;
   /**
    * A non-null body switches the request to POST in initHttpPara.
    */
   private byte[] mHttpEntity = null;
   /** 连接超时 ms */
   private int mTimeout = 0;

   /**
    * Built in initHttpPara only when null, and nulled again by closeLinks.
    */
   private HttpClient mClient = null;
   private HttpResponse mResponse = null;
   private InputStream mResIs = null;
   private ByteArrayOutputStream mResBos = null;

   private Context mContext = null;


   private HttpHost mProxy;

   /**
    * Every constructor passes the URL through formatUrl. The shorter forms leave the handler null,
    * and that null is still passed to every listener callback.
    */
   public HttpConnectionTask(Context context, String url, Handler handler, IHttpListener httpListener) {
      mContext = context;
      mUrl = formatUrl(url);
      mHandler = handler;
      mHttpListener = httpListener;
   }

   public HttpConnectionTask(String url, Handler handler, IHttpListener httpListener) {
      mUrl = formatUrl(url);
      mHandler = handler;
      mHttpListener = httpListener;
   }

   public HttpConnectionTask(String url, IHttpListener httpListener) {
      mUrl = formatUrl(url);
      mHttpListener = httpListener;
   }

   public void setRequestHeader(String headerKey, String headerValue) {
      if (mHeaderMaps == null) {
         mHeaderMaps = new HashMap<String, String>();
      }
      mHeaderMaps.put(headerKey, headerValue);
   }

   /**
    * Merges a whole header map into the stored headers. Its entries replace same-named ones
    * already set.
    */
   public void addDLHttpHead(HashMap<String, String> dlHttpHead) {
      if (mHeaderMaps == null) {
         mHeaderMaps = new HashMap<String, String>();
      }

      mHeaderMaps.putAll(dlHttpHead);
   }

   public void setAcceptEncoding(String acceptEncoding) {
      setRequestHeader("Accept-Encoding", acceptEncoding);
   }

   public void setAcceptCharset(String acceptCharset) {
      setRequestHeader("Accept-Charset", acceptCharset);
   }

   /**
    * A value of 0 keeps the 15000 ms default for both connecting and reading.
    */
   public void setTimeout(int timeout) {
      mTimeout = timeout;
   }

   public void setRequestEntity(byte[] body) {
      mHttpEntity = body;
   }

   /**
    * Throws ERROR_BAD_PARA only when the constructor was given a null URL. The request object must
    * exist before initHttpHeader and initHttpBody run, because both act on mHttpRequest.
    */
   private void initHttpPara() throws HttpException {
      if (mUrl == null) {
         throw new HttpException(HttpMsg.ERROR_BAD_PARA, "para 'url' is not correct");
      }

      HttpParams httpParams = new BasicHttpParams();

      // Zero means unset. The default gives 15000 ms for reading and for connecting, while
      // setTimeout(5000) gives 5000 for both.
      HttpConnectionParams.setSoTimeout(httpParams, (0 == mTimeout) ? TIME_OUT
              : mTimeout);
      HttpConnectionParams.setConnectionTimeout(httpParams,
              (0 == mTimeout) ? TIME_OUT : mTimeout);


      if (mProxy != null) {
         httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
      }

      // An empty but non-null array still produces a POST, with a zero-length entity.
      if (null != mHttpEntity) {
         Log.d("cooker","--------------------");
         mHttpRequest = new HttpPost(mUrl);
      } else {
         mHttpRequest = new HttpGet(mUrl);
      }

      initHttpHeader();
      initHttpBody();

      // 初始化 http
      if (mClient == null) {
         // closeLinks nulls mClient at the end of every run, so each runTask call builds a new
         // client here.
         mClient = getNewHttpClient(httpParams);
      }
   }

   /**
    * Needs initHttpPara to have run first. Network exceptions are mapped to HttpMsg codes:
    * protocol errors become ERROR_BAD_PROTOCOL, socket timeouts ERROR_TIMEOUT, and unknown hosts
    * and other I/O errors ERRO_REQUIRE.
    */
   private void executeHttpConn() throws HttpException, InterruptedException {
      // 执行http请求
      try {
         // 设置了系统代理时视为获取失败
         String ip = System.getProperty("http.proxyHost");
         // A non-empty http.proxyHost system property fails the request with ERRO_REQUIRE before
         // anything is sent.
         if (null != ip && !ip.equals("")) {
            throw new HttpException(HttpMsg.ERRO_REQUIRE);
         }
         mResponse = mClient.execute(mHttpRequest);
         Log.d("TestTime", "execute(mHttpRequest): mUrl" + mUrl + ", time : " + System.currentTimeMillis());
      } catch (ClientProtocolException e) {
         Log.w(LOG_TAG,
            "ClientProtocolException ERROR_BAD_PROTOCOL : "
               + e.getMessage());
         throw new HttpException(HttpMsg.ERROR_BAD_PROTOCOL);
      } catch (UnknownHostException e) {
         Log.w(LOG_TAG, "UnknownHostException : " + mUrl
            + " is unknown host");
         throw new HttpException(HttpMsg.ERRO_REQUIRE);
      } catch (SocketTimeoutException e) {
         Log.w(LOG_TAG, mUrl + " -- ERROR_NETWORK : "
            + "server response timed out");
         throw new HttpException(HttpMsg.ERROR_TIMEOUT);
      } catch (IOException e) {
         Log.w(LOG_TAG, mUrl + " -- IOException : " + e.getMessage());
         throw new HttpException(HttpMsg.ERRO_REQUIRE);
      }

      // 获取返回码
      int responseCode = mResponse.getStatusLine().getStatusCode();
      // Headers reach the listener before the status is checked, so they arrive for error and
      // redirect responses too.
      if (null != mHttpListener) {
         mHttpListener.onReceiveHeaders(mHandler, mResponse.getAllHeaders());
      }

      // 处理响应
      Log.d(LOG_TAG, "[HttpConnectionTask] Response code is : "
         + responseCode);

      // Only 200 counts as success. Every other code, including other 2xx codes such as 204, ends
      // in ERROR_BAD_RESPONSE_CODE unless it is one of the four redirect codes.
      switch (responseCode) {
         case HttpStatus.SC_OK: {
            Log.d(LOG_TAG, "[HttpConnectionTask] Response is 200 OK");
            // 数据接收
            disposeResponse();
         }
         break;
         case HttpStatus.SC_MOVED_PERMANENTLY:
         case HttpStatus.SC_MOVED_TEMPORARILY:
         case HttpStatus.SC_SEE_OTHER:
         case HttpStatus.SC_TEMPORARY_REDIRECT: {
            // url重定向
            String location = getHeardField("Location");
            try {
               location = composeAbsolutePath(new URL(mUrl), location);
            } catch (MalformedURLException e) {
               Log.w(LOG_TAG, "ERROR_BAD_PARA : url is not malformed ");
               throw new HttpException(HttpMsg.ERROR_BAD_PARA);
            }
            if (null != mHttpListener && null != location) {
               mHttpListener.onRedirect(mHandler, location);
            }
            Log.w(LOG_TAG, "InterruptedException : response is a redirect");
            // Redirects are not followed. This exception reaches runTask's generic catch, so after
            // onRedirect the listener also gets onConnError with code -999999 and the message
            // "response is a redirect".
            throw new InterruptedException("response is a redirect");
         }
         default: {
            Log.w(LOG_TAG, mUrl + ": ERROR_BAD_RESPONSE_CODE : "
               + "response code is not ok : " + responseCode);
            throw new HttpException(HttpMsg.ERROR_BAD_RESPONSE_CODE);
         }
      }
   }

   /**
    * Copies every stored header onto the request in HashMap iteration order. It adds
    * Accept-Charset: UTF-8 only when no stored key equals "Accept-Charset" exactly.
    */
   private void initHttpHeader() {
      if (null != mHttpRequest) {
         // 添加消息头的时候判断用户一个设定没
         boolean isSettedCharset = false;

         if (null != mHeaderMaps) {
            final Set<String> set = mHeaderMaps.keySet();
            for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
               final String headerKey = iter.next();
               if ("Accept-Charset".equals(headerKey)) {
                  isSettedCharset = true;
               }
               Log.d(LOG_TAG, "[HttpConnectionTask] set header ["
                  + headerKey + ":" + mHeaderMaps.get(headerKey)
                  + "] ");

               mHttpRequest.setHeader(headerKey,
                  mHeaderMaps.get(headerKey));
            }
         }

         if (!isSettedCharset) {
            // 若没有配置默认UTF-8
            mHttpRequest.setHeader("Accept-Charset", "UTF-8");
         }
      }
   }

   /**
    * Only a POST gets an entity, and initHttpPara makes a POST only when mHttpEntity is non-null.
    */
   private void initHttpBody() {
      if (mHttpRequest instanceof HttpPost) {
         ByteArrayEntity byteEntity = new ByteArrayEntity(mHttpEntity);
         ((HttpPost) mHttpRequest).setEntity(byteEntity);
      }
   }

   private void errorCallBack(int errorCode, String errorMsg) {
      if (null != mHttpListener) {
         mHttpListener.onConnError(mHandler, errorCode, errorMsg);
      }
   }

   /**
    * Returns the first value of the named response header, or null when the header is absent.
    */
   private String getHeardField(String fieldName) {
      String fieldValue = null;
      if (mResponse.containsHeader(fieldName)) {
         Header[] headers = mResponse.getHeaders(fieldName);
         if (headers.length > 0) {
            fieldValue = headers[0].getValue();
         }
      }
      return fieldValue;
   }

   private String composeAbsolutePath(java.net.URL url, String path) {
      String AbsolutePath = path;
      if (AbsolutePath == null) {
         AbsolutePath = null;
      } else if (!AbsolutePath.startsWith("http://")
         && !AbsolutePath.startsWith("https://")) {
         if (!AbsolutePath.startsWith("/"))
            AbsolutePath = "/" + AbsolutePath;
         if (url != null) {
            String protol = url.getProtocol();
            String hostname = url.getAuthority();
            AbsolutePath = protol + "://" + hostname + AbsolutePath;
         }
      }
      return AbsolutePath;
   }

   /**
    * A missing entity or null content stream is reported as ERROR_BAD_RESPONSE. Otherwise the
    * whole body is read into memory and passed to onConnSuccess with the charset taken from
    * Content-Type.
    */
   private void disposeResponse() throws HttpException {
      // 处理响应数据
      HttpEntity resEntity = mResponse.getEntity();
      if (null != resEntity) {
         try {
            // Kept in a field so that closeLinks closes it whatever happens afterwards.
            mResIs = resEntity.getContent();
         } catch (IllegalStateException e) {
            throw new HttpException(HttpMsg.ERRO_REQUIRE, e.getMessage());
         } catch (IOException e) {
            throw new HttpException(HttpMsg.ERRO_REQUIRE, e.getMessage());
         }
      }

      if (null == mResIs) {
         throw new HttpException(HttpMsg.ERROR_BAD_RESPONSE,
            "response entity is null");
      }

      // 回调返回数据
      if (null != mHttpListener) {
         mHttpListener.onConnSuccess(mHandler, readDataByte(), getCharsetFromHeader());
      }
   }

   /**
    * 进行http请求返回的数据读取
    */
   private byte[] readDataByte() throws HttpException {
      // Stored in a field so that closeLinks closes it as well.
      mResBos = new ByteArrayOutputStream();
      byte[] d = new byte[DATA_BUFFER_LEN];
      int ch;

      try {
         // Reads up to 1024 bytes per call until read returns -1. A read can return fewer bytes,
         // so only the first ch bytes of each chunk are written.
         while ((ch = mResIs.read(d)) != -1) {
            mResBos.write(d, 0, ch);
         }
      } catch (IOException e) {
         throw new HttpException(HttpMsg.ERROR_BAD_RESPONSE, e.getMessage());
      }

      byte[] data = mResBos.toByteArray();
      return data;
   }

   /**
    * 从返回head中获取编码
    */
   private String getCharsetFromHeader() {
      // For example, "text/html; charset=GBK" gives "GBK": the text from 8 characters past the
      // start of "charset=" to the end of the header. With no header, or no charset= part, the
      // result is UTF-8.
      String contentType = getHeardField("Content-Type");
      String charset = "UTF-8";
      if (null != contentType) {
         int index = contentType.indexOf("charset=");
         if (index > -1) {
            charset = contentType
               .substring(index + 8, contentType.length());
         }
      }
      return charset;
   }

   private String formatUrl(String url) {
      if (null != url && !url.startsWith("http")) {
         url = "http://" + url;
      }
      return url;
   }

   /**
    * An HttpException reaches the listener with its own code and message. Any other exception is
    * reported with code -999999 and its getMessage text. closeLinks runs in every case, including
    * success.
    */
   @Override
   public void runTask() {
      try {
         initHttpPara();
         executeHttpConn();
      } catch (HttpException e) {
         Log.e(LOG_TAG, "[HttpConnectionTask] HttpException : "
            + e.getMessage());
         errorCallBack(e.getErrorCode(), e.getErrorMsg());
      } catch (Exception e) {
         Log.e(LOG_TAG, "[HttpConnectionTask] Exception : "
            + e.getMessage());
         errorCallBack(-999999, e.getMessage());
      } finally {
         closeLinks();
      }
   }

   @Override
   public void onCancelTask() {

   }

   /**
    * Closes the buffer and the response stream, ignoring close errors and nulling both regardless.
    * It then shuts down the client's connection manager and drops the client, so the next run
    * starts from scratch.
    */
   private void closeLinks() {

      try {
         if (null != mResBos) {
            mResBos.close();
         }
      } catch (Exception e) {
         // 文件流关闭异常
      } finally {
         mResBos = null;
      }

      try {
         if (null != mResIs) {
            mResIs.close();
         }
      } catch (Exception e) {
         // 文件流关闭异常
      } finally {
         mResIs = null;
      }

      try {
         // 必须清理ConnectionManager中的连接
         if (mClient != null && mClient.getConnectionManager() != null) {
            mClient.getConnectionManager().shutdown();
            mClient = null;
         }
      } catch (Exception ex) {
         // ConnectionManager清理异常
         ex.printStackTrace();
      }
   }


   /**
    * Builds a client with HTTP/1.1, a UTF-8 content charset and a thread-safe connection manager.
    * It registers plain http on port 80 and https on 443 through an SSLSocketFactoryEx made from a
    * key store loaded with null. If creating the key store or socket factory throws, it falls back
    * to a DefaultHttpClient with the same params. Failures inside the inner block are wrapped in
    * AssertionError, which is an Error and so passes the outer catch for Exception.
    */
   public static HttpClient getNewHttpClient(HttpParams params) {
      try {
         KeyStore trustStore = KeyStore.getInstance(KeyStore
                 .getDefaultType());
         trustStore.load(null, null);

         SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
         sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

         {
            boolean success = false;
            InputStream in = null;
            try {
               HttpProtocolParams.setVersion(params,
                       HttpVersion.HTTP_1_1);
               HttpProtocolParams.setContentCharset(params,
                       HTTP.UTF_8);

               SchemeRegistry registry = new SchemeRegistry();
               registry.register(new Scheme("http", PlainSocketFactory
                       .getSocketFactory(), 80));
               registry.register(new Scheme("https", sf, 443));

               ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                       params, registry);

               return new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
               throw new AssertionError(e);
            } finally {
               if (success) {
                  try {
                     in.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }
         }


      } catch (Exception e) {
         return new DefaultHttpClient(params);
      }
   }

   /**
    * Carries an HttpMsg code and a message for onConnError. The two-argument form keeps the given
    * text. The one-argument form picks a fixed user-facing message per known code, or an empty
    * string otherwise, and does not pass it to the superclass, so getMessage is null for it.
    */
   private class HttpException extends Exception {
      private static final long serialVersionUID = 1L;
      private int mErrorCode;
      private String mErrorMsg;

      public HttpException(int errorCode, String errorMsg) {
         super(errorMsg);
         mErrorCode = errorCode;
         mErrorMsg = errorMsg;
      }

      public HttpException(int errorCode) {
         mErrorCode = errorCode;
         switch (errorCode) {
            case HttpMsg.ERROR_NETWORK:
               mErrorMsg = "网络连接异常,请检查网络并稍后重试";
               break;
            case HttpMsg.ERROR_BAD_PARA:
               mErrorMsg = "参数错误";
               break;
            case HttpMsg.ERROR_BAD_PROTOCOL:
               mErrorMsg = "请求协议错误。";
               break;
            case HttpMsg.ERROR_BAD_RESPONSE:
               mErrorMsg = "响应信息错误";
               break;
            case HttpMsg.ERROR_BAD_RESPONSE_CODE:
               mErrorMsg = "连接服务器失败，请稍后重试。";
               break;
            case HttpMsg.ERROR_TIMEOUT:
               mErrorMsg = "网络请求超时，请稍后重试。";
               break;
            case HttpMsg.ERRO_REQUIRE:
               mErrorMsg = "获取数据失败";
               break;
            default:
               mErrorMsg = "";
               break;
         }
      }

      public int getErrorCode() {
         return mErrorCode;
      }

      public String getErrorMsg() {
         return mErrorMsg;
      }
   }

}
