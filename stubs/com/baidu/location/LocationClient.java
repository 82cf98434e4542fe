// Stand-in for the vendor's location SDK: reports Android's last known location once per start().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** Reports the last known location (GPS if opened, else network) on the main thread, after this returns. */
	public void start() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Location last = lastKnownLocation();
				// With no last known location this stub calls no listener, whereas Baidu's client
				// still calls onReceiveLocation with a BDLocation whose location type marks the
				// failure.
				if (last == null) {
					return;
				}
				String address = null;
				if (mOption.mIsNeedAddress) {
					PoiInfo nearest = PlaceData.nearest(new LatLng(last.getLatitude(), last.getLongitude()));
					address = nearest == null ? null : nearest.address;
				}
				BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(), address);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = mOption.mOpenGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
