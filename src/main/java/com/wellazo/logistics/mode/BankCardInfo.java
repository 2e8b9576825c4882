package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One bank card; CardBank starts as "" because callers split it.
 */
public class BankCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CardCode;
	private String CardBank = "";
	public String getCardCode() {
		return CardCode;
	}
	public void setCardCode(String cardCode) {
		CardCode = cardCode;
	}
	public String getCardBank() {
		return CardBank;
	}
	public void setCardBank(String cardBank) {
		CardBank = cardBank;
	}
}
