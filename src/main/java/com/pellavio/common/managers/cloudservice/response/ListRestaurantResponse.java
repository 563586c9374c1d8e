/*
 * Turns an XML list of restaurants into RestaurantRecent objects by matching each parser
 * callback's node path case-insensitively. onStartElement creates a restaurant, photo, image,
 * rating or member-card object as its element opens; onAttribute and the text-carrying
 * onEndElement calls fill it. Closing container elements attach each child to the current
 * restaurant, which is appended to the list when its item element closes. Paging counts from the
 * root have defaults, and addListRestaurant lets a caller merge further pages into the same list.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.ui.functions.search2.recentorder.RestaurantRecent;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRestaurantResponse extends CloudResponse {

	/**
	 * Starts empty rather than null, so an item-less response yields an empty list; parsed items
	 * are appended and never cleared.
	 */
	private List<RestaurantRecent> listRestaurant = new ArrayList<RestaurantRecent>();
	private RestaurantRecent restaurant;
	private Photo photo;
	private ImageResource image;
	private RatingModel ratingModel;
	private int totalCount = 0;
	private int resultCount = 0;
	/**
	 * Defaults hold when the root lacks paging attributes, e.g. nextItemId stays "0".
	 */
	private String nextItemId = "0";
	private MemberCard memCard;

	public List<RestaurantRecent> getListRestaurant() {
		return listRestaurant;
	}

	public void setListRestaurant(List<RestaurantRecent> listRestaurant) {
		this.listRestaurant = listRestaurant;
	}

	/**
	 * Recreates the list if setListRestaurant left it null, then appends the given page in order
	 * unless ValidUtil.isListEmpty reports it empty.
	 */
	public void addListRestaurant(List<RestaurantRecent> listRestaurant) {
		if(this.listRestaurant == null) {
			this.listRestaurant = new ArrayList<RestaurantRecent>();
		}
		if(!ValidUtil.isListEmpty(listRestaurant)){
			this.listRestaurant.addAll(listRestaurant);
		}
	}

	public String getNextItemId() {
		return nextItemId;
	}

	public int getResultCount() {
		return resultCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void onAttribute(String p, String ns, String v) {
		super.onAttribute(p, ns, v);
		if ("/response/item/@id".equalsIgnoreCase(p)) {
			restaurant.setId(v);
		} else if ("/response/item/photo/@id".equalsIgnoreCase(p)) {
			photo.setId(v);
		} else if ("/response/item/photo/@bgcolor".equalsIgnoreCase(p)) {
			photo.setBgcolor(v);
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(p)) {
			image.setWidth(Float.parseFloat(v.replace(',', '.')));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(p)) {
			image.setHeight(Float.parseFloat(v.replace(',', '.')));
		} else if ("/response/item/likes/@totalcount".equalsIgnoreCase(p)) {
			restaurant.setLikeCount(Integer.parseInt(v));
		} else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(p)) {
			restaurant.setReviewCount(Integer.parseInt(v));
		} else if ("/response/item/photos/@totalcount".equalsIgnoreCase(p)) {
			// The single photos count feeds both the restaurant's photo count and its photo list
			// total.
			restaurant.setPhotoCount(Integer.parseInt(v));
			restaurant.setTotalCountListPhoto(Integer.parseInt(v));
		} else if ("/response/@totalcount".equalsIgnoreCase(p)) {
			totalCount = Integer.parseInt(v);
		} else if ("/response/@resultcount".equalsIgnoreCase(p)) {
			resultCount = Integer.parseInt(v);
		} else if ("/response/@nextItemId".equalsIgnoreCase(p)) {
			nextItemId = v;
		} else if("/response/item/card/@discount".equalsIgnoreCase(p)){
			// Stored on the MemberCard created when card opened; it reaches the restaurant only
			// when card closes.
			memCard.Discount = v;
		}else if("/response/item/booking/@discount".equalsIgnoreCase(p)){
			restaurant.setBookingDiscount(v);
		}
	}

	@Override
	public void onEndElement(String p, String n, String v) {
		super.onEndElement(p, n, v);
		if("/response/item".equalsIgnoreCase(p)){
			// Appended only after every child element has closed and been attached.
			listRestaurant.add(restaurant);
		} else if("/response/item/photo".equalsIgnoreCase(p)){
			restaurant.setPhoto(photo);
		} else if("/response/item/photo/img".equalsIgnoreCase(p)){
			image.setURL(v);
			photo.add(image);
		} else if("/response/item/name".equalsIgnoreCase(p)){
			restaurant.setName(v);
		} else if("/response/item/status".equalsIgnoreCase(p)){
			// Status text must be an integer; Integer.parseInt throws NumberFormatException
			// otherwise.
			restaurant.setStatus(Integer.parseInt(v));
		} else if("/response/item/ratings".equalsIgnoreCase(p)){
			restaurant.setRatingModel(ratingModel);
		} else if("/response/item/categories".equalsIgnoreCase(p)){
			restaurant.setCategories(v);
		} else if("/response/item/ratings/avg".equalsIgnoreCase(p)){
			ratingModel.setAverageRating(v.replace(',', '.'));
		} else if("/response/item/ratings/class".equalsIgnoreCase(p)){
			ratingModel.setAverageClass(v);
		} else if("/response/item/ratings/position".equalsIgnoreCase(p)){
			ratingModel.setPositionRating(UtilFuntions.parseFloatNumberic(v));
		} else if("/response/item/ratings/price".equalsIgnoreCase(p)){
			ratingModel.setPriceRating(UtilFuntions.parseFloatNumberic(v));
		} else if("/response/item/ratings/food".equalsIgnoreCase(p)){
			ratingModel.setFoodRating(UtilFuntions.parseFloatNumberic(v));
		} else if("/response/item/ratings/service".equalsIgnoreCase(p)){
			ratingModel.setServiceRating(UtilFuntions.parseFloatNumberic(v));
		} else if("/response/item/ratings/space".equalsIgnoreCase(p)){
			ratingModel.setSpaceRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/item/pos/lat".equalsIgnoreCase(p)){
			// Decimal commas are accepted, so "10,7769" is parsed as 10.7769.
			restaurant.setLatitude(Double.parseDouble(v.replace(',', '.')));
		}else if("/response/item/pos/long".equalsIgnoreCase(p)){
			restaurant.setLongitude(Double.parseDouble(v.replace(',', '.')));
		}else if("/response/item/address".equalsIgnoreCase(p)){
			restaurant.setAddress(v);
		}
		else if("/response/item/type".equalsIgnoreCase(p)){
			restaurant.setResTypeId(v);
		}
		else if("/response/item/userlike".equalsIgnoreCase(p)){
			// Flag elements such as userlike, offer and promotion count by presence alone; their
			// text is ignored.
			restaurant.setUserLike(true);
		}
		else if("/response/item/offer".equalsIgnoreCase(p)){
			restaurant.setOffer(true);
		}
		else if("/response/item/promotion".equalsIgnoreCase(p)){
			restaurant.setPromotion(true);
		}else if("/response/item/card".equalsIgnoreCase(p)){
			restaurant.setHasCard(true);
			restaurant.setMemberCard(memCard);
		}else if("/response/item/BankCards".equalsIgnoreCase(p)){
			// Bank cards mark the restaurant as having a card without attaching any MemberCard.
			restaurant.setHasCard(true);
		}else if("/response/item/delivery".equalsIgnoreCase(p)){
			// The Delivery is a fresh object with no data from the XML; only the element's
			// presence is recorded.
			restaurant.setDelivery(new Delivery());
		}else if("/response/item/Date".equalsIgnoreCase(p)){
			restaurant.setDate(v);
		}
		
	}

	@Override
	public void onStartElement(String p, String n) {
		super.onStartElement(p, n);
		if("/response/item".equalsIgnoreCase(p)){
			// A new restaurant per item keeps fields from carrying over from the previous one.
			restaurant = new RestaurantRecent();
		} else if("/response/item/photo".equalsIgnoreCase(p)){
			photo = new Photo();
		} else if("/response/item/photo/img".equalsIgnoreCase(p)){
			image = new ImageResource();
		} else if("/response/item/ratings".equalsIgnoreCase(p)){
			ratingModel = new RatingModel();
		} else if("/response/item/card".equalsIgnoreCase(p)){
			memCard = new MemberCard();
		} 
	}

}
