/*
 * Stand-in for the update SDK's version record (the SDK is not served).
 */
package com.pgyersdk.javabean;

public class AppBean {
	private int mVersionCode;
	private String mVersionName;
	private String mDownloadURL;

	public AppBean(int versionCode, String versionName, String downloadURL) {
		mVersionCode = versionCode;
		mVersionName = versionName;
		mDownloadURL = downloadURL;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public String getDownloadURL() {
		return mDownloadURL;
	}
}
