/*
 * Serializable value holder for one freight reference entry: the route, cargo length, width,
 * height and weight, the car type with its usable length and height, a price, and the FaHuoName
 * and FaHuoTel pair. Every field is a private String read and written through a plain getter and
 * setter, with no checks, conversions or defaults beyond the one noted on the class.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * One freight reference entry; FaHuoTel starts as "" because callers call equals on it.
 */
public class YunFeiCanKaoInfo implements Serializable {

	/**
	 * Kept at 1, so serialized entries written by the current field set deserialize again with the
	 * same class.
	 */
	private static final long serialVersionUID = 1L;

	private String Starting;
	private String Destination;
	/**
	 * Sizes, weight and price are stored exactly as set, as strings. Nothing here parses them, so
	 * any number format or unit is left to the code that fills or shows them.
	 */
	private String Length;
	private String Width;
	private String Height;
	private String Weight;
	private String CarTypeName;
	private String UseLength;
	private String UseHeight;
	private String Price;
	private String FaHuoName;
	private String FaHuoTel = "";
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
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public String getWidth() {
		return Width;
	}
	public void setWidth(String width) {
		Width = width;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getCarTypeName() {
		return CarTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}
	public String getUseLength() {
		return UseLength;
	}
	public void setUseLength(String useLength) {
		UseLength = useLength;
	}
	public String getUseHeight() {
		return UseHeight;
	}
	public void setUseHeight(String useHeight) {
		UseHeight = useHeight;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getFaHuoName() {
		return FaHuoName;
	}
	public void setFaHuoName(String faHuoName) {
		FaHuoName = faHuoName;
	}
	public String getFaHuoTel() {
		return FaHuoTel;
	}
	public void setFaHuoTel(String faHuoTel) {
		FaHuoTel = faHuoTel;
	}
}
