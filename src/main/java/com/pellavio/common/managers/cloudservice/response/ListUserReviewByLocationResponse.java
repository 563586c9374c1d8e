/*
 * Builds a list of UserReview objects from an XML list of items near a location, using parser
 * callbacks that pass each element's slash-separated path. onStartElement creates a fresh object
 * when its element opens, and onAttribute writes attribute values into those objects. onEndElement
 * stores element text and links finished objects together, adding each review to the list when its
 * item closes. The fields hold the objects of the item being parsed, so callbacks must arrive in
 * document order, with an element's start before its attributes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UserReview;
import com.pellavio.utils.UtilFuntions;

public class ListUserReviewByLocationResponse extends CloudResponse
{
	// <response totalCount="78" resultCount="1">
	private int totalCount;
	private int resultCount;
	// <item>

	private ListReview<UserReview> mListUserReview;
	
	/**
	 * Restaurant of the current item, replaced at every item start; it reaches the review only
	 * when the item's address element ends.
	 */
	private Restaurant mRestaurant;
	
	private UserReview mUserReview;
	
	private Photo mPhoto;
	
	private RatingModel mRating;
	
	private ImageResource mImage;
	
	private String nextItemId;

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

	public ListReview<UserReview> getUserReviews()
	{
		return mListUserReview;
	}

	@Override
	public void onAttribute(String elemntPath, String element, String value)
	{
		super.onAttribute(elemntPath, element, value);

		// Paths are compared case-insensitively, so the root attribute totalCount matches this
		// lowercase literal; non-numeric text makes Integer.parseInt throw NumberFormatException.
		if ("/response/@totalcount".equalsIgnoreCase(elemntPath))
		{
			totalCount = Integer.parseInt(value);
		}
		else if ("/response/@resultcount".equalsIgnoreCase(elemntPath))
		{
			resultCount = Integer.parseInt(value);
		}
		else if ("/response/@nextItemId".equalsIgnoreCase(elemntPath))
		{
			nextItemId = value;
		}
		else if ("/response/item/@id".equalsIgnoreCase(elemntPath))
		{
			// The item id is written to both the restaurant and the review, so both carry the same
			// id; mRestaurant and mUserReview must already exist from the item start.
			mRestaurant.setId(value);
			mUserReview.setId(value);
		}
		else if ("/response/item/photo/@id".equalsIgnoreCase(elemntPath))
		{
			mPhoto.setId(value);
		}
		else if ("/response/item/photo/img/@width".equalsIgnoreCase(elemntPath))
		{
			// A decimal comma is turned into a point before parsing, so a width of "120,5" becomes
			// 120.5f.
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/item/photo/img/@height".equalsIgnoreCase(elemntPath))
		{
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/item/likes/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setLikeCount(Integer.parseInt(value));
		}
		else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setReviewCount(Integer.parseInt(value));
		}
		else if ("/response/item/photos/@totalCount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setPhotoCount(Integer.parseInt(value));
		}
		else if ("/response/item/photo/@id".equalsIgnoreCase(elemntPath))
		{
			mPhoto.setId(value);
		}
		
	}

	@Override
	public void onEndElement(String elemntPath, String element, String value)
	{
		super.onEndElement(elemntPath, element, value);

		if ("/response".equalsIgnoreCase(elemntPath))
		{
			// root element: nothing to do
		}
		else if ("/response/item".equalsIgnoreCase(elemntPath))
		{
				// The review goes into the list whether or not an address was seen, so a review
				// may have no restaurant attached.
				mListUserReview.add(mUserReview);
		}
		else if ("/response/item/address".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setAddress(value);
			// The restaurant is linked to the review here, at the end of address, rather than at
			// item end.
			mUserReview.setRestaurant(mRestaurant);
		}
		else if ("/response/item/photo".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setPhoto(mPhoto);
		}
		else if ("/response/item/categories".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setCategories(value);
		}
		else if ("/response/item/photo/img".equalsIgnoreCase(elemntPath))
		{
			// The img text is its URL; the image is added to the current photo after its width and
			// height attributes were set.
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		else if ("/response/item/name".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setName(value);
		}
		else if ("/response/item/status".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setStatus(Integer.parseInt(value));
		}
		else if ("/response/item/ratings/avg".equalsIgnoreCase(elemntPath))
		{
			// Kept as a string with a comma replaced by a point, so "4,5" is stored as "4.5".
			mRating.setAverageRating(value.replace(',', '.'));
		}
		else if ("/response/item/ratings/class".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageClass(value);
		}
		else if ("/response/item/ratings/level".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageLevel(value);
		}
		else if ("/response/item/ratings".equalsIgnoreCase(elemntPath))
		{
			// The same RatingModel instance goes to the restaurant and the review, so a later
			// change through one shows in both.
			mRestaurant.setRatingModel(mRating);
			mUserReview.setRatingModel(mRating);
		}
		else if ("/response/item/type".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setResTypeId(value);
		}
		else if ("/response/item/ratings".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setRatingModel(mRating);
		}
		else if ("/response/item/avg".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageRating(value.replace(',', '.'));
		}
		else if ("/response/item/ratings/class".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageClass(value);
		}
		else if ("/response/item/ratings/position".equalsIgnoreCase(elemntPath))
		{
			mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/item/ratings/price".equalsIgnoreCase(elemntPath))
		{
			mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/item/ratings/food".equalsIgnoreCase(elemntPath))
		{
			mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/item/ratings/service".equalsIgnoreCase(elemntPath))
		{
			mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/item/ratings/space".equalsIgnoreCase(elemntPath))
		{
			mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/item/promotion".equalsIgnoreCase(elemntPath))
		{
			// Promotion is set true whenever the element appears, whatever its text.
			mRestaurant.setPromotion(true);
		}
		else if ("/response/item/isad".equalsIgnoreCase(elemntPath))
		{
			// Boolean.parseBoolean yields true only for "true" in any case; any other text,
			// including empty, gives false.
			mRestaurant.setAds(Boolean.parseBoolean(value));
		}
		else if ("/response/item/pos/lat".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setLatitude(Double.parseDouble(value));
		}
		else if ("/response/item/pos/long".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setLongitude(Double.parseDouble(value));
		}
	}

	@Override
	public void onStartElement(String elemntPath, String element)
	{
		super.onStartElement(elemntPath, element);

		if ("/response".equalsIgnoreCase(elemntPath))
		{
			// The list is created at root start, so getUserReviews returns null until a response
			// element has opened.
			mListUserReview = new ListReview<UserReview>();
		}
		else if ("/response/item".equalsIgnoreCase(elemntPath))
		{
			// Both objects of an item are created together, before the item attributes that write
			// into them.
			mUserReview = new UserReview();
			mRestaurant = new Restaurant();
		}
		else if ("/response/item/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/item/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage = new ImageResource();
		}
		else if ("/response/item/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/item/ratings".equalsIgnoreCase(elemntPath))
		{
			mRating = new RatingModel();
		}
		else if ("/response/item/delivery".equalsIgnoreCase(elemntPath))
		{
			// A Delivery object is attached as soon as the element opens; nothing in this class
			// fills it.
			mRestaurant.setDelivery(new Delivery());
		}
		
	}
}
