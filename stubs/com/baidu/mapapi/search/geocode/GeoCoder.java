// Stand-in for the vendor's map SDK: reverse geocoding against the places of /places.txt.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/**
	 * The query point, the nearest place's address and the places within 1000 m, nearest first; with no place
	 * within 1000 m, RESULT_NOT_FOUND and no point. Delivered on the main thread.
	 */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.mLocation;
		PoiInfo nearest = PlaceData.nearest(point);
		final ReverseGeoCodeResult result = nearest == null || PlaceData.distance(point, nearest.location) > 1000
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null)
				: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, nearest.address, PlaceData.near(point, null, 1000));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mListener = null;
	}
}
