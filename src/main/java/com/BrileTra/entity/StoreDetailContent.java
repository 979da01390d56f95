/*
 * Serializable detail record of one item: label, tag, description, picture list, price grade,
 * currency code, three spec counts, four double price bounds, a list of spec names, the first
 * spec's title and a list of Specprice rows. Accessors store and return fields as given with no
 * validation, and the class has no toString.
 */
package com.BrileTra.entity;

import java.io.Serializable;
import java.util.List;

public class StoreDetailContent implements Serializable {
	
	private String  itemlabel;
	
	private String  itemtag;
	private String  itemdescription;

	/**
	 * Left null, unlike the pre-filled lists in StoreContent and ShowRoomA, so getPicture,
	 * getSpecitem and getSpecprice return null until their setters run.
	 */
	private List<String> picture;
		
	private String pricegrade;
  	private String currencycode;  //货币单位
	
	
	/**
	 * Spec counts are Strings, so any numeric use needs a parse by the caller.
	 */
	private String spec1count;
	private String spec2count;
	private String spec3count;
	
	
	/**
	 * Max is declared before min here; the four doubles default to 0.0 and no ordering between min
	 * and max is checked.
	 */
	private double pricequotedmax;//市场零售价
	private double pricequotedmin;
	
	private double priceatdiscountmax;
	private double priceatdiscountmin;		
	
	/**
	 * List<String> here but a single String in ShoppingCar, so moving the value needs an explicit
	 * join or split.
	 */
	private List<String> specitem; //规格名称
	private String spec1title;//规格1标题（规格类型标题）
	
	/**
	 * The list passed to setSpecprice is stored by reference, so later changes to that list show
	 * through getSpecprice.
	 */
	private List<Specprice> specprice; //规格规格内容
	
	
	public String getSpec1title() {
		return spec1title;
	}
	public void setSpec1title(String spec1title) {
		this.spec1title = spec1title;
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
	public String getItemdescription() {
		return itemdescription;
	}
	public void setItemdescription(String itemdescription) {
		this.itemdescription = itemdescription;
	}
	public List<String> getPicture() {
		return picture;
	}
	public void setPicture(List<String> picture) {
		this.picture = picture;
	}
	public String getPricegrade() {
		return pricegrade;
	}
	public void setPricegrade(String pricegrade) {
		this.pricegrade = pricegrade;
	}
	public String getCurrencycode() {
		return currencycode;
	}
	public void setCurrencycode(String currencycode) {
		this.currencycode = currencycode;
	}
	public String getSpec1count() {
		return spec1count;
	}
	public void setSpec1count(String spec1count) {
		this.spec1count = spec1count;
	}
	public String getSpec2count() {
		return spec2count;
	}
	public void setSpec2count(String spec2count) {
		this.spec2count = spec2count;
	}
	public String getSpec3count() {
		return spec3count;
	}
	public void setSpec3count(String spec3count) {
		this.spec3count = spec3count;
	}
	public double getPricequotedmax() {
		return pricequotedmax;
	}
	public void setPricequotedmax(double pricequotedmax) {
		this.pricequotedmax = pricequotedmax;
	}
	public double getPricequotedmin() {
		return pricequotedmin;
	}
	public void setPricequotedmin(double pricequotedmin) {
		this.pricequotedmin = pricequotedmin;
	}
	public double getPriceatdiscountmax() {
		return priceatdiscountmax;
	}
	public void setPriceatdiscountmax(double priceatdiscountmax) {
		this.priceatdiscountmax = priceatdiscountmax;
	}
	public double getPriceatdiscountmin() {
		return priceatdiscountmin;
	}
	public void setPriceatdiscountmin(double priceatdiscountmin) {
		this.priceatdiscountmin = priceatdiscountmin;
	}
	public List<String> getSpecitem() {
		return specitem;
	}
	public void setSpecitem(List<String> specitem) {
		this.specitem = specitem;
	}
	public List<Specprice> getSpecprice() {
		return specprice;
	}
	public void setSpecprice(List<Specprice> specprice) {
		this.specprice = specprice;
	}
	
}
