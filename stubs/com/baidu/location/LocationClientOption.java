// Stand-in for the vendor's location SDK: what a location client reports.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mOpenGps;
	boolean mIsNeedAddress;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	/** Coordinates are reported as Android gives them, whatever the type. */
	public void setCoorType(String coorType) {
	}

	/** The stand-in reports once per start(), whatever the span. */
	public void setScanSpan(int scanSpanMillis) {
	}

	/** There is one way to locate: Android's last known location. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}
}
