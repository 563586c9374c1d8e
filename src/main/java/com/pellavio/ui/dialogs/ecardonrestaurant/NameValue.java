package com.pellavio.ui.dialogs.ecardonrestaurant;

/**
 * One level of a restaurant e-card: the level name (Standard, Gold, Premier) and its discount.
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
