/*
 * Serializable list entry for one item: subject and item ids, an update value, label, tag, image
 * and four price bounds, all held as Strings. Accessors read and write fields as given, and
 * toString prints all ten.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class ShowRoomItem implements Serializable {
	/**
	 * The fields are split: these three sit above the accessors and the other seven below them;
	 * all ten are private Strings that start null.
	 */
	private String  subjectid;  
	private String  itemid;
	private String  updateline;  
	public String getSubjectid() {
		return subjectid;
	}
	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getUpdateline() {
		return updateline;
	}
	public void setUpdateline(String updateline) {
		this.updateline = updateline;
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
	/**
	 * Returns the stored text unparsed; StoreCommodity holds the same four price names as doubles,
	 * so moving a value between the two needs an explicit conversion.
	 */
	public String getPricequotedmin() {
		return pricequotedmin;
	}
	public void setPricequotedmin(String pricequotedmin) {
		this.pricequotedmin = pricequotedmin;
	}
	public String getPricequotedmax() {
		return pricequotedmax;
	}
	public void setPricequotedmax(String pricequotedmax) {
		this.pricequotedmax = pricequotedmax;
	}
	public String getPriceatdiscountmin() {
		return priceatdiscountmin;
	}
	public void setPriceatdiscountmin(String priceatdiscountmin) {
		this.priceatdiscountmin = priceatdiscountmin;
	}
	public String getPriceatdiscountmax() {
		return priceatdiscountmax;
	}
	public void setPriceatdiscountmax(String priceatdiscountmax) {
		this.priceatdiscountmax = priceatdiscountmax;
	}
	private String  itemlabel;  
	private String  itemtag;
	private String  itemimage; 
	/**
	 * Min and max are independent fields; nothing here checks that min is not above max.
	 */
	private String pricequotedmin;  //市场零售价
	private String pricequotedmax;//市场零售价
	private String priceatdiscountmin;//discount 折扣
	private String priceatdiscountmax;
	@Override
	public String toString() {
		// Prints all ten fields; a null field appears as "null".
		return "ShowRoomItem [subjectid=" + subjectid + ", itemid=" + itemid + ", updateline=" + updateline
				+ ", itemlabel=" + itemlabel + ", itemtag=" + itemtag + ", itemimage=" + itemimage + ", pricequotedmin="
				+ pricequotedmin + ", pricequotedmax=" + pricequotedmax + ", priceatdiscountmin=" + priceatdiscountmin
				+ ", priceatdiscountmax=" + priceatdiscountmax + "]";
	}
}
