package com.pellavio.ui.dialogs.ecardonrestaurant;

/**
 * A name and its value; for a place's e-card, one level (Standard, Gold, Premier) and its
 * discount.
 */
public class NameValue {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
