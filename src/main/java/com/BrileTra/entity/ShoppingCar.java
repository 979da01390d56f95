/*
 * Mutable holder for one cart submission: item, subject, image, label and spec values in Strings
 * whose names start with arr, spec and item counts as ints, and the unit price, pre-price and two
 * sums as doubles. Unlike the other entity classes here it does not implement Serializable. Every
 * accessor is a plain field read or write, so no total, count or price is computed from another
 * field, and whoever fills the object has to keep them consistent.
 */
package com.BrileTra.entity;

public class ShoppingCar {
	
	/**
	 * A primitive double, so an unset value reads as 0.0 rather than null.
	 */
	private double before_price;
	
	/**
	 * A single String here, whereas StoreDetailContent holds its specitem as List<String>, so
	 * copying between them needs an explicit conversion. Starts null, unlike the arr String fields
	 * below.
	 */
	private String specitem;//规格数组
	private String spec1title;//规格1标题（规格类型标题）
	
	private String addressnumber;
	/**
	 * Defaults to 0 and is not derived from arritemid; setting one does not update the other.
	 */
	private int  arrcount;//购物车中商品的件数
	/**
	 * Despite the arr prefix this is one String, initialised to "" so a fresh object returns an
	 * empty string rather than null; any packing of several IDs into it is up to the caller.
	 */
	private String  arritemid ="";//每个商品的ID数组
	private String  arritemimage = "";
	private String  arritemlabel ="";
	/**
	 * An int count paired with a String of values; the class does not check that the count matches
	 * what arrspec1value holds.
	 */
	private int arrspec1number;//需要某种规格的数组
	private String arrspec1value ="";//某种规格的每个值的数组
	
	private int arrspec2number;
	private String arrspec2value ="";
	
	private int arrspec3number;
	private String arrspec3value ="";
	
	private String  arrsubjectid ="";
	private String  arrsubjecttitle ="";
	
	/**
	 * Unit price and quantity are not multiplied anywhere here: with arrunitprice 12.5 and
	 * arrunitquantity 2, sumpayment stays 0.0 until setSumpayment is called with 25.0.
	 */
	private double arrunitprice;
	private int arrunitquantity;
	
	private String notificationtext="";
	
	private double  sumpayment;
	/**
	 * sumquoted and sumpayment are independent doubles, and no check ties the two together.
	 */
	private double sumquoted;

	public String getAddressnumber() {
		return addressnumber;
	}

	public void setAddressnumber(String addressnumber) {
		this.addressnumber = addressnumber;
	}

	public int getArrcount() {
		return arrcount;
	}

	public void setArrcount(int arrcount) {
		this.arrcount = arrcount;
	}

	public String getArritemid() {
		return arritemid;
	}

	public void setArritemid(String arritemid) {
		this.arritemid = arritemid;
	}

	public int getArrspec1number() {
		return arrspec1number;
	}

	public void setArrspec1number(int arrspec1number) {
		this.arrspec1number = arrspec1number;
	}

	public String getArrspec1value() {
		return arrspec1value;
	}

	public void setArrspec1value(String arrspec1value) {
		this.arrspec1value = arrspec1value;
	}

	public int getArrspec2number() {
		return arrspec2number;
	}

	public void setArrspec2number(int arrspec2number) {
		this.arrspec2number = arrspec2number;
	}

	public String getArrspec2value() {
		return arrspec2value;
	}

	public void setArrspec2value(String arrspec2value) {
		this.arrspec2value = arrspec2value;
	}

	public int getArrspec3number() {
		return arrspec3number;
	}

	public void setArrspec3number(int arrspec3number) {
		this.arrspec3number = arrspec3number;
	}

	public String getArrspec3value() {
		return arrspec3value;
	}

	public void setArrspec3value(String arrspec3value) {
		this.arrspec3value = arrspec3value;
	}

	public String getArrsubjectid() {
		return arrsubjectid;
	}

	public void setArrsubjectid(String arrsubjectid) {
		this.arrsubjectid = arrsubjectid;
	}

	public String getArrsubjecttitle() {
		return arrsubjecttitle;
	}

	public void setArrsubjecttitle(String arrsubjecttitle) {
		this.arrsubjecttitle = arrsubjecttitle;
	}

	public String getNotificationtext() {
		return notificationtext;
	}

	public void setNotificationtext(String notificationtext) {
		this.notificationtext = notificationtext;
	}

	public double getSumpayment() {
		return sumpayment;
	}

	public void setSumpayment(double sumpayment) {
		this.sumpayment = sumpayment;
	}

	public double getSumquoted() {
		return sumquoted;
	}

	public void setSumquoted(double sumquoted) {
		this.sumquoted = sumquoted;
	}

	public String getSpec1title() {
		return spec1title;
	}

	public void setSpec1title(String spec1title) {
		this.spec1title = spec1title;
	}

	public String getSpecitem() {
		return specitem;
	}

	public void setSpecitem(String specitem) {
		this.specitem = specitem;
	}

	public String getArritemimage() {
		return arritemimage;
	}

	public void setArritemimage(String arritemimage) {
		this.arritemimage = arritemimage;
	}

	public String getArritemlabel() {
		return arritemlabel;
	}

	public void setArritemlabel(String arritemlabel) {
		this.arritemlabel = arritemlabel;
	}

	public double getBefore_price() {
		return before_price;
	}

	public void setBefore_price(double before_price) {
		this.before_price = before_price;
	}

	public double getArrunitprice() {
		return arrunitprice;
	}

	public void setArrunitprice(double arrunitprice) {
		this.arrunitprice = arrunitprice;
	}

	public int getArrunitquantity() {
		return arrunitquantity;
	}

	public void setArrunitquantity(int arrunitquantity) {
		this.arrunitquantity = arrunitquantity;
	}

	@Override
	public String toString() {
		// Lists all 21 fields; Strings that started as "" print as nothing after the equals sign,
		// and null ones print as "null".
		return "ShoppingCar [before_price=" + before_price + ", specitem=" + specitem + ", spec1title=" + spec1title
				+ ", addressnumber=" + addressnumber + ", arrcount=" + arrcount + ", arritemid=" + arritemid
				+ ", arritemimage=" + arritemimage + ", arritemlabel=" + arritemlabel + ", arrspec1number="
				+ arrspec1number + ", arrspec1value=" + arrspec1value + ", arrspec2number=" + arrspec2number
				+ ", arrspec2value=" + arrspec2value + ", arrspec3number=" + arrspec3number + ", arrspec3value="
				+ arrspec3value + ", arrsubjectid=" + arrsubjectid + ", arrsubjecttitle=" + arrsubjecttitle
				+ ", arrunitprice=" + arrunitprice + ", arrunitquantity=" + arrunitquantity + ", notificationtext="
				+ notificationtext + ", sumpayment=" + sumpayment + ", sumquoted=" + sumquoted + "]";
	}

}
