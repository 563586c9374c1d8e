/*
 * Collects the delivery fee options from a streamed XML DeliveryFees response into a list of
 * ExpressNowFee. The list is made when the DeliveryFees element starts, and each Fee gets a new
 * fee object whose Code and EstTime come from attributes. Its Name, Value, Cost and Detail
 * children each fill a fresh item that is attached at the child's end. A fee joins the list at its
 * own end tag, so the list order follows the document.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee.ExpressNowFeeItem;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ExpressNowShipFeeResponse extends DNBaseResponse {
	private ArrayList<ExpressNowFee> expressNowShipFees;
	private ExpressNowFee expressNowShipFee;
	private ExpressNowFeeItem feeItem;

	@Override
	protected String getPrefixPath() {
		return "/response/DeliveryFees";
	}

	@Override
	public void onStartElement(String preHierachy, String name) {
		if (mapPath(getPrefixPath(), preHierachy)) {
			expressNowShipFees = new ArrayList<ExpressNowFee>();
		} else if (mapKey("/Fee", preHierachy)) {
			expressNowShipFee = new ExpressNowFee();
		} else if (mapKey("/Fee/Name", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/Fee/Value", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/Fee/Cost", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/Fee/Detail", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else {
			super.onStartElement(preHierachy, name);
		}
	}

	/**
	 * Value carries the Color, Value and Unit attributes, which go onto the item made at the Value
	 * start, so that start must have run first.
	 */
	@Override
	public void onAttribute(String preHierachy, String attributeName,
			String value) {
		if (mapKey("/Fee/@Code", preHierachy)) {
			expressNowShipFee.setCode(value);
		} else if (mapKey("/Fee/@EstTime", preHierachy)) {
			expressNowShipFee.setEstTime(value);
		} else if (mapKey("/Fee/Value/@Color", preHierachy)) {
			feeItem.setColor(value);
		} else if (mapKey("/Fee/Value/@Value", preHierachy)) {
			feeItem.setValue(value);
		} else if (mapKey("/Fee/Value/@Unit", preHierachy)) {
			feeItem.setUnit(value);
		} else {
			super.onAttribute(preHierachy, attributeName, value);
		}
	}

	@Override
	public void onEndElement(String preHierachy, String name, String text) {
		// Appending here, after all the fee's children have ended, means each listed fee is
		// already complete.
		if (mapKey("/Fee", preHierachy)) {
			expressNowShipFees.add(expressNowShipFee);
		} else if (mapKey("/Fee/Name", preHierachy)) {
			feeItem.setText(text);
			expressNowShipFee.setName(feeItem);
		} else if (mapKey("/Fee/Value", preHierachy)) {
			feeItem.setText(text);
			expressNowShipFee.setValue(feeItem);
		} else if (mapKey("/Fee/Cost", preHierachy)) {
			feeItem.setText(text);
			expressNowShipFee.setCost(feeItem);
		} else if (mapKey("/Fee/Detail", preHierachy)) {
			feeItem.setText(text);
			expressNowShipFee.setDetail(feeItem);
		} else {
			super.onEndElement(preHierachy, name, text);
		}
	}

	/**
	 * Returns null when ValidUtil.isListEmpty reports no fees. Otherwise it returns the fee whose
	 * end tag came first in the document, and later fees are not returned here.
	 */
	public ExpressNowFee getFirstFee() {
		return ValidUtil.isListEmpty(expressNowShipFees) ? null
				: expressNowShipFees.get(0);
	}
}
