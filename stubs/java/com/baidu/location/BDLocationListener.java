/*
 * Stand-in for the location SDK's listener interface (the SDK is not served): receives each fix
 * from LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
