/*
 * Builds a list of Restaurant objects, each with photos, a rating and a list of bank cards, from
 * streamed parse callbacks matched by full path without regard to case. Start events create the
 * current restaurant, photo, image, rating, card list, card, card photo, card image and bank
 * objects. Attribute events set ids, counts and image sizes, and end events set text values and
 * attach each child to its parent when the child closes. Separate photo and image fields are kept
 * for cards, so a card's photo never replaces the restaurant's current one. Paging attributes on
 * the root are passed to the inherited setters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class SupportBankCardListResponse extends CloudResponse {
	
	/**
	 * Created only when /response starts, so getListSupportBankCard returns null if no root
	 * element was parsed.
	 */
	private List<Restaurant> mListItem;
	private Restaurant mItem ;
	private Photo mPhoto ;
	/**
	 * Paired with mImageResourceBankCard for images nested under a card; mPhoto and mImageResource
	 * serve only the item's own photo.
	 */
	private Photo mPhotoBankCard;
	private BankCard mBankCard;
	/**
	 * A new list per bankcards element. Each card is appended at its own end, and the list is
	 * attached when bankcards closes.
	 */
	private ArrayList<BankCard> mListBankCard ;
	private ImageResource mImageResource ;
	private ImageResource mImageResourceBankCard ;
	/**
	 * Created only at a ratings start, so an item with no ratings element gets no RatingModel from
	 * this parser.
	 */
	private RatingModel mRating ;
	private BankMod mBankMod ;
	
	public List<Restaurant> getListSupportBankCard() {
		return mListItem;
	}
	
	@Override
	public void onEndElement(String path, String tagName,
			String text) {
		super.onEndElement(path, tagName, text);
		if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImageResource.setURL(text);
			// Example: <img width="64" height="48">u</img> under the item's photo gives an
			// ImageResource sized 64.0 by 48.0 with URL u, added to the current item photo.
			mPhoto.add(mImageResource);
		} else if("/response/item/name".equalsIgnoreCase(path)){
			mItem.setName(text);
		} else if("/response/item/address".equalsIgnoreCase(path)){
			mItem.setAddress(text);
		} else if("/response/item/photo".equalsIgnoreCase(path)) {
			mItem.setPhoto(mPhoto);
		} else if("/response/item/categories".equalsIgnoreCase(path)) {
			mItem.setCategories(text);
		} else if("/response/item/ratings/avg".equalsIgnoreCase(path)) {
			mRating.setAverageRating(text);
		} else if("/response/item/ratings".equalsIgnoreCase(path)) {
			// The average was set on mRating before this, because avg closes inside ratings.
			mItem.setRatingModel(mRating);
		} else if("/response/item".equalsIgnoreCase(path)) {
			// An item joins the list only at its end, after all of its nested elements have been
			// applied.
			mListItem.add(mItem);
		} else if("/response/item/pos/lat".equalsIgnoreCase(path)) {
			mItem.setLatitude(Double.parseDouble(text));
		} else if("/response/item/pos/long".equalsIgnoreCase(path)) {
			mItem.setLongitude(Double.parseDouble(text));
		} else if("/response/item/bankcards".equalsIgnoreCase(path)){
			mItem.setBankCards(mListBankCard);
		} else if("/response/item/bankcards/card".equalsIgnoreCase(path)){
			// A card is added at its end, after its name, photo, discount and bank children have
			// been applied.
			mListBankCard.add(mBankCard);
		} else if("/response/item/bankcards/card/name".equalsIgnoreCase(path)){
			mBankCard.setName(text);
		} else if("/response/item/bankcards/card/photo".equalsIgnoreCase(path)){
			mBankCard.setPhoto(mPhotoBankCard);
		} else if ("/response/item/bankcards/card/photo/img".equalsIgnoreCase(path)) {
			mImageResourceBankCard.setURL(text);
			// Uses the card's own photo and image fields, not the item's.
			mPhotoBankCard.add(mImageResourceBankCard);
		} else if("/response/item/bankcards/card/discount".equalsIgnoreCase(path)){
			mBankCard.setDiscount(text);
		} else if("/response/item/bankcards/card/policy".equalsIgnoreCase(path)){
			// policy text is ignored
		} else if("/response/item/bankcards/card/bank".equalsIgnoreCase(path)){
			// The bank's id came from its attribute and its name from the inner name element, so
			// it is complete when attached here.
			mBankCard.setBankMod(mBankMod);
		} else if("/response/item/bankcards/card/bank/name".equalsIgnoreCase(path)){
			mBankMod.setName(text);
		}
	}

	@Override
	public void onAttribute(String path, String tagName,
			String value) {
		super.onAttribute(path, tagName, value);
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			 mItem.setId(value);
		 } else if ("/response/@resultcount".equalsIgnoreCase(path)) {
			 // The root counts go through NumberParseUtils and the inherited setters. The per-item
			 // counts below use Integer.parseInt, which throws NumberFormatException on empty or
			 // non-numeric values.
			 setResultCount(NumberParseUtils.newInstance().parseInt(value));
		 } else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			 setNextItemId(value);
		 } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
			 setTotalCount(NumberParseUtils.newInstance().parseInt(value));
		 } else if("/response/item/likes/@totalcount".equalsIgnoreCase(path)){						
			 mItem.setLikeCount(Integer.parseInt(value));	
		} else if("/response/item/reviews/@totalcount".equalsIgnoreCase(path)){					
			mItem.setReviewCount(Integer.parseInt(value));								
		} else if("/response/item/photos/@totalcount".equalsIgnoreCase(path)){
			mItem.setPhotoCount(Integer.parseInt(value));				
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			mImageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/bankcards/card/photo/img/@width".equalsIgnoreCase(path)) {
			mImageResourceBankCard.setWidth(Float.parseFloat(value));
		} else if ("/response/item/bankcards/card/photo/img/@height".equalsIgnoreCase(path)) {
			mImageResourceBankCard.setHeight(Float.parseFloat(value));
		} else if("/response/item/bankcards/card/bank/@id".equalsIgnoreCase(path)){
			// mBankMod comes from the bank start event, so the id attribute must follow it.
			mBankMod.setId(value);
		}
	}
	
	@Override
	public void onStartElement(String path, String tagName) {
		super.onStartElement(path, tagName);
		if ("/response".equalsIgnoreCase(path)) {			
			mListItem = new ArrayList<Restaurant>();
		} else if("/response/item".equalsIgnoreCase(path)) {
			// Unlike the rating, the photo and the cards, nothing else is linked to the new
			// Restaurant here; each part is attached when its own element closes.
			mItem = new Restaurant();
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImageResource = new ImageResource();
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			mRating = new RatingModel();
		} else if("/response/item/bankcards".equalsIgnoreCase(path)) {
			mListBankCard = new ArrayList<BankCard>();
		} else if("/response/item/bankcards/card".equalsIgnoreCase(path)) {
			mBankCard = new BankCard();
		} else if("/response/item/bankcards/card/photo".equalsIgnoreCase(path)) {
			mPhotoBankCard = new Photo();
		} else if("/response/item/bankcards/card/bank".equalsIgnoreCase(path)) {
			mBankMod = new BankMod();
		} else if ("/response/item/bankcards/card/photo/img".equalsIgnoreCase(path)) {
			mImageResourceBankCard = new ImageResource();
		} else if ("/response/item/delivery".equalsIgnoreCase(path)) {
			// An empty Delivery is attached as soon as the element opens; its contents are not
			// read.
			mItem.setDelivery(new Delivery());
		}
	}
	
}
