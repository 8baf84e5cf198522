/*
 * Holds the logged-in user's server fields, parsed by Gson at login, plus values set on the
 * client: the password from the login form, the location and the chosen city. One static current
 * user is shared by the whole process. LoginActivity sets it, ListOperation reads its name and
 * password for each request, and SelectCityActivity writes the city.
 */
package model;

import java.io.Serializable;

/**
 * 用户：服务器返回的字段，以及本地保存的位置与城市
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_name;
	/**
	 * Overwritten by LoginActivity with the typed password, then sent by ListOperation with every
	 * list request.
	 */
	private String pwd;
	private String mobile;
	private String level;
	private String hz;
	private String parterlevel;
	private String is_merchant;
	private String user_money_format;
	private String cloud_money;
	private String cashback_money;
	private String allcashback;
	private String pid;
	private String identify_name;
	private String create_time;
	private String lon;
	private String lat;
	private String currentCity;
	/**
	 * SelectCityActivity writes the picked city's id here and its name in cityName.
	 */
	private String cityId;
	private String cityName;

	/**
	 * 当前登录的用户
	 */
	private static User mCurrentUser;

	/**
	 * Returns null before login and after logoutCurrentUser; callers that dereference it need a
	 * logged-in user.
	 */
	public static User getCurrentUser() {
		return mCurrentUser;
	}

	public static void setCurrentUser(User user) {
		mCurrentUser = user;
	}

	public static void logoutCurrentUser() {
		mCurrentUser = null;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLevel() {
		return level;
	}

	public String getHz() {
		return hz;
	}

	public String getParterlevel() {
		return parterlevel;
	}

	public String getIs_merchant() {
		return is_merchant;
	}

	public String getUser_money_format() {
		return user_money_format;
	}

	public String getCloud_money() {
		return cloud_money;
	}

	public String getCashback_money() {
		return cashback_money;
	}

	public String getAllcashback() {
		return allcashback;
	}

	public String getPid() {
		return pid;
	}

	public String getIdentify_name() {
		return identify_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
