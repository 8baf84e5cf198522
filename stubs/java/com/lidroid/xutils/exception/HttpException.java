/*
 * Stand-in for xUtils 2's HttpException (xUtils 2 is not served): why a request failed.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
