/*
 * Builds a list of restaurants, each with a delivery holding its promotions, from path-keyed
 * parser callbacks. Every path test ignores case, so "/Response/res" and "/response/res/@id" match
 * the same nodes as "/Response/Res".
 */
package com.pellavio.common.managers.cloudservice.dispatcher;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDiscountResponse extends CloudResponse {

	
	Restaurant restaurant;
	List<Restaurant> restaurants = new ArrayList<Restaurant>();
	Delivery delivery;
	Delivery.Promotion promotion;
	
	/**
	 * @return the restaurants
	 */
	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	/**
	 * A Res element starts a fresh restaurant and delivery, and a Promotion element inside it
	 * starts a fresh promotion.
	 */
	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		if ("/Response/Res/Promotions/Promotion".equalsIgnoreCase(path)) {
			promotion = new Delivery.Promotion();
		} else if ("/Response/Res".equalsIgnoreCase(path)) {
			restaurant = new Restaurant();
			delivery = new Delivery();
		} 
	}
	
	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
		if("/response/res/@id".equalsIgnoreCase(path)){
			restaurant.setId(value);
		}
	}
	
	/**
	 * A promotion is appended to the current delivery when its element closes. The restaurant gets
	 * its delivery and joins the list only when Res closes.
	 */
	@Override
	public void onEndElement(String path, String uri, String str) {
		super.onEndElement(path, uri, str);
		if ("/Response/Res/Promotions/Promotion/PlainTitle".equalsIgnoreCase(path)) {
			promotion.setPlainTitle(str);
		} else if ("/Response/res/promotions/promotion".equalsIgnoreCase(path)) {
			delivery.getPromotions().add(promotion);
		} else if ("/Response/res".equalsIgnoreCase(path)) {
			restaurant.setDelivery(delivery);
			restaurants.add(restaurant);
		}
	}
}
