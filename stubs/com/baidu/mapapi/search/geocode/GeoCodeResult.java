// Stand-in for the vendor's map SDK: a forward geocoding result (the stand-in never makes one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	public GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
