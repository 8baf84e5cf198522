/*
 * Starts Baidu location updates and forwards each fix to a Handler as a Locations value built from
 * longitude, latitude and city name. getInstance keeps one shared instance but replaces its
 * Context on every call, so createLocationClient builds its client with whichever Context was
 * passed most recently.
 */
package com.example.my_library_baidumap;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位模块
 */
public class LocationUtil {

	private static LocationUtil mInstance;
	private Context mContext;

	public static LocationUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationUtil();
		}
		mInstance.mContext = context;
		return mInstance;
	}

	/**
	 * 开始定位：每个结果以 what=1、obj=Locations 发给 handler
	 * @param listener 另外接收结果的监听，可为 null
	 */
	public LocationClient createLocationClient(final Handler handler, BDLocationListener listener) {
		LocationClient client = new LocationClient(mContext);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				handler.obtainMessage(1, new Locations(location.getLongitude(), location.getLatitude(), location.getCity())).sendToTarget();
			}
		});
		// The extra listener is registered after the Handler forwarder, so both receive every fix.
		if (listener != null) {
			client.registerLocationListener(listener);
		}
		client.start();
		return client;
	}
}
