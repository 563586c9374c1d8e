/*
 * Turns a parsed XML response into a list of a user's coupons, each with its offer, the offer's
 * photo and image, and the restaurants the offer applies to. Objects are created in onStartElement
 * and filled by onAttribute and onEndElement. Each is linked to its parent at its own closing tag:
 * image into photo, photo and restaurant list into offer, offer into coupon, and coupon into
 * listCoupon. Paging values come from root attributes and go through the setters. Path comparisons
 * ignore case, so "/response/@totalcount" matches as well.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Offer;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UserCoupon;

import java.util.ArrayList;
import java.util.List;

public class UserCouponResponse extends CloudResponse {
	private List<UserCoupon> listCoupon = new ArrayList<UserCoupon>();
	private UserCoupon userCoupon;
	private Offer offer;
	private Photo photo;
	private ImageResource image;
	/**
	 * Replaced with a new list each time a restaurants element opens, so each offer receives its
	 * own list rather than one shared across coupons.
	 */
	private List<Restaurant> listRestaurant = new ArrayList<Restaurant>();
	private Restaurant restaurant;
	private String nextItemId;
	private int totalCount;
	private int resultCount;
	public UserCouponResponse() {
	}

	public List<UserCoupon> getListUserCoupon() {
		return listCoupon;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}
	
	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void onAttribute(String path, String name, String text) {
		super.onAttribute(path, name, text);
		if ("/response/@nextItemId".equalsIgnoreCase(path)) {
			this.setNextItemId(text);
		}else if("/response/@totalCount".equalsIgnoreCase(path)){
			// A non-numeric count throws NumberFormatException out of this callback.
			this.setTotalCount(Integer.parseInt(text));
		}else if("/response/@resultCount".equalsIgnoreCase(path)){
			this.setResultCount(Integer.parseInt(text));
		}else if ("/response/coupon/@id".equalsIgnoreCase(path)) {
			// Writes into the coupon created at the coupon open tag, so that open callback must
			// come first.
			userCoupon.setId(text);
		} else if ("/response/coupon/offer/@id".equalsIgnoreCase(path)) {
			offer.setId(text);
		} else if ("/response/coupon/offer/photo/@id".equalsIgnoreCase(path)) {
			photo.setId(text);
		} else if ("/response/coupon/offer/photo/img/@width"
				.equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(text));
		} else if ("/response/coupon/offer/photo/img/@height"
				.equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(text));
		} else if ("/response/coupon/offer/restaurants/restaurant/@id"
				.equalsIgnoreCase(path)) {
			restaurant.setId(text);
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/coupon".equalsIgnoreCase(path)) {
			// Appended at the close, after its code, status, validity times and offer have been
			// set.
			listCoupon.add(userCoupon);
		} else if ("/response/coupon/code".equalsIgnoreCase(path)) {
			userCoupon.setCode(text);
		} else if ("/response/coupon/status".equalsIgnoreCase(path)) {
			userCoupon.setStatus(text);
		} else if ("/response/coupon/time/from".equalsIgnoreCase(path)) {
			userCoupon.setTimeFrom(text);
		} else if ("/response/coupon/time/to".equalsIgnoreCase(path)) {
			userCoupon.setTimeTo(text);
		} else if ("/response/coupon/offer".equalsIgnoreCase(path)) {
			// The offer is attached only once it is complete, since its type, title, photo and
			// restaurants all arrive before its closing tag.
			userCoupon.setOffer(offer);

		} else if ("/response/coupon/offer/type".equalsIgnoreCase(path)) {
			offer.setType(text);
		} else if ("/response/coupon/offer/title".equalsIgnoreCase(path)) {
			offer.setTitle(text);
		} else if ("/response/coupon/offer/photo".equalsIgnoreCase(path)) {
			offer.setPhoto(photo);
		} else if ("/response/coupon/offer/photo/img".equalsIgnoreCase(path)) {
			// The URL is the img element's text, known only at its close, after width and height
			// were set from attributes.
			image.setURL(text);
			photo.add(image);
		} else if ("/response/coupon/offer/restaurants"
				.equalsIgnoreCase(path)) {
			// Set when restaurants closes, after every restaurant child has been added; for
			// example, two restaurant elements give the offer a list of two.
			offer.setListRestaurantName(listRestaurant);
		} else if ("/response/coupon/offer/restaurants/restaurant"
				.equalsIgnoreCase(path)) {
			// Each restaurant is appended at its close, by which time its id attribute and name
			// have been stored.
			listRestaurant.add(restaurant);
		} else if ("/response/coupon/offer/restaurants/restaurant/name"
				.equalsIgnoreCase(path)) {
			restaurant.setName(text);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/coupon".equalsIgnoreCase(path)) {
			userCoupon = new UserCoupon();
		} else if ("/response/coupon/offer".equalsIgnoreCase(path)) {
			offer = new Offer();
		} else if ("/response/coupon/offer/photo".equalsIgnoreCase(path)) {
			photo = new Photo();
		} else if ("/response/coupon/offer/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();

		} else if ("/response/coupon/offer/restaurants"
				.equalsIgnoreCase(path)) {
			listRestaurant = new ArrayList<Restaurant>();
		} else if ("/response/coupon/offer/restaurants/restaurant"
				.equalsIgnoreCase(path)) {
			restaurant = new Restaurant();
		}
	}

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;		
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;		
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		
	}
}
