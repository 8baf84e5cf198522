/*
 * Stand-in for the location SDK's client (the SDK is not served; a device, not rebuilt): start()
 * reports Android's last known location once, with the city that android.location.Geocoder
 * names for it, to every registered listener.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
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
		String city = null;
		try {
			List<Address> addresses = new Geocoder(mContext).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			// no geocoder: the fix goes out without a city
		}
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
