/*
 * One account record parsed by Gson from the uc_account_log list. Each field is named after its
 * JSON key and held as a string, including amounts such as money and cloud_money. Fields missing
 * from a row stay null.
 */
package model;

/**
 * 账户记录
 */
public class Money {
	private String memo;
	private String cloud_money;
	private String deal_name;
	private String money;
	private String time;
	private String nickname;
	private String create_time;
	private String reply;
	private String is_pay;

	public String getMemo() {
		return memo;
	}

	public String getCloud_money() {
		return cloud_money;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getReply() {
		return reply;
	}

	public String getIs_pay() {
		return is_pay;
	}
}
