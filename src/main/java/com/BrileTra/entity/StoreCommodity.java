/*
 * Serializable commodity entry with an id, label, tag, image, new flag, and sold and stored counts
 * as Strings, plus four double price bounds; StoreContent holds a list of these. Accessors only
 * read or write the field, and toString prints all eleven values.
 */
package com.BrileTra.entity;

import java.io.Serializable;

/**
 * Serializable like the StoreContent that holds it.
 */
public class StoreCommodity implements Serializable {
	private String itemid;
	private String itemlabel;
	private String itemtag;
	private String itemimage;
	/**
	 * A String rather than a boolean, so which values count as set is up to the caller; a new
	 * instance holds null.
	 */
	private String isnew;
	/**
	 * Both counts are Strings, so arithmetic on them needs a parse that fails on non-numeric or
	 * null text.
	 */
	private String numbersold;
	private String numberstorage;  //库存
	
	/**
	 * Primitive doubles default to 0.0; the mins are not checked against the maxes, so for example
	 * min 20.0 and max 15.0 are stored as given.
	 */
	private double pricequotedmin;//市场零售价
	private double pricequotedmax;//市场零售价
	private double priceatdiscountmin;//discount 折扣
	private double priceatdiscountmax;
	
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getItemlabel() {
		return itemlabel;
	}
	public void setItemlabel(String itemlabel) {
		this.itemlabel = itemlabel;
	}
	public String getItemtag() {
		return itemtag;
	}
	public void setItemtag(String itemtag) {
		this.itemtag = itemtag;
	}
	public String getItemimage() {
		return itemimage;
	}
	public void setItemimage(String itemimage) {
		this.itemimage = itemimage;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getNumbersold() {
		return numbersold;
	}
	public void setNumbersold(String numbersold) {
		this.numbersold = numbersold;
	}
	public String getNumberstorage() {
		return numberstorage;
	}
	public void setNumberstorage(String numberstorage) {
		this.numberstorage = numberstorage;
	}
	public double getPricequotedmin() {
		return pricequotedmin;
	}
	public void setPricequotedmin(double pricequotedmin) {
		this.pricequotedmin = pricequotedmin;
	}
	public double getPricequotedmax() {
		return pricequotedmax;
	}
	public void setPricequotedmax(double pricequotedmax) {
		this.pricequotedmax = pricequotedmax;
	}
	public double getPriceatdiscountmin() {
		return priceatdiscountmin;
	}
	public void setPriceatdiscountmin(double priceatdiscountmin) {
		this.priceatdiscountmin = priceatdiscountmin;
	}
	public double getPriceatdiscountmax() {
		return priceatdiscountmax;
	}
	public void setPriceatdiscountmax(double priceatdiscountmax) {
		this.priceatdiscountmax = priceatdiscountmax;
	}
	

	@Override
	public String toString() {
		// Doubles print in Java's default form, so a price of 12 shows as 12.0.
		return "StoreCommodity [itemid=" + itemid + ", itemlabel=" + itemlabel + ", itemtag=" + itemtag + ", itemimage="
				+ itemimage + ", isnew=" + isnew + ", numbersold=" + numbersold + ", numberstorage=" + numberstorage
				+ ", pricequotedmin=" + pricequotedmin + ", pricequotedmax=" + pricequotedmax + ", priceatdiscountmin="
				+ priceatdiscountmin + ", priceatdiscountmax=" + priceatdiscountmax + "]";
	}
	
}
