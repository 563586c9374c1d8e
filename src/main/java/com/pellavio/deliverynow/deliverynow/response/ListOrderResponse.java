/*
 * Lets OrderResponse parse each /response/order element. When that element closes, the order it
 * built is appended here, so the list holds every order in document order.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.common.models.Order;

import java.util.ArrayList;

public class ListOrderResponse extends OrderResponse{
	private ArrayList<Order> orders = new ArrayList<Order>();

	@Override
	public void onEndElement(String localPrefixPath, String tagName, String content) {
		if (mapPath(getPrefixPath(), localPrefixPath)) {
			orders.add(order);
		}else{
			super.onEndElement(localPrefixPath, tagName, content);
		}
	}

	@Override
	protected String getPrefixPath() {
		return "/response/order";
	}
	
	public ArrayList<Order> getOrders(){
		return orders;
	}

}
