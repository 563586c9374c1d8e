/*
 * Builds a list of Restaurant objects from streamed parse callbacks, matching each full element or
 * attribute path without regard to case. onStartElement creates a fresh current object for the
 * root, each item, photo and img. onAttribute fills those objects from attribute values, and
 * onEndElement fills text fields and links each finished child to its parent. The current-object
 * fields are shared by all three callbacks, so every attribute and child event must arrive between
 * its element's start and end events. Paging values from the root are kept in this class's own
 * fields.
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

public class SuggestPlaceListResponse extends CloudResponse {
	
	/**
	 * Created only when /response starts, so getListSuggestPlace returns null if no root element
	 * was parsed.
	 */
	private List<Restaurant> mListItem;
	private Restaurant mItem ;
	private Photo mPhoto ;
	private ImageResource mImageResource ;
	private RatingModel mRating ;
	private MemberCard memCard;
	private String nextItemId = "" ;
	private int totalCount ;
	private int resultCount ;
	
	public int getResultCount() {
		return resultCount;
	}
	
	public String getNextItemId() {
		return nextItemId;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public List<Restaurant> getListSuggestPlace() {
		return mListItem;
	}
	
	@Override
	public void onEndElement(String path, String tagName,
			String text) {
		super.onEndElement(path, tagName, text);
		if ("/response/item/photo".equalsIgnoreCase(path)) {
			// Each img inside this photo was appended when it closed, so the Photo is complete by
			// the time it is attached here.
			mItem.setPhoto(mPhoto);
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			// Example: <img width="120" height="90">u</img> gives an ImageResource sized 120.0 by
			// 90.0 whose URL is u, appended to the current photo.
			mImageResource.setURL(text);
			mPhoto.add(mImageResource);
		} else if("/response/item/name".equalsIgnoreCase(path)){
			mItem.setName(text);
		} else if("/response/item/address".equalsIgnoreCase(path)){
			mItem.setAddress(text);
		} else if("/response/item/status".equalsIgnoreCase(path)){
			// Integer.parseInt throws NumberFormatException on empty or non-numeric status text,
			// which stops the parse of this event.
			mItem.setStatus(Integer.parseInt(text));
		} else if("/response/item/categories".equalsIgnoreCase(path)) {
			mItem.setCategories(text);
		} else if("/response/item/type".equalsIgnoreCase(path)) {
			mItem.setResTypeId(text);
		} else if("/response/item/ratings/avg".equalsIgnoreCase(path)) {
			// The RatingModel was attached to the item when the item started, so setting the
			// average here updates the item's rating in place.
			mRating.setAverageRating(text);
		} else if("/response/item/pos/lat".equalsIgnoreCase(path)) {
			mItem.setLatitude(Double.parseDouble(text));
		} else if("/response/item/pos/long".equalsIgnoreCase(path)) {
			mItem.setLongitude(Double.parseDouble(text));
		} else if("/response/item/userlike".equalsIgnoreCase(path)) {
			// This flag, like the offer and promotion flags below, is set by the element being
			// present; its text is not read.
			mItem.setUserLike(true);
		} else if("/response/item/offer".equalsIgnoreCase(path)) {
			mItem.setOffer(true);
		} else if("/response/item/promotion".equalsIgnoreCase(path)) {
			mItem.setPromotion(true);
		} else if("/response/item".equalsIgnoreCase(path)) {
			// An item joins the list only at its end, after all of its children and attributes
			// have been applied.
			mListItem.add(mItem);
		} else if("/response/item/delivery".equalsIgnoreCase(path)) {
			// An empty Delivery is attached; the element's text and children are not read.
			mItem.setDelivery(new Delivery());
		}
	}

	@Override
	public void onAttribute(String path, String tagName,
			String value) {
		super.onAttribute(path, tagName, value);
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			 // Relies on mItem having been created by onStartElement for this item, so the
			 // attribute must follow its element's start.
			 mItem.setId(value);
		 } else if ("/response/@resultcount".equalsIgnoreCase(path)) {
			 resultCount = Integer.parseInt(value);
		 } else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			 nextItemId = value;
		 } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
			 totalCount = Integer.parseInt(value);
		 } else if("/response/item/likes/@totalcount".equalsIgnoreCase(path)){						
			 mItem.setLikeCount(Integer.parseInt(value));	
		} else if("/response/item/reviews/@totalcount".equalsIgnoreCase(path)){					
			mItem.setReviewCount(Integer.parseInt(value));								
		} else if("/response/item/photos/@totalcount".equalsIgnoreCase(path)){
			mItem.setPhotoCount(Integer.parseInt(value));				
		} else if("/response/item/card/@discount".equalsIgnoreCase(path)){
			// Writes straight into the public field of the card that was linked to the item at its
			// start.
			memCard.Discount = value;
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			mImageResource.setHeight(Float.parseFloat(value));
		} 
	}
	
	@Override
	public void onStartElement(String path, String tagName) {
		super.onStartElement(path, tagName);
		if ("/response".equalsIgnoreCase(path)) {			
			mListItem = new ArrayList<Restaurant>();
		} else if("/response/item".equalsIgnoreCase(path)) {
			// A new Restaurant, RatingModel and MemberCard are made for each item and linked at
			// once, so every item gets its own rating and card even when the response has no
			// ratings or card data for it.
			mItem = new Restaurant();
			mRating = new RatingModel();
			memCard = new MemberCard();
			mItem.setMemberCard(memCard); 
			mItem.setRatingModel(mRating);
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImageResource = new ImageResource();
		} 
	}
	

}
