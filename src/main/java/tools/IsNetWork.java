/*
 * Reports whether an active network exists and is connected; a device with no active network gives
 * false instead of failing.
 */
package tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNetWork {

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetworkAvalible(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
