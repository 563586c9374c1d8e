/*
 * Keeps the text content of the root response element as one string, captured when that element
 * ends. The start and attribute callbacks only pass through to the base class.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class ListResIdOfflineResponse extends CloudResponse {
	private String resIdOffline;
	

	public String getResIdOffline() {
		return resIdOffline;
	}

	public void setResIdOffline(String resIdOffline) {
		this.resIdOffline = resIdOffline;
	}

	@Override
	public void onStartElement(String xpath, String name) {
		super.onStartElement(xpath, name);
	}

	@Override
	public void onAttribute(String xpath, String name, String value) {
		super.onAttribute(xpath, name, value);
	}


	@Override
	public void onEndElement(String xpath, String name, String value) {
		super.onEndElement(xpath, name, value);
		if ("/response".equalsIgnoreCase(xpath)) {
			// The whole root text becomes resIdOffline, replacing any value set earlier through
			// setResIdOffline.
			resIdOffline = value;
		}
	}

}
