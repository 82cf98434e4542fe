package com.taltalia.firstaid.connection;

/** 中间件用消息码 */
public class HttpMsg {
   /**
    * 网络连接异常
    */
   static public final int ERROR_NETWORK = 1;
   /**
    * 响应码错误
    */
   static public final int ERROR_BAD_RESPONSE_CODE = 2;
   /**
    * 参数错误
    */
   static public final int ERROR_BAD_PARA = 3;
   /**
    * 响应数据错误
    */
   static public final int ERROR_BAD_RESPONSE = 4;
   /**
    * 请求协议错误
    */
   static public final int ERROR_BAD_PROTOCOL = 5;
   /**
    * 请求超时
    */
   static public final int ERROR_TIMEOUT = 6;
   /**
    * 数据获取失败
    */
   static public final int ERRO_REQUIRE = 7;
}
