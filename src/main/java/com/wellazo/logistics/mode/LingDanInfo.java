/*
 * Holds one listing record as a mutable, serializable bean with a getter and setter for every
 * field and no other behaviour. The fields fall into groups: route, load and contact data;
 * counters and int flags; four separate picture slots; publisher details; certified-company
 * extras; and a set of branch fields. Values pass through unchanged, so weight, volume and the
 * lowest price stay as text, and an unset field reads as null or 0.
 */
package com.wellazo.logistics.mode;

import java.io.Serializable;

public class LingDanInfo  implements Serializable{

	/**
	 * Kept constant so serialized listings stay readable when fields change; fields missing from a
	 * stream read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike the rest, these four fields use lower-case snake-case names, and their accessors keep
	 * those names, as in getCompany_web and setCompany_web.
	 */
	private String company_web; //认证企业网站
	/**
	 * The field and its accessors getCompangy_wechat and setCompangy_wechat share this spelling,
	 * so renaming one means renaming all three together.
	 */
	private String compangy_wechat;// 认证企业微信ewm
	private String company_card;// 认证企业名片ewm
	private String company_banner;
	private int ID;
	private int UserID;
	private String Starting;
	private String Destination;
	private String Weight;
	private String Volume;
	private String LinkName;
	private String LinkTel;
	private String LinkAddress;
	private String ReLine;
	private String LeasePic;
	/**
	 * ReadNum is only stored; nothing here increments it, so any counting happens in the code that
	 * sets it.
	 */
	private int ReadNum;
	/**
	 * TagA, TagB, TagC and IsVip are plain ints with no range enforced; any int that is set is
	 * returned as is.
	 */
	private int TagA;
	private int TagB;
	private int TagC;
	private int IsVip;
	private String Tel;
	private String SysTime;
	private String LowPrice;
	/**
	 * These are four fixed picture slots, not a list: a caller must fill each slot through its own
	 * setter, and an empty slot reads as null.
	 */
	private String HPic1;
	private String HPic2;
	private String HPic3;
	private String HPic4;
	
	/**
	 * CompanyName and ComName are separate fields with independent accessors; setting one does not
	 * change the other.
	 */
	private String CompanyName;
	private String HeadPic;
	private String HeadPicUrl;
	private String ComName;
	private String ShiXiao;
	private String Remark;
	private String UserName;
	/**
	 * LeasePicUrl sits beside LeasePic and HeadPicUrl beside HeadPic; each pair is stored
	 * independently, so nothing keeps a picture field consistent with its Url field.
	 */
	private String LeasePicUrl;
	/**
	 * Five branch fields, including two telephone fields, branch_tel and branch_tel1, are held
	 * side by side; their accessors keep the snake-case names.
	 */
	private String  branch_address;
	private String  branch_company;
	private String  branch_username;
	private String  branch_tel;
	private String  branch_tel1;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getUserID() {
		return UserID;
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
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getLinkName() {
		return LinkName;
	}
	public void setLinkName(String linkName) {
		LinkName = linkName;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getLinkAddress() {
		return LinkAddress;
	}
	public void setLinkAddress(String linkAddress) {
		LinkAddress = linkAddress;
	}
	public String getReLine() {
		return ReLine;
	}
	public void setReLine(String reLine) {
		ReLine = reLine;
	}
	public String getLeasePic() {
		return LeasePic;
	}
	public void setLeasePic(String leasePic) {
		LeasePic = leasePic;
	}
	public int getReadNum() {
		return ReadNum;
	}
	public void setReadNum(int readNum) {
		ReadNum = readNum;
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
	public int getIsVip() {
		return IsVip;
	}
	public void setIsVip(int isVip) {
		IsVip = isVip;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getSysTime() {
		return SysTime;
	}
	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}
	public String getLowPrice() {
		return LowPrice;
	}
	public void setLowPrice(String lowPrice) {
		LowPrice = lowPrice;
	}
	public String getComName() {
		return ComName;
	}
	public void setComName(String comName) {
		ComName = comName;
	}
	public String getHPic1() {
		return HPic1;
	}
	public void setHPic1(String hPic1) {
		HPic1 = hPic1;
	}
	public String getHPic2() {
		return HPic2;
	}
	public void setHPic2(String hPic2) {
		HPic2 = hPic2;
	}
	public String getHPic3() {
		return HPic3;
	}
	public void setHPic3(String hPic3) {
		HPic3 = hPic3;
	}
	public String getHPic4() {
		return HPic4;
	}
	public void setHPic4(String hPic4) {
		HPic4 = hPic4;
	}
	public String getShiXiao() {
		return ShiXiao;
	}
	public void setShiXiao(String shiXiao) {
		ShiXiao = shiXiao;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getHeadPic() {
		return HeadPic;
	}
	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getHeadPicUrl() {
		return HeadPicUrl;
	}
	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}
	public String getLeasePicUrl() {
		return LeasePicUrl;
	}
	public void setLeasePicUrl(String leasePicUrl) {
		LeasePicUrl = leasePicUrl;
	}
	public String getCompany_web() {
		return company_web;
	}
	/**
	 * Setters for the snake-case fields assign through this because the parameter has the same
	 * name as the field; without it the assignment would only change the parameter.
	 */
	public void setCompany_web(String company_web) {
		this.company_web = company_web;
	}
	public String getCompangy_wechat() {
		return compangy_wechat;
	}
	public void setCompangy_wechat(String compangy_wechat) {
		this.compangy_wechat = compangy_wechat;
	}
	public String getCompany_card() {
		return company_card;
	}
	public void setCompany_card(String company_card) {
		this.company_card = company_card;
	}
	public String getBranch_address() {
		return branch_address;
	}
	public void setBranch_address(String branch_address) {
		this.branch_address = branch_address;
	}
	public String getCompany_banner() {
		return company_banner;
	}
	public void setCompany_banner(String company_banner) {
		this.company_banner = company_banner;
	}
	public String getBranch_company() {
		return branch_company;
	}
	public void setBranch_company(String branch_company) {
		this.branch_company = branch_company;
	}
	public String getBranch_username() {
		return branch_username;
	}
	public void setBranch_username(String branch_username) {
		this.branch_username = branch_username;
	}
	public String getBranch_tel() {
		return branch_tel;
	}
	public void setBranch_tel(String branch_tel) {
		this.branch_tel = branch_tel;
	}
	public String getBranch_tel1() {
		return branch_tel1;
	}
	public void setBranch_tel1(String branch_tel1) {
		this.branch_tel1 = branch_tel1;
	}
	
	
}
