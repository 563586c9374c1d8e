/*
 * Builds a list of Restaurant objects from a paged XML response by reacting to the parser
 * callbacks inherited from CloudResponse. onStartElement creates a fresh Restaurant, Photo,
 * ImageResource or RatingModel when that element opens. onAttribute fills these objects from
 * attributes. onEndElement stores element text, links each finished child into the current
 * restaurant, and appends the restaurant when its item closes. The restaurant, photo, image and
 * rating fields are cursors shared by the three callbacks, so each handler relies on its enclosing
 * element's start having run first.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class NewCollectionDetailResponse extends CloudResponse {

	/**
	 * Created eagerly so getListRestaurant returns an empty list, not null, when the response has
	 * no item elements. Callers get this same list object, not a copy.
	 */
	private List<Restaurant> listRes = new ArrayList<Restaurant>();
	private Restaurant restaurant;
	private int totalCount;
	private int resultCount;
	private MemberCard memCard;
	private RatingModel rating;
	private Photo photo;
	private ImageResource image;
	/**
	 * Stays null when the response carries no nextItemId attribute.
	 */
	private String nextItemId;

	public List<Restaurant> getListRestaurant() {
		return listRes;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public void onAttribute(String currentPath, String uri, String value) {
		super.onAttribute(currentPath, uri, value);
		if ("/response/@totalCount".equalsIgnoreCase(currentPath)) {
			// Integer.parseInt throws NumberFormatException on a non-numeric count, and nothing in
			// this method catches it.
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount"
				.equalsIgnoreCase(currentPath)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId".equalsIgnoreCase(currentPath)) {
			nextItemId = value;
		} else
		// Item
		if ("/response/item/@id".equalsIgnoreCase(currentPath)) {
			restaurant.setId(value);
		}
		// Photo
		else if ("/response/item/photo/@id".equalsIgnoreCase(currentPath)) {
			photo.setId(value);
		} else if ("/response/item/photo/img/@width"
				.equalsIgnoreCase(currentPath)) {
			// Only the width of a photo image is read here; the image URL comes later from the img
			// element's text in onEndElement.
			image.setWidth(Float.parseFloat(value));
		}
		// Likes
		else if ("/response/item/likes/@totalCount"
				.equalsIgnoreCase(currentPath)) {
			restaurant.setLikeCount(Integer.parseInt(value));
		}
		// Reviews
		else if ("/response/item/reviews/@totalCount"
				.equalsIgnoreCase(currentPath)) {
			restaurant.setReviewCount(Integer.parseInt(value));
		}
		// Photos
		else if ("/response/item/photos/@totalCount"
				.equalsIgnoreCase(currentPath)) {
			restaurant.setPhotoCount(Integer.parseInt(value));
		}
		// Member card
		else if ("/response/item/card/@discount".equalsIgnoreCase(currentPath)) {
			// A new MemberCard is built for each discount attribute, so restaurants never share
			// one card object.
			memCard = new MemberCard();
			memCard.Discount = (value);
			restaurant.setMemberCard(memCard);
		}
	}

	@Override
	public void onEndElement(String currentPath, String uri, String localName) {
		super.onEndElement(currentPath, uri, localName);
		// Item
		if ("/response/item".equalsIgnoreCase(currentPath)) {
			// The item is appended only when its element closes, after every nested element has
			// filled it.
			listRes.add(restaurant);
		}
		// Photo
		else if ("/response/item/photo".equalsIgnoreCase(currentPath)) {
			restaurant.setPhoto(photo);
		} else if ("/response/item/photo/img".equalsIgnoreCase(currentPath)) {
			// The third argument is used as the element's text throughout this method; here it
			// becomes the image URL.
			image.setURL(localName);
			photo.add(image);
		}
		// Names
		else if ("/response/item/name".equalsIgnoreCase(currentPath)) {
			restaurant.setName(localName);
		}
		// Category
		else if ("/response/item/categories".equalsIgnoreCase(currentPath)) {
			restaurant.setCategories(localName);
		}
		// Address
		else if ("/response/item/address".equalsIgnoreCase(currentPath)) {
			restaurant.setAddress(localName);
		}
		// Rating
		else if ("/response/item/ratings/avg".equalsIgnoreCase(currentPath)) {
			rating.setAverageRating(localName);
		} else if ("/response/item/ratings".equalsIgnoreCase(currentPath)) {
			restaurant.setRatingModel(rating);
		}
		// Offer
		else if ("/response/item/offer".equalsIgnoreCase(currentPath)) {
			// Offer, promotion, IsAd and delivery are set by the element's presence alone, and
			// their text is ignored. Paths match case-insensitively, so an element written as isad
			// also sets the ads flag.
			restaurant.setOffer(true);
		}
		// Promotion
		else if ("/response/item/promotion".equalsIgnoreCase(currentPath)) {
			restaurant.setPromotion(true);
		}
		// Lat
		else if ("/response/item/pos/lat".equalsIgnoreCase(currentPath)) {
			restaurant.setLatitude(Double.parseDouble(localName));
		}
		// Long
		else if ("/response/item/pos/long".equalsIgnoreCase(currentPath)) {
			restaurant.setLongitude(Double.parseDouble(localName));
		}
		// Status
		else if ("/response/item/status".equalsIgnoreCase(currentPath)) {
			restaurant.setStatus(Integer.parseInt(localName));
		}
		// Type
		else if ("/response/item/type".equalsIgnoreCase(currentPath)) {
			restaurant.setResTypeId(localName);
		}
		// Is Ads
		else if ("/response/item/IsAd".equalsIgnoreCase(currentPath)) {
			restaurant.setAds(true);
		}
		// Delivery
		else if ("/response/item/delivery".equalsIgnoreCase(currentPath)) {
			restaurant.setDelivery(new Delivery());
		}
	}

	@Override
	public void onStartElement(String currentPath, String uri) {
		super.onStartElement(currentPath, uri);
		if ("/response/item".equalsIgnoreCase(currentPath)) {
			// Replacing the cursor at each item start keeps one item's values out of the next. The
			// rating is attached only when a ratings element closes, so an item without ratings
			// gets no RatingModel.
			restaurant = new Restaurant();
		} else
		// Photo
		if ("/response/item/photo".equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(currentPath)) {
			image = new ImageResource();
		}
		else if ("/response/item/ratings".equalsIgnoreCase(currentPath)) {
			rating = new RatingModel();
		}
	}
}
