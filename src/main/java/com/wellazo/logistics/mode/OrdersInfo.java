/*
 * Describes one order as a mutable, serializable bean: int ids for the users on either side,
 * route, goods and price data, a count field, and text for state and price type. Every getter
 * returns its field unchanged and every setter overwrites it, with no checks and no updates to
 * other fields. Money and size values are strings, while ids and counters are ints that read 0
 * until set.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

public class OrdersInfo implements Serializable{

	/**
	 * Kept constant so serialized orders stay readable when fields change; new fields then read as
	 * their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private int FromUserid;//发单者
	/**
	 * DanBao (text) and isDanBao (int) are stored separately; setting one leaves the other as it
	 * was, so callers that read both must fill both.
	 */
	private String DanBao;; 
	private int isDanBao;
	private String Tel;
	/**
	 * The setter accepts any int, so values other than the two listed are stored and returned
	 * unchanged.
	 */
	private int GoodsType; // 1整车订单 2 零担订单
	private String PriceTypeStr;//价格类型
	private int ToUserid;//接单者
	private String FaPrice;
	/**
	 * FromUser and toUser are text fields kept apart from the int ids FromUserid and ToUserid;
	 * nothing ties either text to its id.
	 */
	private String FromUser;
	private String toUser;
	private int OrdersID;
	private String Price;//订单价格
	private int GoodsID;
	private String GoodsName;
	private String Starting;
	private String Destination;
	private String Weight;
	private String Length;
	private String UpdateTime;
	private String OrdersNum;
	private int OrderSum;//可发货次数
	private String StateStr;
	public int getFromUserid() {
		return FromUserid;
	}
	public void setFromUserid(int fromUserid) {
		FromUserid = fromUserid;
	}
	public String getDanBao() {
		return DanBao;
	}
	public void setDanBao(String danBao) {
		DanBao = danBao;
	}
	public int getIsDanBao() {
		return isDanBao;
	}
	public void setIsDanBao(int isDanBao) {
		this.isDanBao = isDanBao;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getGoodsType() {
		return GoodsType;
	}
	public void setGoodsType(int goodsType) {
		GoodsType = goodsType;
	}
	public String getPriceTypeStr() {
		return PriceTypeStr;
	}
	public void setPriceTypeStr(String priceTypeStr) {
		PriceTypeStr = priceTypeStr;
	}
	public int getToUserid() {
		return ToUserid;
	}
	public void setToUserid(int toUserid) {
		ToUserid = toUserid;
	}
	public String getFaPrice() {
		return FaPrice;
	}
	public void setFaPrice(String faPrice) {
		FaPrice = faPrice;
	}
	public String getFromUser() {
		return FromUser;
	}
	public void setFromUser(String fromUser) {
		FromUser = fromUser;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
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
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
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
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getOrdersNum() {
		return OrdersNum;
	}
	public void setOrdersNum(String ordersNum) {
		OrdersNum = ordersNum;
	}
	public int getOrderSum() {
		return OrderSum;
	}
	public void setOrderSum(int orderSum) {
		OrderSum = orderSum;
	}
	public String getStateStr() {
		return StateStr;
	}
	public void setStateStr(String stateStr) {
		StateStr = stateStr;
	}
	
	
}
