/*
 * Serializable per-spec price row with a title, two double prices, and Strings for a scale, an
 * image and a storage value; StoreDetailContent keeps a list of these.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class Specprice implements Serializable{
	private String pricetitle;
	/**
	 * Primitive doubles, so an unset price reads as 0.0; no relation between the two prices is
	 * checked here.
	 */
	private double pricequoted;
	private double priceatdiscount;
	private String pricescale;
	private String specimage;
	/**
	 * Held as a String, so numeric use needs a parse by the caller. With no toString, printing an
	 * instance gives the default class name and hash form.
	 */
	private String specstorage;
	public String getPricetitle() {
		return pricetitle;
	}
	public void setPricetitle(String pricetitle) {
		this.pricetitle = pricetitle;
	}
	public double getPricequoted() {
		return pricequoted;
	}
	public void setPricequoted(double pricequoted) {
		this.pricequoted = pricequoted;
	}
	public double getPriceatdiscount() {
		return priceatdiscount;
	}
	public void setPriceatdiscount(double priceatdiscount) {
		this.priceatdiscount = priceatdiscount;
	}
	public String getPricescale() {
		return pricescale;
	}
	public void setPricescale(String pricescale) {
		this.pricescale = pricescale;
	}
	public String getSpecimage() {
		return specimage;
	}
	public void setSpecimage(String specimage) {
		this.specimage = specimage;
	}
	public String getSpecstorage() {
		return specstorage;
	}
	public void setSpecstorage(String specstorage) {
		this.specstorage = specstorage;
	}
	
      
}
