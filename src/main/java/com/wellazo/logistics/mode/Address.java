package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One saved address; AddressInfo starts as "" because callers call equals on it.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Address;
	private String AddressInfo = "";
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getAddressInfo() {
		return AddressInfo;
	}
	public void setAddressInfo(String addressInfo) {
		AddressInfo = addressInfo;
	}
}
