/*
 * Reads one phone from a response's XML events. The start of the phone element creates it, its
 * status and type attributes fill it, and its own text becomes the number when it ends.
 */
package com.pellavio.login.cloud.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Phone;

public class PhoneVerifyResponse extends CloudResponse {
	private Phone phone;

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if("/response/phone".equalsIgnoreCase(path)) {
			phone = new Phone();
		}
	}//onStartElement
	
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if("/response/phone/@status".equalsIgnoreCase(path)) {
			// Only a case-insensitive "verified" marks the phone as verified; any other status,
			// such as "pending", sets false.
			if("verified".equalsIgnoreCase(value)) {
				phone.setVerify(true);
			} else {
				phone.setVerify(false);
			}
		} else if("/response/phone/@type".equalsIgnoreCase(path)) {
			phone.setType(value);
		}
	}//onAttribute
	
	@Override
	public void onEndElement(String path, String name, String characters) {
		super.onEndElement(path, name, characters);
		if("/response/phone".equalsIgnoreCase(path)) {
			phone.setPhoneNumber(characters);
		}
	}//onEndElement
	
	/**
	 * Null when the response held no phone element.
	 */
	public Phone getPhone() {
		return phone;
	}
}
