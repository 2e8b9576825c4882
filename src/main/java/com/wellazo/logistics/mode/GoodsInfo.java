/*
 * Serializable bean for one cargo listing with int flags and counters, String text fields, and
 * getters for only part of them. Setters store values unchanged, with no checks or conversions.
 * The getters after the setter block return the flag, price and size fields. Five String fields
 * start as "" and all others start null or 0.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

/**
 * Plain holder of one cargo listing; the strings callers call equals on start as "".
 */
public class GoodsInfo implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an ID from the class shape; changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int fields read 0 until set, so a listing whose value never arrived reads 0 rather than
	 * absent.
	 */
	private int GoodsID;
	private int ReadNum;
	private int VipLevel;
	/**
	 * TagA, TagB and TagC are three independent ints, each with its own getter and setter.
	 */
	private int TagA;
	private int TagB;
	private int TagC;
	private int GoodsType;
	/**
	 * The Is* fields are ints, not booleans. IsOrder and Isfuwu have setters only, while the other
	 * Is* flags get getters at the end of the class.
	 */
	private int IsOrder;
	private int Isfuwu;
	private int Ishuidan;
	private int Ispiao;
	private int Isprice;
	private int Isshoudan;
	private int Isshoukuan;
	private int Iszheng;
	/**
	 * Has a setter only, so the value cannot be read back through this class.
	 */
	private int UserID;
	/**
	 * These five Strings are the only ones that start non-null; passing null to their setters
	 * removes that guarantee.
	 */
	private String Starting = "";
	private String Destination = "";
	private String CarTypeName = "";
	private String TrueName = "";
	private String HeadPicUrl = "";
	/**
	 * From Weight on, every String starts null until its setter runs.
	 */
	private String Weight;
	private String Uselength;
	private String Zhuangtime;
	private String Xietime;
	/**
	 * Length, Width, Height and the other sizes are kept as text, so no unit or format is
	 * enforced.
	 */
	private String Length;
	private String Width;
	private String Height;
	private String GoodsName;
	private String Remark;
	private String Username;
	/**
	 * Destination1, DestinationInfo and DestinationInfo1, like Starting1, StartingInfo and
	 * StartingInfo1, have setters only.
	 */
	private String Destination1;
	private String DestinationInfo;
	private String DestinationInfo1;
	private String Diameter;
	private String Endtime;
	private String FaAddress;
	private String FuWu;
	private String Fuprice;
	private String GoodsNum;
	private String GoodsPicUrl;
	private String Goodspic;
	/**
	 * Lat and Lon are Strings, so coordinates stay as received and are not range-checked.
	 */
	private String Lat;
	private String Lon;
	private String Lowlenth;
	private String LunHeight;
	private String Lundiameter;
	private String Lunlength;
	private String OrderNum;
	/**
	 * The price fields are Strings, so "12.5" and "12.50" stay different values.
	 */
	private String Price;
	private String Pricetype;
	private String Starting1;
	private String StartingInfo;
	private String StartingInfo1;
	private String SysTime;
	private String TiJi;
	private String Updatetime;
	private String Useheight;
	private String Usewidth;
	private String Vioceurl;
	private String YiPrice;
	private String Youprice;
	private String ZhanYong;
	private String ZhiZuo;
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public int getReadNum() {
		return ReadNum;
	}
	public void setReadNum(int readNum) {
		ReadNum = readNum;
	}
	public int getVipLevel() {
		return VipLevel;
	}
	public void setVipLevel(int vipLevel) {
		VipLevel = vipLevel;
	}
	public int getTagA() {
		return TagA;
	}
	public void setTagA(int tagA) {
		TagA = tagA;
	}
	public int getTagB() {
		return TagB;
	}
	public void setTagB(int tagB) {
		TagB = tagB;
	}
	public int getTagC() {
		return TagC;
	}
	public void setTagC(int tagC) {
		TagC = tagC;
	}
	public void setGoodsType(int goodsType) {
		GoodsType = goodsType;
	}
	public void setIsOrder(int isOrder) {
		IsOrder = isOrder;
	}
	public void setIsfuwu(int isfuwu) {
		Isfuwu = isfuwu;
	}
	public void setIshuidan(int ishuidan) {
		Ishuidan = ishuidan;
	}
	public void setIspiao(int ispiao) {
		Ispiao = ispiao;
	}
	public void setIsprice(int isprice) {
		Isprice = isprice;
	}
	public void setIsshoudan(int isshoudan) {
		Isshoudan = isshoudan;
	}
	public void setIsshoukuan(int isshoukuan) {
		Isshoukuan = isshoukuan;
	}
	public void setIszheng(int iszheng) {
		Iszheng = iszheng;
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
	public String getCarTypeName() {
		return CarTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getHeadPicUrl() {
		return HeadPicUrl;
	}
	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getUselength() {
		return Uselength;
	}
	public void setUselength(String uselength) {
		Uselength = uselength;
	}
	public String getZhuangtime() {
		return Zhuangtime;
	}
	public void setZhuangtime(String zhuangtime) {
		Zhuangtime = zhuangtime;
	}
	public String getXietime() {
		return Xietime;
	}
	public void setXietime(String xietime) {
		Xietime = xietime;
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
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	/**
	 * Of the setters from here on, Diameter, Fuprice, GoodsPicUrl, Lowlenth, LunHeight, Lunlength,
	 * Price, Pricetype, Useheight, YiPrice, Youprice and ZhiZuo have getters at the end of the
	 * class. The others cannot be read back.
	 */
	public void setDestination1(String destination1) {
		Destination1 = destination1;
	}
	public void setDestinationInfo(String destinationInfo) {
		DestinationInfo = destinationInfo;
	}
	public void setDestinationInfo1(String destinationInfo1) {
		DestinationInfo1 = destinationInfo1;
	}
	public void setDiameter(String diameter) {
		Diameter = diameter;
	}
	public void setEndtime(String endtime) {
		Endtime = endtime;
	}
	public void setFaAddress(String faAddress) {
		FaAddress = faAddress;
	}
	public void setFuWu(String fuWu) {
		FuWu = fuWu;
	}
	public void setFuprice(String fuprice) {
		Fuprice = fuprice;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public void setGoodsPicUrl(String goodsPicUrl) {
		GoodsPicUrl = goodsPicUrl;
	}
	public void setGoodspic(String goodspic) {
		Goodspic = goodspic;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public void setLon(String lon) {
		Lon = lon;
	}
	public void setLowlenth(String lowlenth) {
		Lowlenth = lowlenth;
	}
	public void setLunHeight(String lunHeight) {
		LunHeight = lunHeight;
	}
	public void setLundiameter(String lundiameter) {
		Lundiameter = lundiameter;
	}
	public void setLunlength(String lunlength) {
		Lunlength = lunlength;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setPricetype(String pricetype) {
		Pricetype = pricetype;
	}
	public void setStarting1(String starting1) {
		Starting1 = starting1;
	}
	public void setStartingInfo(String startingInfo) {
		StartingInfo = startingInfo;
	}
	public void setStartingInfo1(String startingInfo1) {
		StartingInfo1 = startingInfo1;
	}
	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}
	public void setTiJi(String tiJi) {
		TiJi = tiJi;
	}
	public void setUpdatetime(String updatetime) {
		Updatetime = updatetime;
	}
	public void setUseheight(String useheight) {
		Useheight = useheight;
	}
	public void setUsewidth(String usewidth) {
		Usewidth = usewidth;
	}
	public void setVioceurl(String vioceurl) {
		Vioceurl = vioceurl;
	}
	public void setYiPrice(String yiPrice) {
		YiPrice = yiPrice;
	}
	public void setYouprice(String youprice) {
		Youprice = youprice;
	}
	public void setZhanYong(String zhanYong) {
		ZhanYong = zhanYong;
	}
	public void setZhiZuo(String zhiZuo) {
		ZhiZuo = zhiZuo;
	}
	// read by PuHuoXinxidetails
	public int getGoodsType() {
		// Returns the raw int, so an unset type reads 0; the setter accepts any value without a
		// range check.
		return GoodsType;
	}
	/**
	 * Like the other Is* getters, returns the stored int unchanged, and any nonzero value passes
	 * through as it is.
	 */
	public int getIsprice() {
		return Isprice;
	}
	public int getIspiao() {
		return Ispiao;
	}
	public int getIshuidan() {
		return Ishuidan;
	}
	public int getIsshoudan() {
		return Isshoudan;
	}
	public int getIsshoukuan() {
		return Isshoukuan;
	}
	public int getIszheng() {
		return Iszheng;
	}
	public String getDiameter() {
		return Diameter;
	}
	public String getZhiZuo() {
		return ZhiZuo;
	}
	public String getGoodsPicUrl() {
		return GoodsPicUrl;
	}
	public String getYiPrice() {
		return YiPrice;
	}
	/**
	 * Price, Fuprice, YiPrice and Youprice are returned as separate Strings; nothing here adds or
	 * compares them.
	 */
	public String getPrice() {
		return Price;
	}
	public String getFuprice() {
		return Fuprice;
	}
	public String getYouprice() {
		return Youprice;
	}
	public String getPricetype() {
		return Pricetype;
	}
	public String getUseheight() {
		return Useheight;
	}
	public String getLunlength() {
		return Lunlength;
	}
	public String getLunHeight() {
		return LunHeight;
	}
	public String getLowlenth() {
		return Lowlenth;
	}
}
