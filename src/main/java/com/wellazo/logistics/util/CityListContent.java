/*
 * Serializable holder for one area record: an ID, a name, the DongJing and BeiWei strings and a
 * list of ListDiQu entries. The constructor sets all five fields at once, and each field has a
 * plain getter and setter.
 */
package com.wellazo.logistics.util;

import com.wellazo.logistics.mode.ListDiQu;

import java.io.Serializable;
import java.util.List;

public class CityListContent implements Serializable {
	/**
	 * 序列化标志
	 */
	private static final long serialVersionUID = 1L;

	public CityListContent(String AreaID, String AreaName, String DongJing, String BeiWei, List<ListDiQu> AreaList) {
		this.AreaID = AreaID;
		this.AreaName = AreaName;
		this.DongJing = DongJing;
		this.BeiWei = BeiWei;
		// The list is stored as the same reference the caller passed, not a copy, so later changes
		// to the caller's list show up here.
		this.AreaList = AreaList;
	}

	private String AreaID;
	private String AreaName;
	private String DongJing;
	/** 北纬 */
	private String BeiWei;
	/**
	 * 所有地区
	 */
	private List<ListDiQu> AreaList;

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getDongJing() {
		return DongJing;
	}

	public void setDongJing(String dongJing) {
		DongJing = dongJing;
	}

	public String getBeiWei() {
		return BeiWei;
	}

	public void setBeiWei(String beiWei) {
		BeiWei = beiWei;
	}

	public List<ListDiQu> getAreaList() {
		return AreaList;
	}

	public void setAreaList(List<ListDiQu> areaList) {
		AreaList = areaList;
	}
}
