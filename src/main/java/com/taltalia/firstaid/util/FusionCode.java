/*
 * Result codes that request handlers pass back after a service call, plus two database version
 * numbers. The result codes come in success/fail pairs, where success is odd and fail is the next
 * even number.
 */
package com.taltalia.firstaid.util;

/**
 * 请求服务后的请求结果返回值code
 * 
 * **/
public class FusionCode {
	/**
	 * The values start at 100000001 and rise by one, so each is distinct. A new pair should
	 * continue after 100000024 to keep the odd/even pattern.
	 */
	public static final int GET_REGISTER_SUCCESS = 100000001;
	public static final int GET_REGISTER_FAIL = 100000002;
	public static final int GET_SMS_SUCCESS = 100000003;
	public static final int GET_SMS_FAIL = 100000004;
	public static final int GET_LOGIN_SUCCESS = 100000005;
	public static final int GET_LOGIN_FAIL = 100000006;
	public static final int GET_PERSON_SUCCESS = 100000007;
	public static final int GET_PERSON_FAIL = 100000008;
	public static final int GET_AID_KONWLEDGE_SUCCESS = 100000009;
	public static final int GET_AID_KONWLEDGE_FAIL = 100000010;
	public static final int GET_DATA_SUCCESS = 100000011;
	public static final int GET_DATA_FAIL = 100000012;
	public static final int GET_FRI_SUCCESS = 100000013;
	public static final int GET_FRI_FAIL = 100000014;
	public static final int SAVE_PERSON_SUCCESS = 100000015;
	public static final int SAVE_PERSON_FAIL = 100000016;
	public static final int DE_FRI_SUCCESS = 100000017;
	public static final int DE_FRI_FAIL = 100000018;
	public static final int ADD_FRI_SUCCESS = 100000019;
	public static final int ADD_FRI_FAIL = 100000020;
	public static final int F_PASSWORD_SUCCESS = 100000021;
	public static final int F_PASSWORD_FAIL = 100000022;
	public static final int FEEDBCAK_SUCCESS = 100000023;
	public static final int FEEDBCAK_FAIL = 100000024;
	
	public static final int DB_VERSION_BASIC=1;//数据库版本号初始化
	/**
	 * This is one higher than DB_VERSION_BASIC.
	 */
	public static final int DB_VERSION=2;
}
