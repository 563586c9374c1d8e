/*
 * Reads two identifiers from an upload response: the UploadAlbum id goes into header and the
 * Activity id into activityId, and either public field stays null when its attribute is absent.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class GroupUploaderResponse extends CloudResponse {
	public String activityId;
	public String header;

	/**
	 * The element callbacks only delegate to CloudResponse; all data here comes from attributes.
	 */
	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		if ("/response/UploadAlbum/@id".equalsIgnoreCase(path)) {
			header = value;
		} else if ("/response/Activity/@id".equalsIgnoreCase(path)) {
			activityId = value;
		}
	}

}
