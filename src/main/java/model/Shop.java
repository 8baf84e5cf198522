/*
 * One merchant row parsed by Gson from the "list" array of the get_merchant_list reply. Every
 * field, distance and likes included, is kept as a string as sent, and Serializable lets a shop be
 * stored through ACache.
 */
package model;

import java.io.Serializable;

/**
 * 商家
 */
public class Shop implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String merchant_name;
	private String address;
	private String manage_item;
	private String likes;
	private String distance;
	private String facebook;

	public String getId() {
		return id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getAddress() {
		return address;
	}

	public String getManage_item() {
		return manage_item;
	}

	public String getLikes() {
		return likes;
	}

	public String getDistance() {
		return distance;
	}

	public String getFacebook() {
		return facebook;
	}
}
