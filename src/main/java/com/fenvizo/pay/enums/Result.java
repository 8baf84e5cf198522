/*
 * Names of the JSON response fields that carry the status code and the server's message text.
 */
package com.fenvizo.pay.enums;

/**
 * 服务器返回的字段名：状态与提示信息
 */
public enum Result {
	RESPONCODE("response_code"), INFO("info");

	private String mValue;

	private Result(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}
}
