/*
 * Reads the id attribute of the review element and exposes it as the review id; the start and end
 * callbacks only defer to the superclass.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PostDraftReviewResponse extends CloudResponse {
	public String getReviewId() {
		return reviewid;
	}

	private String reviewid;

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if ("/response/review/@id"
				.equalsIgnoreCase(tagPath))
			this.reviewid = tagValue;
	}

}
