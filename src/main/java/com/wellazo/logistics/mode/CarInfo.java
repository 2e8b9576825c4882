/*
 * Serializable bean for one car, with each field stored unchanged by its setter. Fields up to
 * Weight have getter and setter pairs, while CarType through UseLength have setters only, so
 * values stored there cannot be read back through this class. CutCity is the only String that
 * starts non-null.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * Plain holder of one car from the car lists; CutCity starts as "" because callers call equals on it.
 */
public class CarInfo implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an ID from the class shape; changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0, the int default, until setCarID runs.
	 */
	private int CarID;
	private int UserID;
	/**
	 * Locanumstr is a separate String field; the two are set independently and nothing here keeps
	 * them consistent.
	 */
	private int Locanum;
	private String AdvantageLine;
	/**
	 * BaoCount, ChengCount and TuiCount are Strings, so a count such as "3" is held as text with
	 * no numeric check.
	 */
	private String BaoCount;
	private String CarHeight;
	private String CarLength;
	/**
	 * Three separate plate fields; nothing in this class combines them.
	 */
	private String CarNo1;
	private String CarNo2;
	private String CarNo3;
	private String ChengCount;
	private String Codetypename;
	/**
	 * Non-null at the start so equals can be called on it before any setter runs; setCutCity(null)
	 * would remove that guarantee.
	 */
	private String CutCity = "";
	private String HopeLine;
	private String ImageUrl;
	private String LineType;
	private String Locanumstr;
	private String Tel;
	private String TuiCount;
	/**
	 * Kept as a String like the size fields, so no numeric check happens on set.
	 */
	private String Weight;
	private String CarType;
	private String CarWidth;
	private String Diameter;
	private String DriverName;
	private String Image;
	private String IsChe;
	private String LowLength;
	private String Province;
	private String Remarks;
	private String UseLength;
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
	public int getLocanum() {
		return Locanum;
	}
	public void setLocanum(int locanum) {
		Locanum = locanum;
	}
	public String getAdvantageLine() {
		return AdvantageLine;
	}
	public void setAdvantageLine(String advantageLine) {
		AdvantageLine = advantageLine;
	}
	public String getBaoCount() {
		return BaoCount;
	}
	public void setBaoCount(String baoCount) {
		BaoCount = baoCount;
	}
	public String getCarHeight() {
		return CarHeight;
	}
	public void setCarHeight(String carHeight) {
		CarHeight = carHeight;
	}
	public String getCarLength() {
		return CarLength;
	}
	public void setCarLength(String carLength) {
		CarLength = carLength;
	}
	public String getCarNo1() {
		return CarNo1;
	}
	public void setCarNo1(String carNo1) {
		CarNo1 = carNo1;
	}
	public String getCarNo2() {
		return CarNo2;
	}
	public void setCarNo2(String carNo2) {
		CarNo2 = carNo2;
	}
	public String getCarNo3() {
		return CarNo3;
	}
	public void setCarNo3(String carNo3) {
		CarNo3 = carNo3;
	}
	public String getChengCount() {
		return ChengCount;
	}
	public void setChengCount(String chengCount) {
		ChengCount = chengCount;
	}
	public String getCodetypename() {
		return Codetypename;
	}
	public void setCodetypename(String codetypename) {
		Codetypename = codetypename;
	}
	public String getCutCity() {
		return CutCity;
	}
	public void setCutCity(String cutCity) {
		CutCity = cutCity;
	}
	public String getHopeLine() {
		return HopeLine;
	}
	public void setHopeLine(String hopeLine) {
		HopeLine = hopeLine;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getLineType() {
		return LineType;
	}
	public void setLineType(String lineType) {
		LineType = lineType;
	}
	public String getLocanumstr() {
		return Locanumstr;
	}
	public void setLocanumstr(String locanumstr) {
		Locanumstr = locanumstr;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getTuiCount() {
		return TuiCount;
	}
	public void setTuiCount(String tuiCount) {
		TuiCount = tuiCount;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	/**
	 * From here on the fields have setters only; nothing in this class reads them back.
	 */
	public void setCarType(String carType) {
		CarType = carType;
	}
	public void setCarWidth(String carWidth) {
		CarWidth = carWidth;
	}
	public void setDiameter(String diameter) {
		Diameter = diameter;
	}
	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setIsChe(String isChe) {
		IsChe = isChe;
	}
	public void setLowLength(String lowLength) {
		LowLength = lowLength;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public void setUseLength(String useLength) {
		UseLength = useLength;
	}
}
