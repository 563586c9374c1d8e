/*
 * Captures the text of the LastUpdated and Last2ndUpdated elements under response, as reported by
 * the end-element callback of CloudResponse, for the two getters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

/**
 * Meta Update
 */
public class MetaLatestUpdateResponse extends CloudResponse  { 
	
	/**
	 * Both strings stay null until their element closes, so a response missing one leaves its
	 * getter returning null.
	 */
	private String lastUpdateString;
	private String lastSecondUpdatedString;
	
	public MetaLatestUpdateResponse() {
	}
	
	public String getLatestUpdateString() {
		return lastUpdateString;
	}
	
	public String getLastSecondUpdatedString() {
		return lastSecondUpdatedString;
	}
	
	@Override
	public void onAttribute(String pPath, String pName, String pValue) {
		// Delegates only; this class reads no attributes.
		super.onAttribute(pPath, pName, pValue);
	}
	
	@Override
	public void onEndElement(String pPath, String pName, String pText) {
		super.onEndElement(pPath, pName, pText);
		if("/response/LastUpdated".equalsIgnoreCase(pPath)){
			lastUpdateString = pText;
		}else if("/response/Last2ndUpdated".equalsIgnoreCase(pPath)){
			lastSecondUpdatedString =pText;
		}
	}
	
	@Override
	public void onStartElement(String pPath, String pName) {
		super.onStartElement(pPath, pName);
	} 
}
