/*
 * Value holding one location fix (longitude, latitude and city name), set once in the constructor
 * and only read afterwards.
 */
package com.example.my_library_baidumap;

/**
 * 一次定位结果
 */
public class Locations {
	private double mLon;
	private double mLat;
	private String mCityName;

	public Locations(double lon, double lat, String cityName) {
		mLon = lon;
		mLat = lat;
		mCityName = cityName;
	}

	public double getLon() {
		return mLon;
	}

	public double getLat() {
		return mLat;
	}

	public String getCityName() {
		return mCityName;
	}
}
