/*
 * Parses one offer XML response into a single Offer using the CloudResponse parser callbacks.
 * onStartElement creates the photo, image, restaurant list, restaurant, weekday list and WeekDay
 * holders as their elements open. onAttribute sets ids and image sizes. onEndElement stores
 * element text in the offer or in the open holder, and attaches each finished list or photo to the
 * offer when its element closes. The holders are cursors shared by the callbacks, so each handler
 * depends on its enclosing element's start having run.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Offer;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class OfferContentResponse extends CloudResponse {

	/**
	 * Created with the response, so getOfferContent never returns null. If no offer element is
	 * parsed, the offer keeps Offer's own defaults.
	 */
	private Offer offer = new Offer();
	private Photo photo;
	private ImageResource image;
	private Restaurant restaurant;
	private List<Restaurant> listRestaurant;
	private Offer.WeekDay weekDay;
	private List<Offer.WeekDay> listDays;

	public Offer getOfferContent() {
		return offer;
	}

	@Override
	public void onAttribute(String currentPath, String uri, String value) {
		super.onAttribute(currentPath, uri, value);

		// This offer id
		if ("/response/offer/@id".equalsIgnoreCase(currentPath)) {
			offer.setId(value);
		} else
		// Photo
		if ("/response/offer/photo/img/@width".equalsIgnoreCase(currentPath)) {
			// Width and height are parsed as floats; a non-numeric value throws
			// NumberFormatException, which is not caught here.
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/offer/photo/img/@height"
				.equalsIgnoreCase(currentPath)) {
			image.setHeight(Float.parseFloat(value));
		} else
		// Restaurant id
		if ("/response/offer/restaurants/restaurant/@id"
				.equalsIgnoreCase(currentPath)) {
			restaurant.setId(value);
		}
	}

	@Override
	public void onEndElement(String currentPath, String uri, String localName) {
		super.onEndElement(currentPath, uri, localName);

		// Offer type
		if ("/response/offer/type".equalsIgnoreCase(currentPath)) {
			offer.setType(localName);
		}
		// Title
		else if ("/response/offer/title".equalsIgnoreCase(currentPath)) {
			offer.setTitle(localName);
		}
		// Short Description
		else if ("/response/offer/ShortDesc".equalsIgnoreCase(currentPath)) {
			offer.setShortDescription(localName);
		}
		// Weekday number
		else if ("/response/offer/constraint/days/weekday/num"
				.equalsIgnoreCase(currentPath)) {
			// Weekday times use paths under constraint/days/weekday/time, which are separate from
			// the offer-level time/from and time/to handled further down.
			weekDay.setNumber(localName);
		}
		// From time
		else if ("/response/offer/constraint/days/weekday/time/from"
				.equalsIgnoreCase(currentPath)) {
			weekDay.setFrom(localName);
		}
		// To time
		else if ("/response/offer/constraint/days/weekday/time/to"
				.equalsIgnoreCase(currentPath)) {
			weekDay.setTo(localName);
		} else if ("/response/offer/constraint/days/weekday"
				.equalsIgnoreCase(currentPath)) {
			// Each WeekDay is appended when its element closes, after its num, from and to
			// children have set it.
			listDays.add(weekDay);
		} else if ("/response/offer/constraint/days"
				.equalsIgnoreCase(currentPath)) {
			offer.setListWeekday(listDays);
		}
		// Condition
		else if ("/response/offer/condition".equalsIgnoreCase(currentPath)) {
			offer.setCondition(localName);
		}
		// Restaurant
		else if ("/response/offer/restaurants".equalsIgnoreCase(currentPath)) {
			// The list is handed to the offer when restaurants closes. It holds Restaurant objects
			// carrying an id and a name.
			offer.setListRestaurantName(listRestaurant);
		} else if ("/response/offer/restaurants/restaurant"
				.equalsIgnoreCase(currentPath)) {
			listRestaurant.add(restaurant);
		} else if ("/response/offer/restaurants/restaurant/name"
				.equalsIgnoreCase(currentPath)) {
			restaurant.setName(localName);
		}
		// Photo URL
		else if ("/response/offer/photo/img".equalsIgnoreCase(currentPath)) {
			// The img text becomes the image URL, and the image joins the photo that opened before
			// it.
			image.setURL(localName);
			photo.add(image);
		} else if ("/response/offer/photo".equalsIgnoreCase(currentPath)) {
			offer.setPhoto(photo);
		}
		// From time
		else if ("/response/offer/time/from".equalsIgnoreCase(currentPath)) {
			offer.setTimeFrom(localName);
		}
		// To time
		else if ("/response/offer/time/to".equalsIgnoreCase(currentPath)) {
			offer.setTimeTo(localName);
		}
		// Price
		else if ("/response/offer/price".equalsIgnoreCase(currentPath)) {
			try {
				// Blank or missing text leaves the price unset. For example, "  " trims to length
				// 0 and is skipped, "12.5" sets 12.5, and "abc" throws inside the try, prints a
				// stack trace and leaves the price unchanged.
				if (localName != null && localName.trim().length() > 0) {
					float price = Float.parseFloat(localName);
					offer.setPrice(price);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Origin price
		else if ("/response/offer/originprice".equalsIgnoreCase(currentPath)) {
			try {
				// Same rule as the price: blank text is skipped, and unparsable text is logged and
				// ignored.
				if (localName != null && localName.trim().length() > 0) {
					float originPrice = Float.parseFloat(localName);
					offer.setOriginPrice(originPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartElement(String currentPath, String uri) {
		super.onStartElement(currentPath, uri);
		// Photo
		if ("/response/offer/photo".equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/offer/photo/img".equalsIgnoreCase(currentPath)) {
			image = new ImageResource();
		}
		// Restaurant
		else if ("/response/offer/restaurants".equalsIgnoreCase(currentPath)) {
			listRestaurant = new ArrayList<Restaurant>();
		} else if ("/response/offer/restaurants/restaurant"
				.equalsIgnoreCase(currentPath)) {
			restaurant = new Restaurant();
		}
		// Weekday
		else if ("/response/offer/constraint/days"
				.equalsIgnoreCase(currentPath)) {
			listDays = new ArrayList<Offer.WeekDay>();
		} else if ("/response/offer/constraint/days/weekday"
				.equalsIgnoreCase(currentPath)) {
			// WeekDay is an inner class of Offer, so each instance is created through, and bound
			// to, this response's offer object.
			weekDay = offer.new WeekDay();
		}
	}
}
