// Stand-in for the vendor's map SDK: the details of one place (the stand-in never makes one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final String mName;
	private final String mAddress;

	public PoiDetailResult(ERRORNO error, String name, String address) {
		super(error);
		mName = name;
		mAddress = address;
	}

	public String getName() {
		return mName;
	}

	public String getAddress() {
		return mAddress;
	}
}
