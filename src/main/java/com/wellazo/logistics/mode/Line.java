/*
 * Serializable bean for one of a user's LTL lines: its ID, the owning user's ID and the starting
 * and destination place names, each held in a private field with plain accessors.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One line (start and destination) of the user's LTL lines.
 */
public class Line implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	/**
	 * Only a setter exists for this field, so it can be written but not read back through this
	 * class.
	 */
	private int UserID;
	private String Starting;
	private String Destination;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getStarting() {
		return Starting;
	}
	public void setStarting(String starting) {
		Starting = starting;
	}
	public String getDestination() {
		return Destination;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
}
