/*
 * Reads a linked social account's network name and sync state, each from its element's text in a
 * "link" response.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class SocialAccountResponse extends CloudResponse {

	private String network = "";
	private boolean isSync = false;

	public String getNetwork() {
		return network;
	}

	public boolean hasSync() {
		return isSync;
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);

		if ("/link/Network".equalsIgnoreCase(path)) {
			network = value;
		} else if ("/link/Sync".equalsIgnoreCase(path)) {
			// Only the exact lowercase "on" sets the flag; "ON", "off" or empty leave it
			// unchanged, and nothing resets it to false.
			if ("on".equals(value)) {
				isSync = true;
			}

		}
	}

}
