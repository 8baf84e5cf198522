/*
 * Stand-in for the location SDK's client (the SDK is not served; a device, not rebuilt): start()
 * reports Android's last known location once to every registered listener, with the city that
 * the fix carries in its extras under "city" (the SDK's own reverse geocoding is a service).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context mContext;
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		Location last = lastKnownLocation();
		if (last == null) {
			return;
		}
		String city = last.getExtras() == null ? null : last.getExtras().getString("city");
		for (BDLocationListener listener : mListeners) {
			if (mStarted) {
				listener.onReceiveLocation(new BDLocation(last.getLongitude(), last.getLatitude(), city));
			}
		}
	}

	public void stop() {
		mStarted = false;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// no location permission
		}
		return best;
	}
}
