/*
 * Serializable record of one order as a list entry, with every value stored as a String: a
 * three-level delivery address plus detail, consignee name and phone, several logistics fields, a
 * notification text, a pay platform, date and time pairs for stages numbered 1, 3, 5 and 6, a
 * stage value, two sums and a transaction number. Each getter returns its field as stored and each
 * setter overwrites it with no trimming, parsing or null check, so amounts and dates reach callers
 * exactly as some other code wrote them. No constructor is declared, so a new instance starts with
 * all fields null until the setters fill it.
 */
package com.BrileTra.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class OrderListItem implements Serializable{
	
	/**
	 * Free text with no set format; a null here prints as "null" in toString.
	 */
	private String additionalnote;
	private String addressdetail;//送货详细地址
	private String addresslevel1;//送货地址第一级
	private String addresslevel2;//送货地址第二级
	private String addresslevel3;//送货地址第三级
	private String consigneename;//收货人姓名
	private String consigneephone;//收货人手机号
	/**
	 * Kept as an opaque String alongside the other logistics fields; nothing in this class reads
	 * or checks it.
	 */
	private String kuaidi100;
	private String listimage;
	private String logistics_id;
	private String logisticsfeature;//物流的特点
	private String logisticshandler;
	private String logisticsname;//物流公司的名字
	private String  notificationtext;//产品的通知信息
	private String payplatform;
	/**
	 * Each stage keeps its date and time in two separate Strings, so a caller that needs one
	 * moment must read both; there are fields only for stages 1, 3, 5 and 6, none for 2 or 4.
	 */
	private String stone1date;
	private String stone1time;
	private String stone3date;
	private String stone3time;
	private String stone5date;
	private String stone5time;
	private String stone6date;
	private String stone6time;
	/**
	 * Not linked in code to the stoneN fields: setting it does not clear or fill any date or time
	 * pair.
	 */
	private String stonestage;
	/**
	 * Both sums are Strings here, while ShoppingCar holds sumpayment and sumquoted as doubles, so
	 * moving values between the two needs an explicit parse or format by the caller.
	 */
	private String sumpayment;
	private String sumquoted;
	private String transactionnumber;
      
	/**
	 * Like every accessor below, a plain field read or write; null and empty strings are accepted.
	 */
	public String getAdditionalnote() {
		return additionalnote;
	}
	public void setAdditionalnote(String additionalnote) {
		this.additionalnote = additionalnote;
	}
	public String getAddressdetail() {
		return addressdetail;
	}
	public void setAddressdetail(String addressdetail) {
		this.addressdetail = addressdetail;
	}
	public String getAddresslevel1() {
		return addresslevel1;
	}
	public void setAddresslevel1(String addresslevel1) {
		this.addresslevel1 = addresslevel1;
	}
	public String getAddresslevel2() {
		return addresslevel2;
	}
	public void setAddresslevel2(String addresslevel2) {
		this.addresslevel2 = addresslevel2;
	}
	public String getAddresslevel3() {
		return addresslevel3;
	}
	public void setAddresslevel3(String addresslevel3) {
		this.addresslevel3 = addresslevel3;
	}
	public String getConsigneename() {
		return consigneename;
	}
	public void setConsigneename(String consigneename) {
		this.consigneename = consigneename;
	}
	public String getConsigneephone() {
		return consigneephone;
	}
	public void setConsigneephone(String consigneephone) {
		this.consigneephone = consigneephone;
	}
	public String getKuaidi100() {
		return kuaidi100;
	}
	public void setKuaidi100(String kuaidi100) {
		this.kuaidi100 = kuaidi100;
	}
	public String getListimage() {
		return listimage;
	}
	public void setListimage(String listimage) {
		this.listimage = listimage;
	}
	public String getLogistics_id() {
		return logistics_id;
	}
	public void setLogistics_id(String logistics_id) {
		this.logistics_id = logistics_id;
	}
	public String getLogisticsfeature() {
		return logisticsfeature;
	}
	public void setLogisticsfeature(String logisticsfeature) {
		this.logisticsfeature = logisticsfeature;
	}
	public String getLogisticshandler() {
		return logisticshandler;
	}
	public void setLogisticshandler(String logisticshandler) {
		this.logisticshandler = logisticshandler;
	}
	public String getLogisticsname() {
		return logisticsname;
	}
	public void setLogisticsname(String logisticsname) {
		this.logisticsname = logisticsname;
	}
	public String getNotificationtext() {
		return notificationtext;
	}
	public void setNotificationtext(String notificationtext) {
		this.notificationtext = notificationtext;
	}
	public String getPayplatform() {
		return payplatform;
	}
	public void setPayplatform(String payplatform) {
		this.payplatform = payplatform;
	}
	public String getStone1date() {
		return stone1date;
	}
	public void setStone1date(String stone1date) {
		this.stone1date = stone1date;
	}
	public String getStone1time() {
		return stone1time;
	}
	public void setStone1time(String stone1time) {
		this.stone1time = stone1time;
	}
	public String getStone3date() {
		return stone3date;
	}
	public void setStone3date(String stone3date) {
		this.stone3date = stone3date;
	}
	public String getStone3time() {
		return stone3time;
	}
	public void setStone3time(String stone3time) {
		this.stone3time = stone3time;
	}
	public String getStone5date() {
		return stone5date;
	}
	public void setStone5date(String stone5date) {
		this.stone5date = stone5date;
	}
	public String getStone5time() {
		return stone5time;
	}
	public void setStone5time(String stone5time) {
		this.stone5time = stone5time;
	}
	public String getStone6date() {
		return stone6date;
	}
	public void setStone6date(String stone6date) {
		this.stone6date = stone6date;
	}
	public String getStone6time() {
		return stone6time;
	}
	public void setStone6time(String stone6time) {
		this.stone6time = stone6time;
	}
	public String getStonestage() {
		return stonestage;
	}
	public void setStonestage(String stonestage) {
		this.stonestage = stonestage;
	}
	public String getSumpayment() {
		return sumpayment;
	}
	public void setSumpayment(String sumpayment) {
		this.sumpayment = sumpayment;
	}
	public String getSumquoted() {
		return sumquoted;
	}
	public void setSumquoted(String sumquoted) {
		this.sumquoted = sumquoted;
	}
	public String getTransactionnumber() {
		return transactionnumber;
	}
	public void setTransactionnumber(String transactionnumber) {
		this.transactionnumber = transactionnumber;
	}
	@Override
	public String toString() {
		// Builds the text from all 27 fields in declaration order, including the consignee name,
		// phone and address, so logging an instance writes those values out as well.
		return "OrderListItem [additionalnote=" + additionalnote + ", addressdetail=" + addressdetail
				+ ", addresslevel1=" + addresslevel1 + ", addresslevel2=" + addresslevel2 + ", addresslevel3="
				+ addresslevel3 + ", consigneename=" + consigneename + ", consigneephone=" + consigneephone
				+ ", kuaidi100=" + kuaidi100 + ", listimage=" + listimage + ", logistics_id=" + logistics_id
				+ ", logisticsfeature=" + logisticsfeature + ", logisticshandler=" + logisticshandler
				+ ", logisticsname=" + logisticsname + ", notificationtext=" + notificationtext + ", payplatform="
				+ payplatform + ", stone1date=" + stone1date + ", stone1time=" + stone1time + ", stone3date="
				+ stone3date + ", stone3time=" + stone3time + ", stone5date=" + stone5date + ", stone5time="
				+ stone5time + ", stone6date=" + stone6date + ", stone6time=" + stone6time + ", stonestage="
				+ stonestage + ", sumpayment=" + sumpayment + ", sumquoted=" + sumquoted + ", transactionnumber="
				+ transactionnumber + "]";
	}
	
}
