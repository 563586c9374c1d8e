/*
 * Adds a deal date constraint on top of table reservation parsing, with the prefix narrowed to
 * /response/res. A constraint start creates a Constraint, the start and end date ends fill it, and
 * the closing constraint element attaches it to the inherited deal. All other events go to
 * TableReservationResponse.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.Constraint;

public class SpecialOfferResponse extends TableReservationResponse {
	private Constraint constraint;

	@Override
	protected String getPrefixPath() {
		return "/response/res";
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		if (mapKey("/tablebooking/deal/constraint", startElement)) {
			constraint = new Constraint();
		} else {
			super.onStartElement(startElement, localName);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		if (mapKey("/tablebooking/deal/constraint/startdate", endElement)) {
			constraint.setStartDate(innerText);
		} else if (mapKey("/tablebooking/deal/constraint/enddate", endElement)) {
			constraint.setEndDate(innerText);
		} else if (mapKey("/tablebooking/deal/constraint", endElement)) {
			// deal is a field of TableReservationResponse, so attaching here relies on the parent
			// having set it before the constraint element closes.
			deal.setConstraint(constraint);
		} else {
			super.onEndElement(endElement, localName, innerText);
		}
	}
}
