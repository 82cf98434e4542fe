/*
 * Stateless Android helpers used across screens: screen and density conversions, a network check,
 * a direct-call intent, a centred dialog builder, and date and regex helpers. setDialogWindow
 * relies on dip2px for its side margin. isNetWorkOK wraps check3GNetWorkStatus and collapses its
 * three codes into yes or no.
 */
package com.taltalia.firstaid.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.taltalia.firstaid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommomUtils {

	/**
	 * These are the return codes of check3GNetWorkStatus.
	 */
	public static final int NETWORK_NO_CONNECTED = -1;
	public static final int NETWORK_CONNECTED_MOBILE = 0;
	public static final int NETWORK_CONNECTED_WIFI = 1;
	public static final SimpleDateFormat FRIEND_MANAGER_FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// get the screen width
	public static int getScreenWidth(Activity mcontext) {
		DisplayMetrics dm = new DisplayMetrics();
		mcontext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	/**
	 * Returns an unrounded float, unlike dip2px, which rounds to an int.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}
	public static boolean isNetWorkOK(Context context) {
		boolean res = false;
		int result = check3GNetWorkStatus(context);
		if (result == NETWORK_CONNECTED_MOBILE
				|| result == NETWORK_CONNECTED_WIFI) {
			res = true;
		}
		return res;
	}
	/**
	 * Any active network is reported as Wi-Fi by default. The result switches to mobile only when
	 * the mobile network reports CONNECTED, so an active connection of another type also reads as
	 * Wi-Fi.
	 */
	public static int check3GNetWorkStatus(Context context) {
		int result = NETWORK_NO_CONNECTED;
		Log.d("cooker", "----------"+context);
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			result = NETWORK_CONNECTED_WIFI;
			NetworkInfo mobNetInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobNetInfo != null) {
				if (NetworkInfo.State.CONNECTED == mobNetInfo.getState()) {
					result = NETWORK_CONNECTED_MOBILE;
				}
			}
		}
		return result;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15dp gives
		// 22.5 + 0.5 = 23.0, returned as 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 用于第三方拨打电话
	 * 
	 * */
	public static void  dialPhoneNumber(String phoneNumber,Context mContext) 
	{  
		// ACTION_CALL places the call without showing the dialer, and Android requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL);  
		intent.setData(Uri.parse("tel:" + phoneNumber));  
		mContext.startActivity(intent);  
	}
	public static Dialog setDialogWindow(Activity activity, View v) {
		// Returns null instead of a dialog when there is nothing to show or the activity is
		// closing, so callers must check the result.
		if (activity == null || v == null) {
			return null;
		}
		if (activity.isFinishing()) {
			return null;
		}
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.setContentView(v, params);
		// 设置显示动画
		window.setWindowAnimations(R.style.pop_style_anim);
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width;
		// The width is the shorter screen side minus 40dp, so it fits in both orientations:
		// 1080x1920 at density 3 gives 1080 - 120 = 960 px.
		if (display.getWidth() < display.getHeight()) {
			width = display.getWidth() - CommomUtils.dip2px(activity, 40);
		} else {
			width = display.getHeight() - CommomUtils.dip2px(activity, 40);
		}
		window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER_VERTICAL);
		// 设置显示位置
		return dialog;
	}

	/**
	 * Returns tomorrow's local midnight in milliseconds.
	 */
	public static long getTomStart() {
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DAY_OF_YEAR, 1);
		Date tadayDate = ca.getTime();

		return setStartDate(tadayDate);
	}

	public static long setStartDate(Date date) {
		// This changes the caller's Date in place. Dividing and then multiplying by 1000 drops
		// leftover milliseconds, so 1700000000123 becomes 1700000000000.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime() / 1000 * 1000;
	}

	public static Long changeMinToMillSecond(int min) {
		// The product is computed in int before boxing, so it is exact only up to 35791 minutes;
		// larger values wrap.
		return Long.valueOf(min * 60 * 1000);
	}

	public static String getCurrentDateString() {
		// 获取当前时间
		Date date = new Date();
		String currentDateString = FRIEND_MANAGER_FORMATTER.format(date);

		return currentDateString;
	}
	// 判断字符串是否完全匹配正则表达式
	public static Boolean zz(String regex,String input) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		// matches() requires the whole input to fit the pattern, so "\\d+" accepts "123" but
		// rejects "12a".
		return matcher.matches();
	}

}
