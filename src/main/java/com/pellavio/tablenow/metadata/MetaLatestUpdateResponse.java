/*
 * Records the text of the /response/LastUpdated and /response/Last2ndUpdated elements, matched
 * ignoring case, after CloudResponse has handled each event; both getters return null until the
 * matching element ends.
 */
package com.pellavio.tablenow.metadata;

import com.pellavio.cloudservice.CloudResponse;

public class MetaLatestUpdateResponse extends CloudResponse {

	private String lastUpdateString;
	private String lastSecondUpdatedString;

	public MetaLatestUpdateResponse(){
		super();
	}

	public String getLatestUpdateString(){
		return lastUpdateString;
	}

	public String getLastSecondUpdatedString(){
		return lastSecondUpdatedString;
	}

	@Override
	public void onAttribute(String currentPath, String localName, String value) {
		super.onAttribute(currentPath, localName, value);
	}

	@Override
	public void onEndElement(String currentPath, String localName, String characters) {
		super.onEndElement(currentPath, localName, characters);
		// The base class sees every end event first; only these two paths are captured here.
		if("/response/LastUpdated".equalsIgnoreCase(currentPath)){
			lastUpdateString = characters;
		}else if("/response/Last2ndUpdated".equalsIgnoreCase(currentPath)){
			lastSecondUpdatedString = characters;
		}
	}

	@Override
	public void onStartElement(String currentPath, String localName) {
		super.onStartElement(currentPath, localName);
	}

}
