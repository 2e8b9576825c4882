/*
 * Holds one record with two int fields and three text fields as a mutable, serializable bean; the
 * accessors pass values through unchanged.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

public class RecordInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int FinanceNum;
	private String FinaSortStr;
	private String TimSysTimee;
	private int ID;
	private String remark;
	public int getFinanceNum() {
		return FinanceNum;
	}
	public void setFinanceNum(int financeNum) {
		FinanceNum = financeNum;
	}
	public String getFinaSortStr() {
		return FinaSortStr;
	}
	public void setFinaSortStr(String finaSortStr) {
		FinaSortStr = finaSortStr;
	}
	public String getTimSysTimee() {
		return TimSysTimee;
	}
	public void setTimSysTimee(String timSysTimee) {
		TimSysTimee = timSysTimee;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * this.remark is needed because the parameter shares the field's name; a bare assignment would
	 * leave the field null.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
