/*
 * Gson wrapper for a reply whose "info" array holds CityInfo entries; info is null when that key
 * is missing.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市或商家分类列表
 */
public class CityInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CityInfo> info;

	public List<CityInfo> getInfo() {
		return info;
	}
}
