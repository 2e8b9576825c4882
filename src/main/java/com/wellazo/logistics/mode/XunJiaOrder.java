/*
 * Carries one order summary as a mutable, serializable bean: order id and number, goods and route,
 * state and price text, three int counters, and a user's name and head picture fields. The
 * accessors only pass values through, and int fields read 0 until set. The field declarations are
 * split around the first accessors, which Java allows, so the full field list spans both blocks.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

public class XunJiaOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	private int OrdersID;
	private String UserName;
	/**
	 * The setter stores any int, so values outside the two listed are kept as they are.
	 */
	private  int GoodsType; //1 整车订单 2 零担订单
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getGoodsType() {
		return GoodsType;
	}
	public void setGoodsType(int goodsType) {
		GoodsType = goodsType;
	}
	public String getDanBao() {
		return DanBao;
	}
	public void setDanBao(String danBao) {
		DanBao = danBao;
	}
	/**
	 * This field is declared after the accessors that use it; Java resolves fields anywhere in the
	 * class body, so moving this line changes nothing.
	 */
	private String DanBao; //是否担保交易
	private String FaPrice;//发布价格
	private String State;
	private String OrdersNum;
	private String GoodsName;
	private String Starting;
	private String Destination;
	private String ZhuangTimeStr;
	private String Weight;
	/**
	 * Price sits beside FaPrice; both are text and are set separately, so neither is derived from
	 * the other.
	 */
	private String Price; //价格
	/**
	 * MonthSum, TotalSum and ComlSum are independent ints, each set on its own; the class keeps no
	 * relation between them.
	 */
	private int MonthSum;
	private int  TotalSum;
	private int ComlSum;
	private String TrueName;
	private String HeadPicUrl;
	public String getFaPrice() {
		return FaPrice;
	}
	public void setFaPrice(String faPrice) {
		FaPrice = faPrice;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getOrdersNum() {
		return OrdersNum;
	}
	public void setOrdersNum(String ordersNum) {
		OrdersNum = ordersNum;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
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
	public String getZhuangTimeStr() {
		return ZhuangTimeStr;
	}
	public void setZhuangTimeStr(String zhuangTimeStr) {
		ZhuangTimeStr = zhuangTimeStr;
	}

	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public int getOrdersID() {
		return OrdersID;
	}
	public void setOrdersID(int ordersID) {
		OrdersID = ordersID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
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
	public int getMonthSum() {
		return MonthSum;
	}
	public void setMonthSum(int monthSum) {
		MonthSum = monthSum;
	}
	public int getTotalSum() {
		return TotalSum;
	}
	public void setTotalSum(int totalSum) {
		TotalSum = totalSum;
	}
	public int getComlSum() {
		return ComlSum;
	}
	public void setComlSum(int comlSum) {
		ComlSum = comlSum;
	}
	
}
