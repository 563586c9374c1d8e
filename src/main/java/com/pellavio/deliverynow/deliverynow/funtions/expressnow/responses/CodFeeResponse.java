/*
 * Builds one ExpressNowFee from a streamed XML fee response. The fee object is created when the
 * /response/Fee element starts, and its Code attribute is set on it. Each Name, Value or Cost
 * child gets a fresh item, whose text is filled in and attached to the fee at the child's end tag.
 * Any event not matched here goes to the base handler.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee.ExpressNowFeeItem;

public class CodFeeResponse extends DNBaseResponse {
	private ExpressNowFee codFee;
	private ExpressNowFeeItem item;

	@Override
	protected String getPrefixPath() {
		return "/response/Fee";
	}

	/**
	 * Each Name, Value and Cost child gets its own item instance, so the item already attached to
	 * the fee is not overwritten by the next child.
	 */
	@Override
	public void onStartElement(String preHierachy, String name) {
		if (mapPath(getPrefixPath(), preHierachy)) {
			codFee = new ExpressNowFee();
		} else if (mapKey("/Name", preHierachy)) {
			item = new ExpressNowFeeItem();
		} else if (mapKey("/Value", preHierachy)) {
			item = new ExpressNowFeeItem();
		} else if (mapKey("/Cost", preHierachy)) {
			item = new ExpressNowFeeItem();
		} else {
			super.onStartElement(preHierachy, name);
		}
	}

	@Override
	public void onAttribute(String preHierachy, String attributeName,
			String value) {
		// Both setters write into objects made by earlier start events, so the fee start and the
		// Value start must have run before these attributes arrive.
		if (mapKey("/@Code", preHierachy)) {
			codFee.setCode(value);
		} else if (mapKey("/Value/@Color", preHierachy)) {
			item.setColor(value);
		} else {
			super.onAttribute(preHierachy, attributeName, value);
		}
	}

	@Override
	public void onEndElement(String preHierachy, String name, String text) {
		if (mapKey("/Name", preHierachy)) {
			item.setText(text);
			codFee.setName(item);
		} else if (mapKey("/Value", preHierachy)) {
			item.setText(text);
			codFee.setValue(item);
		} else if (mapKey("/Cost", preHierachy)) {
			item.setText(text);
			codFee.setCost(item);
		} else {
			super.onEndElement(preHierachy, name, text);
		}
	}

	/**
	 * Stays null until a start matching the /response/Fee prefix has been seen.
	 */
	public ExpressNowFee getCodFee() {
		return codFee;
	}
}
