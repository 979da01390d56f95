/*
 * Serializable holder for three Strings: a deal value and a stage-3 date and time pair named like
 * the stone3date and stone3time fields of OrderListItem, with plain accessors and no toString.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class PayOrderResult implements Serializable{
	/**
	 * Opaque String; no constructor sets it, so it is null until setDeal runs.
	 */
	private String deal;
	private String stone3date;
	private String stone3time;
	public String getDeal() {
		return deal;
	}
	public void setDeal(String deal) {
		this.deal = deal;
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
	
}
