/*
 * Pairs a list of ShowRoom catalog entries with a list of ShowRoomItem items as one serializable
 * result.
 */
package com.BrileTra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowRoomA implements Serializable {
	/**
	 * Both lists start as empty ArrayLists, so the getters return an empty list, not null, until a
	 * setter replaces them; the getters hand out the live list, so adding to it changes this
	 * object.
	 */
	private List<ShowRoom> catalogs = new ArrayList<ShowRoom>();
	private List<ShowRoomItem> items= new ArrayList<ShowRoomItem>();
	

	public List<ShowRoom> getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(List<ShowRoom> catalogs) {
		this.catalogs = catalogs;
	}

	public List<ShowRoomItem> getItems() {
		return items;
	}

	public void setItems(List<ShowRoomItem> items) {
		this.items = items;
	}
}
