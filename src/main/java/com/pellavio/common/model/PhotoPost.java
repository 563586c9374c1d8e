package com.pellavio.common.model;

import java.io.Serializable;

/**
 * Posting parameters. Category starts at 4, the same default as Photo.
 */
public class PhotoPost implements Serializable {
	private String userId = "";
	private int category = 4;
	private String description = "";
	
	/*
	 * Method  : Set description
	 * PRE     : NA
	 * POS     : NA
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/*
	 * Method  : Get description
	 * PRE     : NA
	 * POS     : NA
	 */
	public String getDescription() {
		return description;
	}
	
	/*
	 * Method  : Set userId
	 * PRE     : NA
	 * POS     : NA
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/*
	 * Method  : Get userId
	 * PRE     : NA
	 * POS     : NA
	 */
	public String getUserId() {
		return userId;
	}
	
	/*
	 * Method  : Set category
	 * PRE     : NA
	 * POS     : NA
	 */
	public void setCategory(int category) {
		this.category = category;
	}
	
	/*
	 * Method  : Get category
	 * PRE     : NA
	 * POS     : NA
	 */
	public int getCategory() {
		return category;
	}
}
