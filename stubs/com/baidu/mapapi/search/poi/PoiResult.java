// Stand-in for the vendor's map SDK: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> mPois;

	public PoiResult(ERRORNO error, List<PoiInfo> pois) {
		super(error);
		mPois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return mPois;
	}
}
