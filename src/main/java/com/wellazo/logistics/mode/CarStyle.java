/*
 * Serializable bean for one code-list entry. Code has a setter but no getter, and every String
 * starts null.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One entry of a code list (sys/cartype).
 */
public class CarStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so an entry whose ID was never set reads 0.
	 */
	private int CodeID;
	private String Code;
	private String Text;
	/**
	 * Held as a String, so comparing two values orders "10" before "9".
	 */
	private String Seq;
	private String CodeTypeName;
	private String Description;
	public int getCodeID() {
		return CodeID;
	}
	public void setCodeID(int codeID) {
		CodeID = codeID;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public String getSeq() {
		return Seq;
	}
	public void setSeq(String seq) {
		Seq = seq;
	}
	public String getCodeTypeName() {
		return CodeTypeName;
	}
	public void setCodeTypeName(String codeTypeName) {
		CodeTypeName = codeTypeName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
