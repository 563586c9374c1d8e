package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.common.models.ResDelivery;

import java.util.ArrayList;

/**
 * Lets ResDeliveryResponse parse each /response/item element. When that item closes, the
 * ResDelivery it built is appended to the list. Inner elements still go to the parent parser, and
 * getResDeliveries returns the list itself.
 */
public class ListResDeliveryResponse extends ResDeliveryResponse{
	private ArrayList<ResDelivery> restaurantDeliveries = new ArrayList<ResDelivery>();

	@Override
	public void onEndElement(String localPrefixPath, String tagName, String content) {
		if (mapPath(getPrefixPath(), localPrefixPath)) {
			restaurantDeliveries.add(resDelivery);
		}else{
			super.onEndElement(localPrefixPath, tagName, content);
		}
	}

	@Override
	protected String getPrefixPath() {
		return "/response/item";
	}
	
	public ArrayList<ResDelivery> getResDeliveries(){
		return restaurantDeliveries;
	}

}
