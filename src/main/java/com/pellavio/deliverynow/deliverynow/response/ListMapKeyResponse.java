/*
 * Adds the text of each Key/Id element under /response to the shared DNGlobalData map-key list
 * instead of keeping it on this response. All other closing elements go to the base list parser.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.common.DNGlobalData;

public class ListMapKeyResponse extends BaseListResponse {
	@Override
	protected String getPrefixPath() {
		return "/response";
	}

	@Override
	public void onEndElement(String localPrefixPath, String tagName, String content) {
		if (mapKey("/Key/Id", localPrefixPath)) {
			DNGlobalData.getInstance().addMapKeyList(content);
		} else {
			super.onEndElement(localPrefixPath, tagName, content);
		}
	}
}
