/*
 * Parses a response's XML events into one AccountBalance. The object is created when the response
 * prefix element starts. The amount value and display text come from attributes of Amount, and the
 * unit comes from the text of the Unit element.
 */
package com.pellavio.login.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.utils.NumberParseUtils;

public class AccountBalanceResponse extends BaseResponse {

	private AccountBalance accountBalance;
	
	@Override
	protected String getPrefixPath() {
		return "/response";
	}
	
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		// Creating the model here means the attribute and end-element handlers below need this
		// element to have started first, or they have no object to fill.
		if (mapPath(getPrefixPath(), path)) {
			accountBalance = new AccountBalance();
		}
	}
	
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		
		if (mapKey("/AccountBalance/Amount/@value", path)) {
			accountBalance.setAmountValue(NumberParseUtils.newInstance().parseFloat(value));
		}
		
		if (mapKey("/AccountBalance/Amount/@display", path)) {
			accountBalance.setAmountDisplay(value);
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if (!mapKey("/AccountBalance/Amount", path)) {
			if (mapKey("/AccountBalance/Unit", path)) {
				accountBalance.setUnit(text);
			}
		}
	}
	
	public AccountBalance getAccountBalance() {
		return accountBalance;
	}
}
