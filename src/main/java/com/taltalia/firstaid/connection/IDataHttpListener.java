package com.taltalia.firstaid.connection;

import org.apache.http.Header;

/**
 * 所有json回调函数的基类
 * 
 */
public interface IDataHttpListener {
   /**
    * 没有网络连接
    * 
    * @param errorMsg
    */
   public void onNetNotConnected(int errorCode, String errorMsg);

   /**
    * 接收到的数据
    * 
    * @param responseData
    */
   public void onReceiveData(Object responseData);

   /**
    * 响应消息头
    * 
    * @param headers
    */
   public void onReceiveHeaders(Header[] headers);

   /**
    * 错误回调
    * 
    * @param errorCode
    * @param errorMsg
    */
   public void onReceiveError(int errorCode, String errorMsg);
}
