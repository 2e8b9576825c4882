package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One area of a city, as held by CityListContent.
 */
public class ListDiQu implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AreaName;
	public String getAreaName() {
		return AreaName;
	}
}
