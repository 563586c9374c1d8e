/*
 * Reads a bank card policy as the text content of the root response element. The policy object is
 * created when the root starts, and its content is set when the root closes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCardPolicy;

public class BankCardPolicyResponse extends CloudResponse {

	private BankCardPolicy mBankCardPolicy;

	public BankCardPolicyResponse() {
	}

	/**
	 * Null until the root element has started.
	 */
	public BankCardPolicy getBankCardPolicy(){
		return mBankCardPolicy;
	}
	
	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);
		if("/response".equalsIgnoreCase(path)){
			mBankCardPolicy.setContent(value);
		}		
	}

	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
	}

	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		if("/response".equalsIgnoreCase(path)){
			mBankCardPolicy = new BankCardPolicy();
		}
	}
}
