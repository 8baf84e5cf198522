/*
 * Stand-in for the update SDK's manager (the SDK is not served): reads the update feed at
 * FEED_URL, a setting that runs and tests point at the stub server, and reports whether its
 * version code is newer than the installed one. A failed read reports nothing.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pgyersdk.javabean.AppBean;

import java.nio.charset.Charset;

import org.apache.http.Header;

public class PgyUpdateManager {
	public static String FEED_URL = "http://update.pay.example/feed";

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		new AsyncHttpClient().get(FEED_URL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody, Charset.forName("UTF-8"));
				AppBean appBean = UpdateManagerListener.getAppBeanFromString(result);
				int installed = 0;
				try {
					installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (appBean != null && appBean.getVersionCode() > installed) {
					listener.onUpdateAvailable(result);
				} else {
					listener.onNoUpdateAvailable();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
