/*
 * Captures the id of a posted review and the id of the activity nested under that review, both
 * read from attributes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PostReviewResponse extends CloudResponse {
	private String reviewId;
	private String activityId;
	
	public String getReviewId() {
		return reviewId;
	}
	

	public String getActivityId() {
		return activityId;
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if ("/response/review/@id"
				.equalsIgnoreCase(tagPath)) {
			reviewId = tagValue;			
		} else if ("/response/review/activity/@id"
				.equalsIgnoreCase(tagPath)) {
			// This path needs activity inside review, so an activity element directly under the
			// root does not match. Each id stays null when absent.
			activityId = tagValue;
		}
	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
	}

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
	}
}
