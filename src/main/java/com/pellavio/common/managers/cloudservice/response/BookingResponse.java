/*
 * Parses a paged list of restaurants from path-keyed parser callbacks. The response element opens
 * the list, and each item element opens a Restaurant with an attached MemberCard. Nested photo,
 * image and rating objects are created on start, filled from attributes and text, and linked to
 * the restaurant when they close, and the restaurant joins the list when its item closes. Paging
 * values go through the inherited setters, and path matching ignores case.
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

public class BookingResponse extends CloudResponse {
	private List<Restaurant> mListItem;
	private Restaurant mItem;
	private ImageResource mImageResource;
	private Photo mPhoto;
	private RatingModel mRating;
	private MemberCard memCard;

	public BookingResponse() {
		super();
	}

	/**
	 * Null until the response element has started. After that it holds the finished items in
	 * document order.
	 */
	public List<Restaurant> getListPlaceSupportMember() {
		return mListItem;
	}

	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);
		if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImageResource.setURL(value);
			mPhoto.add(mImageResource);
		} else if ("/response/item/name".equalsIgnoreCase(path)) {
			mItem.setName(value);
		} else if ("/response/item/address".equalsIgnoreCase(path)) {
			mItem.setAddress(value);
		} else if ("/response/item/discount".equalsIgnoreCase(path)) {
			memCard.Discount = value;
		} else if ("/response/item/expiry".equalsIgnoreCase(path)) {
			memCard.ExpireDate = value;
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mItem.setPhoto(mPhoto);
		} else if ("/response/item/categories".equalsIgnoreCase(path)) {
			mItem.setCategories(value);
		} else if ("/response/item/ratings/avg".equalsIgnoreCase(path)) {
			mRating.setAverageRating(value);
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			mItem.setRatingModel(mRating);
		} else if ("/response/item".equalsIgnoreCase(path)) {
			mListItem.add(mItem);
		} else if ("/response/item/pos/lat".equalsIgnoreCase(path)) {
			mItem.setLatitude(Double.parseDouble(value));
		} else if ("/response/item/pos/long".equalsIgnoreCase(path)) {
			mItem.setLongitude(Double.parseDouble(value));
		}
	}

	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			mItem.setId(value);
		} else if ("/response/@resultcount".equalsIgnoreCase(path)) {
			setResultCount(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			setNextItemId(value);
		} else if ("/response/@totalcount".equalsIgnoreCase(path)) {
			setTotalCount(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/item/likes/@totalcount".equalsIgnoreCase(path)) {
			mItem.setLikeCount(Integer.parseInt(value));
		} else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(path)) {
			mItem.setReviewCount(Integer.parseInt(value));
		} else if ("/response/item/photos/@totalCount".equalsIgnoreCase(path)) {
			mItem.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			mImageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/card/@discount".equalsIgnoreCase(path)) {
			memCard.Discount = value;
		} else if ("/response/item/booking/@discount".equalsIgnoreCase(path)) {
			mItem.setBookingDiscount(value);
		}
	}

	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		if ("/response".equalsIgnoreCase(path)) {
			mListItem = new ArrayList<Restaurant>();
		} else if ("/response/item".equalsIgnoreCase(path)) {
			// The MemberCard is attached as the item starts, so every restaurant in this list
			// carries one, even when the item has no discount or expiry.
			mItem = new Restaurant();
			memCard = new MemberCard();
			mItem.setMemberCard(memCard);
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImageResource = new ImageResource();
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			mRating = new RatingModel();
		} else if ("/response/item/promotion".equalsIgnoreCase(path)) {
			mItem.setPromotion(true);
		} else if ("/response/item/delivery".equalsIgnoreCase(path)) {
			mItem.setDelivery(new Delivery());
		}
	}
}
