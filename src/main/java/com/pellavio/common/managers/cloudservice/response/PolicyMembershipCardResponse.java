/*
 * Keeps the text of the root response element as a policy string, captured when the root closes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PolicyMembershipCardResponse extends CloudResponse{
	private String policy;
	
	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
		if ("/response".equalsIgnoreCase(tagPath)) {
			// Only the root path matches, so the text of nested elements is not stored.
			policy = tagValue;
		} 
	}

	public String getPolicy() {
		return policy;
	}
}
