/*
 * Parses nothing of its own: each of the three callbacks only forwards to CloudResponse, so the
 * result holds only what the base class records.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class UserSubscribedListResponse extends CloudResponse {

	@Override
	public void onStartElement(String xpath, String xpathOriginal) {
		super.onStartElement(xpath, xpathOriginal);

	}

	@Override
	public void onAttribute(String xpath, String xpathOriginal, String value) {
		super.onAttribute(xpath, xpathOriginal, value);

	}

	@Override
	public void onEndElement(String xpath, String xpathOriginal, String value) {
		super.onEndElement(xpath, xpathOriginal, value);
	}
}
