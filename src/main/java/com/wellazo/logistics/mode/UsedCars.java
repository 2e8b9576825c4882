/*
 * Describes one vehicle record as a mutable bean of text fields plus an int ID, with a getter and
 * setter per field and no other behaviour. Dimensions, weights, mileage, dates and the price are
 * all held as strings exactly as set, so parsing, units and validation belong to callers. Unlike
 * the other beans in this package, it does not implement Serializable.
 */
package com.wellazo.logistics.mode;

/**
 * This class is not Serializable, so Java serialization of any object that holds a UsedCars in a
 * non-transient field throws NotSerializableException.
 */
public class UsedCars {

	private String CarType;
	private String Brand;
	private String Weight;
	private String Length;
	private String HorsePower;
	private String Engine;
	private String EmissionStand;
	private String BoardLength;
	private String Boardwidth;
	private String Boardheight;
	private String Boardweigth;
	private String OwnerShip;
	private String CardTime;
	private String Mileage;
	/**
	 * ID is the only int field; it reads 0 until set, while every String field reads null.
	 */
	private int ID;
	/**
	 * Wheel and Carwheel are separate fields with their own accessors; neither is derived from the
	 * other.
	 */
	private String Wheel;
	private String Carwheel;
	/**
	 * Nianendtime and Jiaoendtime are plain strings, so no date format is checked, and any
	 * comparison on them compares text unless callers parse them first.
	 */
	private String Nianendtime;
	private String Jiaoendtime;
	private String Hopeprice;
	/**
	 * The field and its accessors getReamrk and setReamrk keep this spelling, so callers must use
	 * it as written.
	 */
	private String Reamrk;
	private String affstr;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public String getHorsePower() {
		return HorsePower;
	}
	public void setHorsePower(String horsePower) {
		HorsePower = horsePower;
	}
	public String getEngine() {
		return Engine;
	}
	public void setEngine(String engine) {
		Engine = engine;
	}
	public String getEmissionStand() {
		return EmissionStand;
	}
	public void setEmissionStand(String emissionStand) {
		EmissionStand = emissionStand;
	}
	public String getBoardLength() {
		return BoardLength;
	}
	public void setBoardLength(String boardLength) {
		BoardLength = boardLength;
	}
	public String getBoardwidth() {
		return Boardwidth;
	}
	public void setBoardwidth(String boardwidth) {
		Boardwidth = boardwidth;
	}
	public String getBoardheight() {
		return Boardheight;
	}
	public void setBoardheight(String boardheight) {
		Boardheight = boardheight;
	}
	public String getBoardweigth() {
		return Boardweigth;
	}
	public void setBoardweigth(String boardweigth) {
		Boardweigth = boardweigth;
	}
	public String getWheel() {
		return Wheel;
	}
	public void setWheel(String wheel) {
		Wheel = wheel;
	}
	public String getOwnerShip() {
		return OwnerShip;
	}
	public void setOwnerShip(String ownerShip) {
		OwnerShip = ownerShip;
	}
	public String getCardTime() {
		return CardTime;
	}
	public void setCardTime(String cardTime) {
		CardTime = cardTime;
	}
	public String getMileage() {
		return Mileage;
	}
	public void setMileage(String mileage) {
		Mileage = mileage;
	}
	public String getCarwheel() {
		return Carwheel;
	}
	public void setCarwheel(String carwheel) {
		Carwheel = carwheel;
	}
	public String getNianendtime() {
		return Nianendtime;
	}
	public void setNianendtime(String nianendtime) {
		Nianendtime = nianendtime;
	}
	public String getJiaoendtime() {
		return Jiaoendtime;
	}
	public void setJiaoendtime(String jiaoendtime) {
		Jiaoendtime = jiaoendtime;
	}
	public String getHopeprice() {
		return Hopeprice;
	}
	public void setHopeprice(String hopeprice) {
		Hopeprice = hopeprice;
	}
	public String getReamrk() {
		return Reamrk;
	}
	public void setReamrk(String reamrk) {
		Reamrk = reamrk;
	}
	public String getAffstr() {
		return affstr;
	}
	public void setAffstr(String affstr) {
		this.affstr = affstr;
	}
	
	
	
	
}
