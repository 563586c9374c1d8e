/*
 * Builds a RestaurantEcard from streamed XML parse callbacks. Each Level start tag creates a fresh
 * NameValue, and its Type and Discount end tags fill the name and value. The Level end tag then
 * appends that pair to the card. The card's own Type and Policy texts are stored directly, and
 * every path is compared case-insensitively.
 */
package com.pellavio.ui.dialogs.ecardonrestaurant;

import com.pellavio.cloudservice.CloudResponse;

public class EcardOnRestaurant extends CloudResponse {
	RestaurantEcard restaurantEcard = new RestaurantEcard();
	NameValue level;
	
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/Response/Card/Levels/Level".equalsIgnoreCase(path)) {
			level = new NameValue();
		} 
	}
	
	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
	}
	
	@Override
	public void onEndElement(String path, String localName, String text) {
		super.onEndElement(path, localName, text);
		if ("/Response/Card/Levels/Level".equalsIgnoreCase(path)) {
			// The Level end tag arrives after its Type and Discount children, so the pair is
			// complete when it is added.
			restaurantEcard.addLevel(level);
		} else if ("/Response/Card/Levels/Level/Type".equalsIgnoreCase(path)) {
			level.setName(text);
		} else if ("/Response/Card/Levels/Level/Discount".equalsIgnoreCase(path)) {
			level.setValue(text);
		} else if ("/Response/Card/Type".equalsIgnoreCase(path)) {
			restaurantEcard.setType(text);
		} else if ("/Response/Card/Policy".equalsIgnoreCase(path)) {
			restaurantEcard.setPolicy(text);
		}
	}
}
