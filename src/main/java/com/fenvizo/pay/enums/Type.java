package com.fenvizo.pay.enums;

/**
 * EventBus 消息 (MAIN, USER, SHOPLIST) 与会员等级 (VIP, Gold)
 */
public enum Type {
	MAIN("main"), USER("user"), SHOPLIST("shoplist"), VIP("1"), Gold("2");

	private String mValue;

	private Type(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}
}
