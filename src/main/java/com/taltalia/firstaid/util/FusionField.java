/*
 * Process-wide mutable state shared by the requests: the server base URL and the current user's id
 * and phone.
 */
package com.taltalia.firstaid.util;

import android.app.Application;

public class FusionField {
	public static Application mAppContext = null;

	public static String id = "1";
	public static String phone = "0";
	public static Boolean can_dial = false;//不允许拨打电话
	public static String call_number = null;//拨打电话号码
	/**
	 * Read once, from the system property firstaid.server, when the class loads.
	 */
	public static String URL = System.getProperty("firstaid.server", "203.0.113.1:8088");
}
