/*
 * Stand-in for the update SDK's listener (the SDK is not served). The feed is a JSON object with
 * versionCode, versionName and downloadURL.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/**
	 * null when the feed is unreadable
	 */
	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject feed = new JSONObject(result);
			return new AppBean(feed.getInt("versionCode"), feed.getString("versionName"), feed.getString("downloadURL"));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * opens the download address
	 */
	public static void startDownloadTask(Activity activity, String downloadURL) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
	}
}
