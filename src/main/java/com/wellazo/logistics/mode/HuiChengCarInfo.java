/*
 * Carries one car record as a mutable, serializable bean: a caller fills it through the setters
 * and reads it back through the matching getters, with no logic, validation or derived values in
 * between. Values that look numeric, such as weight, price, coordinates and car length, are stored
 * as text, so any parsing or comparison is left to the code that reads them. Int fields read 0 and
 * String fields read null until they are set.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

public class HuiChengCarInfo implements Serializable {

	/**
	 * Fixed at 1 so Java serialization still accepts streams written before or after fields are
	 * added or removed; fields missing from a stream are left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The five int fields from here through IsHui cannot hold null, so a record whose source has
	 * no value reads 0, which looks the same as an explicit 0.
	 */
	private int CarID;
	private int UserID;
	private int CarType;
	private int IsOrder;
	private int IsHui;
	private String  StartAddress;
	private String  EndAddress;
	private String  SysTime;
	private String  UpdateTime;
	private String  Weight;
	private String  Price;
	private String  Remark;
	/**
	 * Lon and Lat are kept exactly as set; no range or format check happens here.
	 */
	private String  Lon;
	private String  Lat;
	private String CodeTypeName;
	private String CutAddress;
	private String CarLength;
	private String EndTime;
	private String TrueName;
	private String HeadPic;
	private String HeadPicUrl;
	public int getCarID() {
		return CarID;
	}
	public void setCarID(int carID) {
		CarID = carID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public int getCarType() {
		return CarType;
	}
	public void setCarType(int carType) {
		CarType = carType;
	}
	public int getIsOrder() {
		return IsOrder;
	}
	public void setIsOrder(int isOrder) {
		IsOrder = isOrder;
	}
	public int getIsHui() {
		return IsHui;
	}
	public void setIsHui(int isHui) {
		IsHui = isHui;
	}
	public String getStartAddress() {
		return StartAddress;
	}
	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}
	public String getEndAddress() {
		return EndAddress;
	}
	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}
	public String getSysTime() {
		return SysTime;
	}
	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getLon() {
		return Lon;
	}
	public void setLon(String lon) {
		Lon = lon;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getCutAddress() {
		return CutAddress;
	}
	public void setCutAddress(String cutAddress) {
		CutAddress = cutAddress;
	}
	public String getCarLength() {
		return CarLength;
	}
	public void setCarLength(String carLength) {
		CarLength = carLength;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getCodeTypeName() {
		return CodeTypeName;
	}
	public void setCodeTypeName(String codeTypeName) {
		CodeTypeName = codeTypeName;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getHeadPic() {
		return HeadPic;
	}
	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}
	public String getHeadPicUrl() {
		return HeadPicUrl;
	}
	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}
	
	
}
