/*
 * Parses a paged list of restaurants from path-keyed parser callbacks. Each item element opens a
 * new Restaurant, and nested photo, image, rating and card objects are opened as their elements
 * start, filled from attributes and text, and attached to the restaurant when they close. The
 * current item and its nested objects live in fields shared by the three callbacks, so attribute
 * and text callbacks for an element must come after its start callback. Paging totals and the next
 * item id come from attributes on the root element, and path matching ignores case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaRestaurantResponse extends CloudResponse {

	/**
	 * Collects each finished item. It is created in the constructor, so the getter returns an
	 * empty list rather than null when no items are parsed.
	 */
	private List<Restaurant>	listRestaurant;
	private Restaurant			restaurant;
	private ImageResource		image;
	private Photo				photo;
	private RatingModel			rating;
	private MemberCard			card;
	private int					totalCount;
	private int					resultCount;
	private String				nextItemId;

	public AreaRestaurantResponse() {
		listRestaurant = new ArrayList<>();
	}

	@Override
	public int getTotalCount() {
		return this.totalCount;
	}

	@Override
	public int getResultCount() {
		return this.resultCount;
	}
	
	@Override
	public String getNextItemId(){
		return this.nextItemId;
	}

	public List<Restaurant> getListRestaurant() {
		return this.listRestaurant;
	}
	
	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		if ("/response/item".equalsIgnoreCase(path)) {
			restaurant = new Restaurant();
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			photo = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			rating = new RatingModel();
		} else if ("/response/item/card".equalsIgnoreCase(path)) {
			card = new MemberCard();
		}
	}
	
	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
		// Counts are parsed with Integer.parseInt, so a non-numeric value such as "12a" throws
		// NumberFormatException out of the callback. Widths and heights use Float.parseFloat the
		// same way.
		if ("/response/@totalCount".equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount".equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId".equalsIgnoreCase(path)){
			nextItemId = value;
		}else if ("/response/item/@Id".equalsIgnoreCase(path)) {
			restaurant.setId(value);
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(value));
		} else if ("/response/item/likes/@totalCount".equalsIgnoreCase(path)) {
			restaurant.setLikeCount(Integer.parseInt(value));
		} else if ("/response/item/reviews/@totalCount".equalsIgnoreCase(path)) {
			restaurant.setReviewCount(Integer.parseInt(value));
		} else if ("/response/item/photos/@totalCount".equalsIgnoreCase(path)) {
			restaurant.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/item/card/@discount".equalsIgnoreCase(path)) {
			card = new MemberCard();
			card.Discount = value;
			restaurant.setMemberCard(card);
			restaurant.setHasCard(true);
		}
	}

	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);

		// The restaurant enters the list only when its item element closes, after all its children
		// have been applied.
		if ("/response/item".equalsIgnoreCase(path)) {
			listRestaurant.add(restaurant);
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			restaurant.setPhoto(photo);
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			image.setURL(value);
			photo.add(image);
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			restaurant.setRatingModel(rating);
		} else if ("/response/item/name".equalsIgnoreCase(path)) {
			restaurant.setName(value);
		} else if ("/response/item/address".equalsIgnoreCase(path)) {
			restaurant.setAddress(value);
		} else if ("/response/item/status".equalsIgnoreCase(path)) {
			restaurant.setStatus(Integer.parseInt(value));
		} else if ("/response/item/categories".equalsIgnoreCase(path)) {
			restaurant.setCategories(value);
		} else if ("/response/item/type".equalsIgnoreCase(path)) {
			restaurant.setResTypeId(value);
		} else if ("/response/item/ratings/avg".equalsIgnoreCase(path)) {
			rating.setAverageRating(value);
		} else if ("/response/item/ratings/class".equalsIgnoreCase(path)) {
			rating.setAverageClass(value);
		} else if ("/response/item/pos/lat".equalsIgnoreCase(path)) {
			restaurant.setLatitude(NumberParseUtils.newInstance().parseDouble(value));
		} else if ("/response/item/pos/long".equalsIgnoreCase(path)) {
			restaurant.setLongitude(NumberParseUtils.newInstance().parseDouble(value));
		} else if ("/response/item/userlike".equalsIgnoreCase(path)) {
			restaurant.setUserLike(true);
		} else if ("/response/item/offer".equalsIgnoreCase(path)) {
			restaurant.setOffer(true);
		} else if ("/response/item/promotion".equalsIgnoreCase(path)) {
			restaurant.setPromotion(true);
		} else if ("/response/item/delivery".equalsIgnoreCase(path)) {
			restaurant.setDelivery(new Delivery());
		}
	}
}
