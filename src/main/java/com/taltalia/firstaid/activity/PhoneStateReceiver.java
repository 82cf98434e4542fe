/*
 * When a phone-state broadcast reports the idle state and FusionField.can_dial is set, the
 * receiver clears the flag, starts a location client and waits for one fix. That fix, with
 * FusionField.phone and FusionField.call_number, goes into an AfterCall request. Only a reply of
 * true leads to a Frash_Fragment broadcast; headers, errors, a missing network and a false reply
 * send nothing.
 */
package com.taltalia.firstaid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.request.AfterCall;
import com.taltalia.firstaid.util.FusionField;

import org.apache.http.Header;

/**
 * 一键呼叫挂断后上报呼叫信息：位置取自定位 SDK，成功后广播 Frash_Fragment 刷新查询与公告
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	private LocationClient mLocClient;

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// Only the end of a call that CallFragment started is reported.
		if (!TelephonyManager.EXTRA_STATE_IDLE.equals(state) || !FusionField.can_dial) {
			return;
		}
		// The flag is cleared before locating, so a second idle broadcast for the same call finds
		// it off and reports nothing.
		FusionField.can_dial = false;
		// The application context outlives this onReceive call, so the location callback and the
		// later broadcast use it.
		final Context appContext = context.getApplicationContext();
		mLocClient = new LocationClient(appContext);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client stops on the first fix, so one report is sent per call.
				mLocClient.stop();
				sendAfterCall(appContext, location);
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void sendAfterCall(final Context context, BDLocation location) {
		AfterCall mAfterCall = new AfterCall(FusionField.phone, FusionField.call_number,
				location.getAddrStr(), String.valueOf(location.getLongitude()),
				String.valueOf(location.getLatitude()));
		mAfterCall.sendJsonRequest(new IDataHttpListener() {
			@Override
			public void onReceiveHeaders(Header[] headers) {
			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
			}

			@Override
			public void onReceiveData(Object responseObj) {
				// The listener receives the reply as a Boolean; any other type fails this cast.
				if ((Boolean) responseObj) {
					context.sendBroadcast(new Intent("Frash_Fragment"));
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
			}
		});
	}
}
