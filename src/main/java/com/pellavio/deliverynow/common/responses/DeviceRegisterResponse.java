/*
 * Captures the device id sent back by the server from the text of the /response/deviceid element,
 * matched ignoring case.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.cloudservice.CloudResponse;

public class DeviceRegisterResponse extends CloudResponse {

	/**
	 * Starts empty, so getDeviceId returns an empty string if no such element was seen.
	 */
	private String deviceId = "";
	
	public String getDeviceId(){
		return this.deviceId;
	}
	
	@Override
	public void onStartElement(String xpath, String tagName) {
		super.onStartElement(xpath, tagName);
	}
	
	@Override
	public void onEndElement(String xpath, String tagName, String tagValue) {
		super.onEndElement(xpath, tagName, tagValue);
		if ("/response/deviceid".equalsIgnoreCase(xpath)){
			deviceId = tagValue;
		}
	}
}
