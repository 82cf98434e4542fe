// Stand-in for the vendor's map SDK: the parameters of a nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	String mKeyword;
	LatLng mLocation;
	int mPageCapacity = 10;
	int mRadius = Integer.MAX_VALUE;
	int mPageNum;

	public PoiNearbySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}

	/** In metres. */
	public PoiNearbySearchOption radius(int radius) {
		mRadius = radius;
		return this;
	}

	/** Results always come nearest first, the only order there is. */
	public PoiNearbySearchOption sortType(PoiSortType sortType) {
		return this;
	}

	/** From 0. */
	public PoiNearbySearchOption pageNum(int pageNum) {
		mPageNum = pageNum;
		return this;
	}
}
