// Stand-in for the vendor's map SDK: how the map shows the device's position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	final LocationMode mMode;
	final boolean mEnableDirection;
	final BitmapDescriptor mCustomMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		mMode = mode;
		mEnableDirection = enableDirection;
		mCustomMarker = customMarker;
	}
}
