/*
 * Extends the single-order parser to keep every order in a response. The end tag of each order
 * element appends the order just built, and all other events go to the single-order handlers.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

import java.util.ArrayList;

public class ListExpressNowOrderResponse extends ExpressNowOrderResponse {
	/**
	 * Created eagerly, so the getter returns an empty list rather than null when no order ends.
	 */
	private ArrayList<ExpressNowOrder> expressNowOrders = new ArrayList<ExpressNowOrder>();

	@Override
	public void onEndElement(String preHierachy, String name, String text) {
		if (mapPath(getPrefixPath(), preHierachy)) {
			expressNowOrders.add(expressNowOrder);
		} else {
			super.onEndElement(preHierachy, name, text);
		}
	}

	public ArrayList<ExpressNowOrder> getExpressNowOrders() {
		return expressNowOrders;
	}
}
