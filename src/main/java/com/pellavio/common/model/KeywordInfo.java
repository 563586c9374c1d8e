/*
 * Plain holder for a keyword's id, value, class and city id, with getters and setters and no
 * checks or derived values.
 */
package com.pellavio.common.model;

public class KeywordInfo {
	private String cityId;

	private String Id;

	private String keywordClass;

	private String value;

	public String getCityId() {
		return cityId;
	}

	public String getId() {
		return Id;
	}

	public String getKeywordClass() {
		return keywordClass;
	}

	public String getValue() {
		return value;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * Writes the capitalized Id field that getId reads.
	 */
	public void setId(String id) {
		Id = id;
	}

	public void setKeywordClass(String keywordClass) {
		this.keywordClass = keywordClass;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
