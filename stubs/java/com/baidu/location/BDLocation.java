/*
 * Stand-in for the location SDK's fix (the SDK is not served): longitude, latitude and city.
 */
package com.baidu.location;

public class BDLocation {
	private double mLongitude;
	private double mLatitude;
	private String mCity;

	BDLocation(double longitude, double latitude, String city) {
		mLongitude = longitude;
		mLatitude = latitude;
		mCity = city;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public String getCity() {
		return mCity;
	}
}
