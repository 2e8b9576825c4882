/*
 * Bean whose fields are set and read one-to-one by name. Apart from Address, every String starts
 * null until its setter runs.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One blacklist entry; Address starts as "" because callers call equals on it.
 */
public class BlackListInfo implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an ID from the class shape; changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String CarNo;
	private String UserName;
	private String Address = "";
	private String Phone;
	private String CardNo;
	private String Remark;
	private String Time;
	public String getCarNo() {
		return CarNo;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
}
