// Stand-in for the vendor's map SDK: nearby search over the places of /places.txt.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/** One page of the places named with the keyword within the radius, nearest first; delivered on the main thread. */
	public void searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> all = PlaceData.near(option.mLocation, option.mKeyword, option.mRadius);
		int from = Math.min(all.size(), option.mPageNum * option.mPageCapacity);
		List<PoiInfo> page = new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + option.mPageCapacity)));
		final PoiResult result = new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, page);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mListener = null;
	}
}
