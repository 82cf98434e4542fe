// Stand-in for the vendor's map SDK: a reverse geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Unlike the Baidu SDK class, this stub has no getAddressDetail method.
 */
public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final String mAddress;
	private final List<PoiInfo> mPoiList;

	public ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, List<PoiInfo> poiList) {
		super(error);
		mLocation = location;
		mAddress = address;
		mPoiList = poiList;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}

	public List<PoiInfo> getPoiList() {
		return mPoiList;
	}
}
