/*
 * Holds the integer status value 1 for a successful request.
 */
package com.fenvizo.pay.enums;

/**
 * 请求状态码
 */
public enum Code {
	Success(1);

	private int mValue;

	private Code(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
