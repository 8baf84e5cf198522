/*
 * One message row (content and time) parsed by Gson from the uc_message list.
 */
package model;

/**
 * 消息
 */
public class Message {
	private String content;
	private String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
