/*
 * One id and name pair parsed by Gson from the city list reply; SelectCityActivity shows the name
 * and stores both.
 */
package model;

import java.io.Serializable;

/**
 * 城市或商家分类
 */
public class CityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
