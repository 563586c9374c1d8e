/*
 * Builds a list of offers from streamed XML parse callbacks, matching each element's full path
 * without regard to case. onStartElement creates a fresh Offer, Photo, ImageResource or Restaurant
 * as its element opens. onAttribute and onEndElement then fill whichever object is current, and
 * closing elements attach children to their parent and each finished offer to the list. The root
 * element's attributes supply the next-item id and the two counts. Because the current objects
 * live in fields, callbacks must come in document order, with a start element before its own
 * attributes and children.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Offer;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class OfferResponse extends CloudResponse {

	/**
	 * Finished offers in document order; an offer is appended only when its element closes.
	 */
	private List<Offer> listOffer = new ArrayList<Offer>();
	private String nextItemId;
	/**
	 * Both stay 0 until the root attributes set them; Integer.parseInt is not wrapped here, so a
	 * non-numeric count throws out of the callback.
	 */
	private int resultCount, totalCount;
	/**
	 * Offer being filled; replaced at each opening offer element, so values from one offer never
	 * carry into the next.
	 */
	private Offer mOffer;
	private Photo photo;
	private ImageResource image;
	private Restaurant restaurant;
	/**
	 * Restaurants of the current offer; a new list is made when each restaurants element opens, so
	 * every offer gets its own list rather than sharing one.
	 */
	private List<Restaurant> listRestaurantName= new ArrayList<Restaurant>();
	
	public List<Offer> getListOffer() {
		return listOffer;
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
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		// Matching ignores case, so "/response/@nextItemId" and "/response/@nextitemid" both land
		// here.
		if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			setNextItemId(value);
		} else if ("/response/@totalcount"
				.equalsIgnoreCase(path)) {
			setTotalCount(Integer.parseInt(value));
		} else if ("/response/@resultcount"
				.equalsIgnoreCase(path)) {
			setResultCount(Integer.parseInt(value));
		} else if ("/response/offer/@id".equalsIgnoreCase(path)) {
			mOffer.setId(value);
		} else if ("/response/offer/photo/img/@width".equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/offer/photo/img/@height".equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(value));
		}else if("/response/offer/restaurants/restaurant/@id".equalsIgnoreCase(path)){
			restaurant.setId(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/offer/type".equalsIgnoreCase(path)) {
			mOffer.setType(text);
		} else if ("/response/offer/title".equalsIgnoreCase(path)) {
			mOffer.setTitle(text);
		} else if ("/response/offer/photo".equalsIgnoreCase(path)) {
			mOffer.setPhoto(photo);
		} else if ("/response/offer/photo/img".equalsIgnoreCase(path)) {
			// The URL is the img element's text, so the image is complete only at its closing tag,
			// and it is added to the photo then.
			image.setURL(text);
			photo.add(image);
		} else if ("/response/offer/time/from".equalsIgnoreCase(path)) {
			mOffer.setTimeFrom(text);
		} else if ("/response/offer/time/to".equalsIgnoreCase(path)) {
			mOffer.setTimeTo(text);
		} else if("/response/offer/restaurants/restaurant/name".equalsIgnoreCase(path)){
			restaurant.setName(text);
			// A restaurant is listed when its name closes, not when the restaurant element closes,
			// so one without a name element is not added.
			listRestaurantName.add(restaurant);
		} else if("/response/offer/restaurants".equalsIgnoreCase(path)){
			mOffer.setListRestaurantName(listRestaurantName);
		} else if ("/response/offer".equalsIgnoreCase(path)) {
			// The offer is added last, after all its child elements have set their values.
			listOffer.add(mOffer);
		} else if ("/response/offer/price".equalsIgnoreCase(path)) {
			try {
				// A missing or blank price leaves the price unset; unparseable text is logged and
				// skipped so the rest of the document still parses.
				if (text != null && text.trim().length() > 0) {
					mOffer.setPrice(Float.parseFloat(text));
				}					
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("/response/offer/originprice".equalsIgnoreCase(path)) {
			// Same rule as price: null or blank text is ignored and a parse failure is only
			// logged.
			if (text != null) {
				try {
					if (text.trim().length() > 0) {
						mOffer.setOriginPrice(Float.parseFloat(text));
					}						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/offer".equalsIgnoreCase(path)) {
			mOffer = new Offer();
		} else if ("/response/offer/photo".equalsIgnoreCase(path)) {
			photo = new Photo();
		} else if ("/response/offer/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		} else if ("/response/offer/restaurants".equalsIgnoreCase(path)) {
			// A fresh list here keeps the previous offer's restaurant list intact after it was
			// handed to that offer.
			listRestaurantName = new ArrayList<Restaurant>();
		} else if ("/response/offer/restaurants/restaurant".equalsIgnoreCase(path)) {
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
