package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

/**
 * Reads the Id attribute of /response/Report into reportId, which stays null if no such attribute
 * arrives.
 */
public class ReportDeliveryResponse extends DNBaseResponse {

	private String reportId;
	@Override
	protected String getPrefixPath() {
		return "/response/Report";
	}
	
	public String getReportId() {
		return reportId;
	}

	
	@Override
	public void onAttribute(String localPrefixPath, String attName, String attValue) {
		// The base handler runs first for every attribute, so capturing the id adds to its
		// handling and does not replace it.
		super.onAttribute(localPrefixPath, attName, attValue);
		if (mapKey("/@Id", localPrefixPath)) {
			this.reportId = attValue;
		}
	}

}
