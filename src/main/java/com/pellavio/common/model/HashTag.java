/*
 * Holds a tag's id and text value, and compares two tags by reference, then by case-insensitive
 * id, then by trimmed case-insensitive value.
 */
package com.pellavio.common.model;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;

public class HashTag implements Serializable{
	String id;
	String value;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return String.format("Id: %s Value: %s", id,value);
	}
	
	/**
	 * Null gives false. Either the id test or the value test is enough on its own, so tags with
	 * different ids but the values " Food" and "food" still match after trimming.
	 */
	public boolean isSameTag(HashTag tag){
		if(tag == null){
			return false;
		} else {
			if(this == tag){
				return true;
			} else if(!ValidUtil.isTextEmpty(this.getId()) && !ValidUtil.isTextEmpty(tag.getId())
					&& this.getId().equalsIgnoreCase(tag.getId())){
				return true;
			} else if(!ValidUtil.isTextEmpty(this.getValue()) && !ValidUtil.isTextEmpty(tag.getValue())
					&& this.getValue().trim().equalsIgnoreCase(tag.getValue().trim())){
				return true;
			} else {
				return false;
			}
		}
	}
}
