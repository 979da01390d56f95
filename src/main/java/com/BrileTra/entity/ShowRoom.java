/*
 * Serializable catalog entry of five Strings: an id, a theme title, tag and image, and an update
 * value, each set and read through plain accessors; ShowRoomA keeps a list of these beside its
 * items.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class ShowRoom implements Serializable {
	private String catalog_id;// 栏目id
	private String themetitle;
	private String themetag;
	private String themeimage;
	/**
	 * Kept as a String with no parsing, so its format is whatever the setter received.
	 */
	private String updateline;
	public String getCatalog_id() {
		return catalog_id;
	}
	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}
	public String getThemetitle() {
		return themetitle;
	}
	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}
	public String getThemetag() {
		return themetag;
	}
	public void setThemetag(String themetag) {
		this.themetag = themetag;
	}
	
	public String getThemeimage() {
		return themeimage;
	}
	public void setThemeimage(String themeimage) {
		this.themeimage = themeimage;
	}
	public String getUpdateline() {
		return updateline;
	}
	public void setUpdateline(String updateline) {
		this.updateline = updateline;
	}
	@Override
	public String toString() {
		// Prints all five fields; a null field appears as "null".
		return "ShowRoom [catalog_id=" + catalog_id + ", themetitle=" + themetitle + ", themetag=" + themetag
				+ ", themeimage=" + themeimage + ", updateline=" + updateline + "]";
	}
	
}
