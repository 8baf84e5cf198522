/*
 * Stand-in for xUtils 2's RequestParams (xUtils 2 is not served): the form fields of a request,
 * held as android-async-http's RequestParams.
 */
package com.lidroid.xutils.http;

public class RequestParams {
	public final com.loopj.android.http.RequestParams mParams = new com.loopj.android.http.RequestParams();

	public void addBodyParameter(String name, String value) {
		mParams.put(name, value);
	}
}
