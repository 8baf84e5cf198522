/*
 * Gson target for one bank card row of the uc_bank_list reply; field names match the JSON keys and
 * stay null when a key is absent.
 */
package model;

/**
 * 银行卡
 */
public class Bank {
	private String real_name;
	private String bankcode;
	private String img;
	private String name;

	public String getReal_name() {
		return real_name;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}
}
