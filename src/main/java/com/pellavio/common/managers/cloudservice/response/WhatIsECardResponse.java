/*
 * Captures the text content of the root response element into a WhatIsECardMod. The model is
 * created when /response starts, and the root's text is stored when it ends; the getter returns
 * null until the start tag has been seen.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.WhatIsECardMod;

public class WhatIsECardResponse extends CloudResponse {

	private WhatIsECardMod mWhatIsECardMod;
	public WhatIsECardMod getWhatIsECardMod() {
		return mWhatIsECardMod;
	}


	@Override
	public void onEndElement(String uri, String localName, String data) {
		super.onEndElement(uri, localName, data);
		// Only at the end tag is the root's accumulated text available, so the content is set
		// there.
		if ("/response".equalsIgnoreCase(uri)) {
			mWhatIsECardMod.setContent(data);
		}
		
	}
	
	@Override 
	public void onAttribute(String uri, String localName, String value) {
		super.onAttribute(uri, localName, value);
	}
	
	
	@Override
	public void onStartElement(String uri, String localName) {
		super.onStartElement(uri, localName);
		if ("/response".equalsIgnoreCase(uri)) {
			mWhatIsECardMod = new WhatIsECardMod();
		}
	}
}
