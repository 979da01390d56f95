/*
 * Serializable pair of a subject description and a list of StoreCommodity entries.
 */
package com.BrileTra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreContent implements Serializable {
	private String subjectdescription;
	/**
	 * Starts as an empty ArrayList, so getCommodity returns a non-null list until setCommodity
	 * stores another reference, which may be null; the live list is returned.
	 */
	private List<StoreCommodity> commodity = new ArrayList<StoreCommodity>();
	public String getSubjectdescription() {
		return subjectdescription;
	}
	public void setSubjectdescription(String subjectdescription) {
		this.subjectdescription = subjectdescription;
	}
	public List<StoreCommodity> getCommodity() {
		return commodity;
	}
	public void setCommodity(List<StoreCommodity> commodity) {
		this.commodity = commodity;
	}
	
}
