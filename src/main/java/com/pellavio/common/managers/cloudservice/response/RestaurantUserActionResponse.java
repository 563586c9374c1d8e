/*
 * Turns a streamed XML list of restaurant items into Restaurant objects, using start, attribute
 * and end callbacks keyed by each element's full path. The root start tag creates a new list and
 * each item start tag a new Restaurant. Nested photo, img, ratings and card start tags create
 * helper objects that later attribute and text callbacks fill. Closing tags hand those helpers to
 * the restaurant, and the closed item to the list, so the callbacks must come in document order.
 * Paging values are read from attributes on the root.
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

public class RestaurantUserActionResponse extends CloudResponse
{
	private Restaurant			restaurant;
	private Photo				mPhoto;
	private ImageResource		mImage;
	private RatingModel			mRating;
	private MemberCard			memCard;
	/*
	 * <response resultCount="0" nextItemId="" totalCount="0"/>
	 */

	private List<Restaurant>	mListRestaurant;
	/**
	 * These defaults match an empty response like the one shown above, with no next item and zero
	 * counts.
	 */
	private String				nextItemId	= "";
	private int					totalCount	= 0;
	private int					resultCount	= 0;

	/**
	 * Returns null until a root start tag has been seen. Each new root start tag replaces the list
	 * rather than appending to it.
	 */
	public List<Restaurant> getListRestaurant()
	{
		return mListRestaurant;
	}

	@Override
	public String getNextItemId()
	{
		return nextItemId;
	}

	@Override
	public int getResultCount()
	{
		return resultCount;
	}

	@Override
	public int getTotalCount()
	{
		return totalCount;
	}

	@Override
	public void onAttribute(String tag, String name, String value)
	{
		super.onAttribute(tag, name, value);
		if ("/response/@resultCount".equalsIgnoreCase(tag))
		{
			resultCount = Integer.parseInt(value);
		}
		else if ("/response/@totalCount".equalsIgnoreCase(tag))
		{
			totalCount = Integer.parseInt(value);
		}
		else if ("/response/@nextItemId".equalsIgnoreCase(tag))
		{
			nextItemId = value;
		}
		else if ("/response/item/@id".equalsIgnoreCase(tag))
		{
			restaurant.setId(value);
		}
		else if ("/response/item/photo/img/@width".equalsIgnoreCase(tag))
		{
			// A comma decimal separator is turned into a dot first, so "1,5" parses as 1.5f.
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/item/photo/img/@height".equalsIgnoreCase(tag))
		{
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/item/likes/@totalCount".equalsIgnoreCase(tag))
		{
			restaurant.setLikeCount(Integer.parseInt(value));
		}
		else if ("/response/item/reviews/@totalCount".equalsIgnoreCase(tag))
		{
			restaurant.setReviewCount(Integer.parseInt(value));
		}
		else if ("/response/item/photos/@totalCount".equalsIgnoreCase(tag))
		{
			restaurant.setPhotoCount(Integer.parseInt(value));
		}
		else if ("/response/item/card/@discount".equalsIgnoreCase(tag))
		{
			// The discount is stored as raw attribute text on the card created at the card's start
			// tag.
			memCard.Discount=value;
		}
	}

	@Override
	public void onEndElement(String tag, String name, String value)
	{
		super.onEndElement(tag, name, value);
		if ("/response/item".equalsIgnoreCase(tag))
		{
			// A restaurant joins the list only when its item closes, after every child has been
			// applied to it.
			mListRestaurant.add(restaurant);
		}
		else if ("/response/item/photo".equalsIgnoreCase(tag))
		{
			// Each img child was already added to this photo when that img closed, so by this
			// point the photo holds all of them.
			restaurant.setPhoto(mPhoto);
		}
		else if ("/response/item/categories".equalsIgnoreCase(tag))
		{
			restaurant.setCategories(value);
		}
		else if ("/response/item/photo/img".equalsIgnoreCase(tag))
		{
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		else if ("/response/item/ratings".equalsIgnoreCase(tag))
		{
			// Ratings are attached at close, after their avg and class children have filled them.
			restaurant.setRatingModel(mRating);
		}
		else if ("/response/item/ratings/avg".equalsIgnoreCase(tag))
		{
			// The average is kept as text with a comma turned into a dot, so "4,2" is stored as
			// "4.2".
			mRating.setAverageRating(value.replace(',', '.'));
		}
		else if ("/response/item/ratings/class".equalsIgnoreCase(tag))
		{
			mRating.setAverageClass(value);
		}
		else if ("/response/item/pos/lat".equalsIgnoreCase(tag))
		{
			// Latitude and longitude come from element text, and that whole text must parse as a
			// double.
			restaurant.setLatitude(Double.parseDouble(value));
		}
		else if ("/response/item/pos/long".equalsIgnoreCase(tag))
		{
			restaurant.setLongitude(Double.parseDouble(value));
		}
		else if ("/response/item/userlike".equalsIgnoreCase(tag))
		{
			restaurant.setUserLike(true);
		}
		else if ("/response/item/address".equalsIgnoreCase(tag))
		{
			restaurant.setAddress(value);
		}
		else if ("/response/item/type".equalsIgnoreCase(tag))
		{
			restaurant.setResTypeId(value);
		}
		else if ("/response/item/name".equalsIgnoreCase(tag))
		{
			restaurant.setName(value);
		}
		else if ("/response/item/address".equalsIgnoreCase(tag))
		{
			restaurant.setAddress(value);
		}
		else if ("/response/item/offer".equalsIgnoreCase(tag))
		{
			restaurant.setOffer(true);
		}
		else if ("/response/item/promotion".equalsIgnoreCase(tag))
		{
			restaurant.setPromotion(true);
		}
		else if ("/response/item/card".equalsIgnoreCase(tag))
		{
			// Closing the card both flags the restaurant and attaches the card, whose discount was
			// read from the card's own attribute.
			restaurant.setHasCard(true);
			restaurant.setMemberCard(memCard);
		}
		else if ("/response/item/status".equalsIgnoreCase(tag))
		{
			try
			{
				// For a status that is not a whole number, such as "open", the stack trace is
				// printed and the restaurant keeps its previous status. The item is still added to
				// the list when it closes.
				restaurant.setStatus(Integer.parseInt(value));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onStartElement(String tag, String name)
	{
		super.onStartElement(tag, name);
		if ("/response".equalsIgnoreCase(tag))
		{
			// Each root element starts a fresh list, discarding restaurants from any earlier
			// parse.
			mListRestaurant = new ArrayList<Restaurant>();
		}
		else if ("/response/item".equalsIgnoreCase(tag))
		{
			restaurant = new Restaurant();
		}
		else if ("/response/item/photo".equalsIgnoreCase(tag))
		{
			mPhoto = new Photo();
		}
		else if ("/response/item/photo/img".equalsIgnoreCase(tag))
		{
			mImage = new ImageResource();
		}
		else if ("/response/item/ratings".equalsIgnoreCase(tag))
		{
			mRating = new RatingModel();
		}
		else if ("/response/item/userlike".equalsIgnoreCase(tag))
		{
			// The like is set here when the element starts and again when it closes; the element's
			// presence alone counts.
			restaurant.setUserLike(true);
		}
		else if ("/response/item/card".equalsIgnoreCase(tag))
		{
			memCard=new MemberCard();
		}
		else if ("/response/item/delivery".equalsIgnoreCase(tag))
		{
			// Only an empty Delivery is attached; no callback here fills it.
			restaurant.setDelivery(new Delivery());
		}
	}
}
