/*
 * Keeps the text of the LastUpdated and Last2ndUpdated elements of a cloud response; both stay
 * null until their elements close.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.cloudservice.CloudResponse;

public class MetaLatestUpdateResponse extends CloudResponse{
	
	private String lastUpdateString;
	private String lastSecondUpdatedString;
	
	public String getLatestUpdateString(){
		return this.lastUpdateString;
	}
	
	public String getLastSecondUpdatedString(){
		return this.lastSecondUpdatedString;
	}
	
	/**
	 * Attribute and start events are only passed to the base class.
	 */
	@Override
	public void onAttribute(String xpath, String tagName, String value) {
		super.onAttribute(xpath, tagName, value);
	}
	
	@Override
	public void onEndElement(String xpath, String tagName, String tagValue) {
		super.onEndElement(xpath, tagName, tagValue);
		// Paths match ignoring case, and a repeated element overwrites the earlier value.
		if ("/response/LastUpdated".equalsIgnoreCase(xpath)){
			lastUpdateString = tagValue;
		} else if ("/response/Last2ndUpdated".equalsIgnoreCase(xpath)){
			lastSecondUpdatedString = tagValue;
		}
	}
	
	@Override
	public void onStartElement(String xpath, String tagName) {
		super.onStartElement(xpath, tagName);
	}
}
