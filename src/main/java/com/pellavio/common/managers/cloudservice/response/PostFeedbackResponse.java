/*
 * Captures a report id from an attribute of the response's report element; the other callbacks
 * only pass through to the superclass.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PostFeedbackResponse extends CloudResponse {
	private String reportId;

	public String getReportId() {
		return reportId;
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		// Case is ignored, so the lowercase path /response/report/@id also matches this mixed-case
		// literal.
		if ("/Response/Report/@Id"
				.equalsIgnoreCase(tagPath))
			this.reportId = tagValue;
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
