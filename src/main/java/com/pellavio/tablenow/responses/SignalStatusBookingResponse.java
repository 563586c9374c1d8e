/*
 * Reads a single booking status message. A start event checked against the /response prefix
 * creates a SignalStatusMsg, and the Title and Msg element ends copy their text into it;
 * everything else goes to the base class.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.SignalStatusMsg;

public class SignalStatusBookingResponse extends TNBaseResponse {
	private SignalStatusMsg signalStatusMsg;

	/**
	 * The message stays null until the start branch has run.
	 */
	public SignalStatusMsg getSignalStatusMsg() {
		return signalStatusMsg;
	}

	@Override
	protected String getPrefixPath() {
		return "/response";
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		if (mapPath(startElement, getPrefixPath())) {
			signalStatusMsg = new SignalStatusMsg();
		} else {
			super.onStartElement(startElement, localName);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// Both setters assume the message was created by the start branch; otherwise
		// signalStatusMsg is null and the call throws.
		if (mapKey("/Title", endElement)) {
			signalStatusMsg.setTitle(innerText);
		} else if (mapKey("/Msg", endElement)) {
			signalStatusMsg.setMsg(innerText);
		} else {
			super.onEndElement(endElement, localName, innerText);
		}
	}
}
