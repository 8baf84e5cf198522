/*
 * Stand-in for xUtils 2's HttpRequest (xUtils 2 is not served): the request method the app uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
