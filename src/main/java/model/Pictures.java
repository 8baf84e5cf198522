/*
 * One banner picture from the shop list reply: its image URL, title and link target, filled by
 * Gson from the "pictures" array.
 */
package model;

import java.io.Serializable;

/**
 * 轮播图片
 */
public class Pictures implements Serializable {
	private static final long serialVersionUID = 1L;

	private String linkurl;
	private String title;
	private String picurl;

	public String getLinkurl() {
		return linkurl;
	}

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}
}
