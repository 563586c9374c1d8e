/*
 * Reads a report booking response and keeps the attribute value matched at the Res key as the
 * report id. The id stays empty if no such attribute arrives.
 */
package com.pellavio.tablenow.responses;

public class ReportBookingResponse extends TNBaseResponse {
	private String reportId = "";

	public String getReportId() {
		return reportId;
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if(mapKey("/Res",path)) {
			this.reportId=value;
		}
	}

	@Override
	protected String getPrefixPath() {
		return "/response/Report";
	}
}
