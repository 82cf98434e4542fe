// Stand-in for the vendor's map SDK: the device's position as the map shows it.
package com.baidu.mapapi.map;

public class MyLocationData {
	/**
	 * Package-private here, while Baidu's MyLocationData exposes latitude, longitude, accuracy and
	 * direction as public fields.
	 */
	final float mAccuracy;
	final float mDirection;
	final double mLatitude;
	final double mLongitude;

	private MyLocationData(Builder builder) {
		mAccuracy = builder.mAccuracy;
		mDirection = builder.mDirection;
		mLatitude = builder.mLatitude;
		mLongitude = builder.mLongitude;
	}

	public static class Builder {
		private float mAccuracy;
		private float mDirection;
		private double mLatitude;
		private double mLongitude;

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			mDirection = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			mLatitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			mLongitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
