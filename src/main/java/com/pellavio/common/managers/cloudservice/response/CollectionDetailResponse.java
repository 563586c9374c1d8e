/*
 * Builds one CollectionItem from a streamed XML response, using three callbacks that each receive
 * the element's full path. onStartElement creates a fresh model object for the element being
 * opened, onAttribute fills that object's scalar fields from the element's attributes, and
 * onEndElement copies child text into the current object and, when a container closes, attaches
 * the finished object to its parent. The tree runs from list to cities, to restaurants, and then
 * to each restaurant's photos, videos, reviews, ratings, cards, table booking and delivery.
 * Objects under construction live in instance fields shared by all three callbacks, so an
 * element's start must come before its attributes, text and end for values to land in the right
 * object. Path matching ignores case, and each callback's matching runs inside a try that swallows
 * every exception, so a malformed number or a missing object loses only that one value.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.RestaurantInCity;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

/**
 * Holds one object per nesting level in its fields and returns the root through getCollectionItem.
 * mCollectionItem is created once per instance, so a second document parsed by the same instance
 * would write into the same item.
 */
public class CollectionDetailResponse extends CloudResponse{
	/**
	 * Created here rather than in a start branch because the /response/list start branch creates
	 * nothing, and the list's own attributes and children write straight into this object.
	 */
	private CollectionItem mCollectionItem = new CollectionItem();
	/**
	 * Scratch photo shared by user photos, the list photo, restaurant photo and prophoto, gallery
	 * photos and bank-card photos. Each photo-level start replaces it, each img end adds mImage to
	 * it, and the photo-level end hands the reference to its owner. A later start then makes a new
	 * object and leaves the attached one intact.
	 */
	private Photo mPhoto;
	/**
	 * Used both for the list's owner and for each review's author; each user start replaces the
	 * reference after the earlier user has been attached.
	 */
	private User mUser;
	private Restaurant mRestaurant;
	/**
	 * Created when cites opens, filled at each city end, and attached to the collection item when
	 * cites closes.
	 */
	private ArrayList<RestaurantInCity> mRestaurantInCites;
	private RestaurantInCity mRestaurantInCity;
	/**
	 * Replaced at every restaurants start, so each city gets its own list before setRestaurants
	 * links it.
	 */
	private ArrayList<Restaurant> mRestaurants;
	private ArrayList<Video> mVideos;
	private Video mVideo;
	private ArrayList<Review> mReviews;
	private Review mReview;
	/**
	 * Created at each img start, gets width and height from attributes and its URL from the img
	 * text, then is appended to the current mPhoto.
	 */
	private ImageResource mImage;
	/**
	 * Shared by review ratings and restaurant ratings. Each ratings start creates a new model, so
	 * the two stay separate as long as each ratings element closes before the next one opens.
	 */
	private RatingModel mRatingModel;
	private ArrayList<Photo> mPhotos;
	/**
	 * Gets its discount from an attribute through the public Discount field and its min and max
	 * level discounts from child text; attached to the restaurant when card closes.
	 */
	private MemberCard mMemCard;
	private ArrayList<BankCard> mBankCards;
	private BankCard mBankCard;
	/**
	 * Created together with a new deals list when tablebooking opens; both are linked to the
	 * restaurant when tablebooking closes.
	 */
	private TableBooking mTableBooking;
	/**
	 * Current delivery promotion; created at each Promotion start and filled with its PlainTitle
	 * text before the Promotion end appends it.
	 */
	private Delivery.Promotion promotion;
	private Deal deal;
	/**
	 * Collects the deals of the current table booking; it is reset at each tablebooking start, so
	 * deals from one restaurant do not leak into the next.
	 */
	private ArrayList<Deal> deals;
	/**
	 * Created at delivery start; the totalcount and deliveryId attributes set its fields, and the
	 * delivery end attaches it to mRestaurant.
	 */
	private Delivery mDelivery;
	private Tag tag;
	@Override
	public void onAttribute(String xPath, String prefix, String value) {
		// Called outside the try, so an exception raised by the parent class reaches the caller
		// instead of being swallowed.
		super.onAttribute(xPath, prefix, value);
		// Any exception in a branch ends the call quietly and the attribute is dropped. Examples
		// are a NumberFormatException from Integer.parseInt("n/a"), or a NullPointerException when
		// the target object has not been created. Parsing of the rest of the document continues.
		try {
			// Paths compare case-insensitively, so /response/list/@ID also matches here, and only
			// the first matching branch runs.
			if ("/response/list/@id".equalsIgnoreCase(xPath))
				mCollectionItem.setId(value); //add the id to the collection item
			else if ("/response/list/@storage".equalsIgnoreCase(xPath))
				mCollectionItem.setStorage(value);
			else if ("/response/list/@category".equalsIgnoreCase(xPath))
				mCollectionItem.setCategory(value);
			else if ("/response/list/user/@id".equalsIgnoreCase(xPath))
				mUser.setId(value);
			else if ("/response/list/user/@status".equalsIgnoreCase(xPath))
				mUser.setStatus(value);
			else if ("/response/list/user/photo/img/@width".equalsIgnoreCase(xPath))
				mImage.setWidth(Float.parseFloat(value));
			else if ("/response/list/user/photo/img/@height".equalsIgnoreCase(xPath))
				mImage.setHeight(Float.parseFloat(value));
			else if ("/response/list/cites/city/@id".equalsIgnoreCase(xPath))
				mRestaurantInCity.setCityId(value);
			else if ("/response/list/cites/city/restaurants/@resultcount".equalsIgnoreCase(xPath))
				mRestaurantInCity.setResultCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/@totalcount".equalsIgnoreCase(xPath))
				mRestaurantInCity.setTotalCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/@nextitemid".equalsIgnoreCase(xPath))
				mRestaurantInCity.setNextItemId(value);
			else if ("/response/list/cites/city/restaurants/item/@id".equalsIgnoreCase(xPath))
				mRestaurant.setId(value);
			else if ("/response/list/cites/city/restaurants/item/photo/@bgcolor".equalsIgnoreCase(xPath))
				mPhoto.setBgcolor(value);
			else if ("/response/list/cites/city/restaurants/item/photo/img/@width".equalsIgnoreCase(xPath))
				mImage.setWidth(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/photo/img/@height".equalsIgnoreCase(xPath))
				mImage.setHeight(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/videos/video/@id".equalsIgnoreCase(xPath))
				mVideo.setId(value);
			else if ("/response/list/cites/city/restaurants/item/videos/video/@uri".equalsIgnoreCase(xPath))
				mVideo.setURL(value);
			else if ("/response/list/cites/city/restaurants/item/videos/video/@type".equalsIgnoreCase(xPath))
				mVideo.setTypeVideo(value);
			else if ("/response/list/cites/city/restaurants/item/prophoto/@bgcolor".equalsIgnoreCase(xPath))
				mPhoto.setBgcolor(value);
			else if ("/response/list/cites/city/restaurants/item/prophoto/@albumid".equalsIgnoreCase(xPath))
				mPhoto.setPhotoAlbumId(value);
			else if ("/response/list/cites/city/restaurants/item/prophoto/img/@width".equalsIgnoreCase(xPath))
				mImage.setWidth(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/prophoto/img/@height".equalsIgnoreCase(xPath))
				mImage.setHeight(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/reviews/@totalcount".equalsIgnoreCase(xPath))
				mRestaurant.setReviewCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/item/reviews/review/@id".equalsIgnoreCase(xPath))
				mReview.setId(value);
			else if ("/response/list/cites/city/restaurants/item/reviews/review/user/@id".equalsIgnoreCase(xPath))
				mUser.setId(value);
			else if ("/response/list/cites/city/restaurants/item/reviews/review/user/@status".equalsIgnoreCase(xPath))
				mUser.setStatus(value);
			else if ("/response/list/cites/city/restaurants/item/reviews/review/likes/@totalcount".equalsIgnoreCase(xPath))
				mReview.setLikeCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/item/reviews/review/comments/@totalcount".equalsIgnoreCase(xPath))
				mReview.setCommentCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/item/reviews/review/views/@totalcount".equalsIgnoreCase(xPath))
				mReview.setViewCount(Integer.parseInt(value));
			
			else if ("/response/list/cites/city/restaurants/item/ratings/exelreviews/@totalcount".equalsIgnoreCase(xPath)) {
				// The rating-bucket counts and levels are passed to Restaurant as the raw strings,
				// for example "12", without being parsed here. The photo and review totals nearby
				// go through Integer.parseInt instead.
				mRestaurant.setExelReviewCount(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/exelreviews/@level".equalsIgnoreCase(xPath)) {
				mRestaurant.setExelReviewLevel(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/goodreviews/@totalcount".equalsIgnoreCase(xPath)) {
				mRestaurant.setGoodReviewCount(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/goodreviews/@level".equalsIgnoreCase(xPath)) {
				mRestaurant.setGoodReviewLevel(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/avgreviews/@totalcount".equalsIgnoreCase(xPath)) {
				mRestaurant.setAvgReviewCount(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/avgreviews/@level".equalsIgnoreCase(xPath)) {
				mRestaurant.setAvgReviewLevel(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/badreviews/@totalcount".equalsIgnoreCase(xPath)) {
				mRestaurant.setBadReviewCount(value);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/badreviews/@level".equalsIgnoreCase(xPath)) {
				// Sets the last of the eight bucket fields; four bucket names each carry a
				// totalcount and a level attribute.
				mRestaurant.setBadReviewLevel(value);
				
			} 
			
			else if ("/response/list/cites/city/restaurants/item/photos/@totalcount".equalsIgnoreCase(xPath))
				mRestaurant.setPhotoCount(Integer.parseInt(value));
			else if ("/response/list/cites/city/restaurants/item/videos/@totalCount".equalsIgnoreCase(xPath))
				mRestaurant.setTotalVideo(NumberParseUtils.newInstance().parseInt(value));
			else if ("/response/list/cites/city/restaurants/item/photos/photo/@id".equalsIgnoreCase(xPath))
				mPhoto.setId(value);
			else if ("/response/list/cites/city/restaurants/item/photos/photo/@albumid".equalsIgnoreCase(xPath))
				mPhoto.setPhotoAlbumId(value);
			else if ("/response/list/cites/city/restaurants/item/photos/photo/@bgcolor".equalsIgnoreCase(xPath))
				mPhoto.setBgcolor(value);
			else if ("/response/list/cites/city/restaurants/item/photos/photo/img/@width".equalsIgnoreCase(xPath))
				mImage.setWidth(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/photos/photo/img/@height".equalsIgnoreCase(xPath))
				mImage.setHeight(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/card/@discount".equalsIgnoreCase(xPath))
				mMemCard.Discount = value;
			else if ("/response/list/cites/city/restaurants/item/bankcards/card/@id".equalsIgnoreCase(xPath))
				mBankCard.setId(value);
			else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo/img/@width".equalsIgnoreCase(xPath))
				mImage.setWidth(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo/img/@height".equalsIgnoreCase(xPath))
				mImage.setHeight(Float.parseFloat(value));
			else if ("/response/list/cites/city/restaurants/item/tablebooking/@totalcount".equalsIgnoreCase(xPath))
				mTableBooking.setTxtTotalCount(value);
			else if("/response/list/cites/city/restaurants/item/delivery/@totalcount".equalsIgnoreCase(xPath))
				mDelivery.setTotalCount(value);
			else if("/response/list/cites/city/restaurants/item/delivery/@deliveryId".equalsIgnoreCase(xPath))
				mDelivery.setDeliveryId(value);
			
			else if("/response/list/cites/city/restaurants/item/operating/@code".equalsIgnoreCase(xPath))
				mRestaurant.setOpeningCode(value);
			else if("/response/list/cites/city/restaurants/item/operating/@color".equalsIgnoreCase(xPath))
				mRestaurant.setOpeningColor(value);

			else if ("/response/list/subscribes/@totalcount".equalsIgnoreCase(xPath))
				mCollectionItem.setSubscribeCount(Integer.parseInt(value));
			else if ("/response/list/comments/@totalcount".equalsIgnoreCase(xPath))
				mCollectionItem.setCommentCount(Integer.parseInt(value));
			else if ("/response/list/likes/@totalcount".equalsIgnoreCase(xPath))
				mCollectionItem.setLikeCount(Integer.parseInt(value));
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Runs after all of an element's children have ended, so by the time a container closes every
	 * nested object has already been added to its list or model. Each branch either stores leaf
	 * text or links a finished object upward. For
	 * <item><photos><photo><img>u</img></photo></photos></item>, the img end sets URL u and adds
	 * mImage to mPhoto, the photo end adds mPhoto to mPhotos, the photos end sets mPhotos on
	 * mRestaurant, and the item end adds mRestaurant to mRestaurants.
	 */
	@Override
	public void onEndElement(String xPath, String prefix, String text) {
		try {
			// Unlike in onAttribute, the parent call sits inside the try, so its exceptions are
			// also swallowed and the branches below are then skipped for this element.
			super.onEndElement(xPath, prefix, text);
			if ("/response/list/name".equalsIgnoreCase(xPath)) {
				mCollectionItem.setName(text);
			}else if ("/response/list/description".equalsIgnoreCase(xPath)) {
				mCollectionItem.setDescription(text);
				
			} else if ("/response/list/desc".equalsIgnoreCase(xPath)) {
				mCollectionItem.setHtmlDescription(text);
				
			} else if ("/response/list/photo".equalsIgnoreCase(xPath)) {
				// Attaches the Photo created at the /response/list/photo start.
				mCollectionItem.setPhoto(mPhoto);
				
			}  else if ("/response/list/user".equalsIgnoreCase(xPath)) {
				// Runs after the user's name, contact and photo children have ended, so the user
				// attached here is already filled.
				mCollectionItem.setUser(mUser);
				
			}  else if ("/response/list/user/name".equalsIgnoreCase(xPath)) {
				mUser.setDisplayName(text);
				
			}  else if ("/response/list/user/DisplayContact".equalsIgnoreCase(xPath)) {
				mUser.setDisplayContact(text);
				
			}  else if ("/response/list/user/photo".equalsIgnoreCase(xPath)) {
				mUser.setPhoto(mPhoto);
				
			}  else if ("/response/list/user/photo/img".equalsIgnoreCase(xPath)) {
				// The img text is the image URL; the image joins mPhoto before the enclosing photo
				// end attaches that photo to the user.
				mImage.setURL(text);
				mPhoto.add(mImage);
				
			} else if ("/response/list/type".equalsIgnoreCase(xPath)) {
				mCollectionItem.setType(text);
				
			} else if ("/response/list/cites".equalsIgnoreCase(xPath)) {
				// Attaches the same list that each city end has been appending to; the cities are
				// already in it because cities close before cites.
				mCollectionItem.setRestaurantInCities(mRestaurantInCites);;
				
			} else if ("/response/list/cites/city".equalsIgnoreCase(xPath)) {
				// Adds the city whose restaurants list was linked at its own restaurants end.
				mRestaurantInCites.add(mRestaurantInCity);
				
			} else if ("/response/list/cites/city/restaurants".equalsIgnoreCase(xPath)) {
				mRestaurantInCity.setRestaurants(mRestaurants);;
				
			} else if ("/response/list/cites/city/restaurants/item".equalsIgnoreCase(xPath)) {
				// Adds the finished restaurant; every nested photo, review, card, booking and
				// delivery end has already fired by this point.
				mRestaurants.add(mRestaurant);
				
			} else if ("/response/list/cites/city/restaurants/item/photo".equalsIgnoreCase(xPath)) {
				mRestaurant.setPhoto(mPhoto);
				
			} else if ("/response/list/cites/city/restaurants/item/photo/img".equalsIgnoreCase(xPath)) {
				mImage.setURL(text);
				mPhoto.add(mImage);
				
			} else if ("/response/list/cites/city/restaurants/item/videos".equalsIgnoreCase(xPath)) {
				// Links the list that each video end has filled with mVideo.
				mRestaurant.setListVideo(mVideos);;
				
			} else if ("/response/list/cites/city/restaurants/item/url".equalsIgnoreCase(xPath)) {
				mRestaurant.setRestaurantUrl(text);
				
			} else if ("/response/list/cites/city/restaurants/item/videos/video".equalsIgnoreCase(xPath)) {
				mVideos.add(mVideo);
				
			} else if ("/response/list/cites/city/restaurants/item/prophoto".equalsIgnoreCase(xPath)) {
				mRestaurant.setProphoto(mPhoto);
				
			} else if ("/response/list/cites/city/restaurants/item/prophoto/img".equalsIgnoreCase(xPath)) {
				mImage.setURL(text);
				mPhoto.add(mImage);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews".equalsIgnoreCase(xPath)) {
				// Links the list filled by each review end.
				mRestaurant.setReviews(mReviews);;
				
			} else if ("/response/list/cites/city/restaurants/item/name".equalsIgnoreCase(xPath)) {
				mRestaurant.setName(text);
				
			} else if ("/response/list/cites/city/restaurants/item/status".equalsIgnoreCase(xPath)) {
				// Integer.parseInt throws on non-numeric text, which is swallowed, leaving the
				// restaurant's status unchanged.
				mRestaurant.setStatus(Integer.parseInt(text));
				
			} else if ("/response/list/cites/city/restaurants/item/reviews".equalsIgnoreCase(xPath)) {
				mRestaurant.setReviews(mReviews);;
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review".equalsIgnoreCase(xPath)) {
				mReviews.add(mReview);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user".equalsIgnoreCase(xPath)) {
				// The review's author was created at the review user start and has its name and
				// photo set before this end.
				mReview.setUser(mUser);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user/name".equalsIgnoreCase(xPath)) {
				mUser.setDisplayName(text);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user/photo/img".equalsIgnoreCase(xPath)) {
				mImage.setURL(text);
				mPhoto.add(mImage);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user/photo".equalsIgnoreCase(xPath)) {
				mUser.setPhoto(mPhoto);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/date".equalsIgnoreCase(xPath)) {
				mReview.setDate(text);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/title".equalsIgnoreCase(xPath)) {
				mReview.setReviewTitle(text);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/text".equalsIgnoreCase(xPath)) {
				mReview.setContent(text);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings".equalsIgnoreCase(xPath)) {
				// Attaches the per-review model whose average, class and per-aspect scores were
				// set by the child ends that fire before this one.
				mReview.setRatingModel(mRatingModel);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/avg".equalsIgnoreCase(xPath)) {
				// The average rating and class are kept as text, while the aspect scores below go
				// through UtilFuntions.parseFloatNumberic.
				mRatingModel.setAverageRating(text);;
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/class".equalsIgnoreCase(xPath)) {
				mRatingModel.setAverageClass(text);
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/position".equalsIgnoreCase(xPath)) {
				mRatingModel.setPositionRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/price".equalsIgnoreCase(xPath)) {
				mRatingModel.setPriceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/food".equalsIgnoreCase(xPath)) {
				mRatingModel.setFoodRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/service".equalsIgnoreCase(xPath)) {
				mRatingModel.setServiceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings/space".equalsIgnoreCase(xPath)) {
				mRatingModel.setSpaceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/ratings".equalsIgnoreCase(xPath)) {
				// Attaches the restaurant-level model created at the restaurant ratings start; its
				// child values arrive before this end.
				mRestaurant.setRatingModel(mRatingModel);;
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/avg".equalsIgnoreCase(xPath)) {
				mRatingModel.setAverageRating(text);;
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/class".equalsIgnoreCase(xPath)) {
				mRatingModel.setAverageClass(text);
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/position".equalsIgnoreCase(xPath)) {
				mRatingModel.setPositionRating(UtilFuntions.parseFloatNumberic(text));;
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/price".equalsIgnoreCase(xPath)) {
				mRatingModel.setPriceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/food".equalsIgnoreCase(xPath)) {
				mRatingModel.setFoodRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/service".equalsIgnoreCase(xPath)) {
				mRatingModel.setServiceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/ratings/space".equalsIgnoreCase(xPath)) {
				mRatingModel.setSpaceRating(UtilFuntions.parseFloatNumberic(text));
				
			} else if ("/response/list/cites/city/restaurants/item/pos/lat".equalsIgnoreCase(xPath)) {
				// Replaces a decimal comma before parsing, so "10,7769" becomes "10.7769" and then
				// 10.7769; text that still fails to parse is swallowed.
				mRestaurant.setLatitude(Double.parseDouble(text.replace(',', '.')));
				
			} else if ("/response/list/cites/city/restaurants/item/pos/long".equalsIgnoreCase(xPath)) {
				mRestaurant.setLongitude(Double.parseDouble(text.replace(',', '.')));
				
			} else if ("/response/list/cites/city/restaurants/item/address".equalsIgnoreCase(xPath)) {
				mRestaurant.setAddress(text);
				
			}  else if ("/response/list/cites/city/restaurants/item/type".equalsIgnoreCase(xPath)) {
				mRestaurant.setResTypeId(text);
				
			} else if ("/response/list/cites/city/restaurants/item/categories".equalsIgnoreCase(xPath)) {
				mRestaurant.setCategories(text);;
				
			} else if ("/response/list/cites/city/restaurants/item/photos".equalsIgnoreCase(xPath)) {
				// Links the gallery list whose entries were added at each photo end.
				mRestaurant.setListPhoto(mPhotos);
							
			} else if ("/response/list/cites/city/restaurants/item/photos/photo".equalsIgnoreCase(xPath)) {
				mPhotos.add(mPhoto);
				
			} else if ("/response/list/cites/city/restaurants/item/photos/photo/img".equalsIgnoreCase(xPath)) {
				mImage.setURL(text);
				mPhoto.add(mImage);
				
			} else if ("/response/list/cites/city/restaurants/item/operating".equalsIgnoreCase(xPath)) {
				// The operating code may already come from the code attribute. Here it is replaced
				// only by a non-blank body: "  " trims to length 0 and keeps the attribute value,
				// while any non-blank text overrides it.
				if (text != null && text.trim().length() > 0)
					mRestaurant.setOpeningCode(text);
				
			}  else if ("/response/list/cites/city/restaurants/item/userlike".equalsIgnoreCase(xPath)) {
				// The userlike, offer and promotion flags depend only on the element being
				// present; its text is ignored and the flags are only set to true here.
				mRestaurant.setUserLike(true);
				
			} else if ("/response/list/cites/city/restaurants/item/offer".equalsIgnoreCase(xPath)) {
				mRestaurant.setOffer(true);
				
			} else if ("/response/list/cites/city/restaurants/item/promotion".equalsIgnoreCase(xPath)) {
				mRestaurant.setPromotion(true);
				
			} else if ("/response/list/cites/city/restaurants/item/card".equalsIgnoreCase(xPath)) {
				// Attaches the member card after its minlvldiscount and maxlvldiscount children
				// have set their fields.
				mRestaurant.setMemberCard(mMemCard);
				
			} else if ("/response/list/cites/city/restaurants/item/card/minlvldiscount".equalsIgnoreCase(xPath)) {
				mMemCard.minLevelDiscount = text;

			} else if ("/response/list/cites/city/restaurants/item/card/maxlvldiscount".equalsIgnoreCase(xPath)) {
				mMemCard.maxLevelDiscount = text;

			}  else if ("/response/list/cites/city/restaurants/item/bankcards".equalsIgnoreCase(xPath)) {
				// hasCard becomes true whenever a bankcards element closes, even if it contained
				// no card elements and the list is empty.
				mRestaurant.setHasCard(true);
				mRestaurant.setBankCards(mBankCards);
				
			}  else if ("/response/list/cites/city/restaurants/item/bankcards/card".equalsIgnoreCase(xPath)) {
				// Adds the bank card, whose photo was linked at its photo end.
				mBankCards.add(mBankCard);
				
			} else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo".equalsIgnoreCase(xPath)) {
				mBankCard.setPhoto(mPhoto);
				
			} else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo/img".equalsIgnoreCase(xPath)) {
				mImage.setURL(text);
				mPhoto.add(mImage);

			} else if ("/response/list/cites/city/restaurants/item/tablebooking".equalsIgnoreCase(xPath)) {
				// The deals list, filled at each deal end, goes on the booking before the booking
				// goes on the restaurant.
				mTableBooking.setDeals(deals);
				mRestaurant.setTableBooking(mTableBooking);
				
			} else if("/response/list/cites/city/restaurants/item/delivery".equalsIgnoreCase(xPath)) {
				mRestaurant.setDelivery(mDelivery);

			} else if ("/response/list/cites/city/restaurants/item/delivery/Promotions/Promotion".equalsIgnoreCase(xPath)) {
				// Appends to the list returned by getPromotions on the current delivery; the
				// promotion's PlainTitle has already been set by its child end.
				mDelivery.getPromotions().add(promotion);

			} else if("/response/list/cites/city/restaurants/item/delivery/Promotions/Promotion/PlainTitle".equalsIgnoreCase(xPath)) {
				promotion.setPlainTitle(text);

			} else if ("/response/list/include".equalsIgnoreCase(xPath)) {
				// The include, UserLike and Subscribed flags are set to true just by the element's
				// presence, whatever its text.
				mCollectionItem.setInclude(true);;
				
			} else if ("/response/list/UserLike".equalsIgnoreCase(xPath)) {
				mCollectionItem.setUserLike(true);; 
			} else if ("/response/list/Subscribed".equalsIgnoreCase(xPath)) {
				mCollectionItem.setSubscribed(true);; 
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal".equalsIgnoreCase(xPath)) {
				// Adds the deal after its discount, title, offer text, status, timeout and tag
				// children have ended.
				deals.add(deal);;
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/discount".equalsIgnoreCase(xPath)) {
				deal.setDiscount(text);
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/title".equalsIgnoreCase(xPath)) {
				deal.setTitle(text);
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/offertext".equalsIgnoreCase(xPath)) {
				deal.setOfferText(text);
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/status".equalsIgnoreCase(xPath)) {
				deal.setStatus(NumberParseUtils.newInstance().parseInt(text));
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/HasTimeOut".equalsIgnoreCase(xPath)) {
				// Case-insensitive check, so "TRUE" and "true" give true, while "1", "yes" or
				// empty text give false.
				deal.setHasTimeOut("true".equalsIgnoreCase(text) ? true : false);
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/Tag".equalsIgnoreCase(xPath)) {
				// Attaches the Tag object created at the Tag start.
				deal.setTag(tag);
			} else if ("/response/list/url".equalsIgnoreCase(xPath)) {
				// Stores the collection's own URL, separate from each restaurant's url element.
				mCollectionItem.setUrl(text);
			}
		}catch(Exception ex){} 
	}
	
	/**
	 * Creates the object for the element being opened, replacing what the field held. Objects
	 * already attached to a parent keep their own reference, so reusing the field does not disturb
	 * them. Lists are created at the container start so that item ends have somewhere to append.
	 */
	@Override
	public void onStartElement(String xPath, String prefix) {
		try {
			// Inside the try, so an exception from the parent skips the creation below, and later
			// setters on this element then hit the old or null object.
			super.onStartElement(xPath, prefix);
			// Intentionally empty, because mCollectionItem is created with the instance.
			if ("/response/list".equalsIgnoreCase(xPath)) {
				// the collection item already exists, nothing to create for the root element
				
			} else if ("/response/list/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/user".equalsIgnoreCase(xPath)) {
				// New owner for the list; any earlier User in this field is replaced.
				mUser = new User();;
				
			} else if ("/response/list/user/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/user/photo/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
				
			} else if ("/response/list/cites".equalsIgnoreCase(xPath)) {
				// Starts an empty city list that each city end appends to.
				mRestaurantInCites = new ArrayList<RestaurantInCity>();
				
			} else if ("/response/list/cites/city".equalsIgnoreCase(xPath)) {
				mRestaurantInCity = new RestaurantInCity();
				
			} else if ("/response/list/cites/city/restaurants".equalsIgnoreCase(xPath)) {
				mRestaurants = new ArrayList<Restaurant>();
				
			} else if ("/response/list/cites/city/restaurants/item".equalsIgnoreCase(xPath)) {
				// Fresh restaurant per item, so fields from the previous item are not carried
				// over.
				mRestaurant = new Restaurant();
				
			} else if ("/response/list/cites/city/restaurants/item/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/cites/city/restaurants/item/photo/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
				
			} else if ("/response/list/cites/city/restaurants/item/videos".equalsIgnoreCase(xPath)) {
				mVideos = new ArrayList<Video>();
				
			} else if ("/response/list/cites/city/restaurants/item/videos/video".equalsIgnoreCase(xPath)) {
				mVideo = new Video();
				
			} else if ("/response/list/cites/city/restaurants/item/prophoto".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/cites/city/restaurants/item/prophoto/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
				
			} else if ("/response/list/cites/city/restaurants/item/reviews".equalsIgnoreCase(xPath)) {
				mReviews = new ArrayList<Review>();;
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review".equalsIgnoreCase(xPath)) {
				mReview = new Review();
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user".equalsIgnoreCase(xPath)) {
				mUser = new User();
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/user/photo/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
				
			} else if ("/response/list/cites/city/restaurants/item/reviews/review/ratings".equalsIgnoreCase(xPath)) {
				// Separate model for the review's ratings, distinct from the restaurant-level one
				// created at the restaurant ratings start.
				mRatingModel = new RatingModel();
				
			} else if ("/response/list/cites/city/restaurants/item/ratings".equalsIgnoreCase(xPath)) {
				mRatingModel = new RatingModel();
				
			} else if ("/response/list/cites/city/restaurants/item/photos".equalsIgnoreCase(xPath)) {
				mPhotos = new ArrayList<Photo>();
				
			} else if ("/response/list/cites/city/restaurants/item/photos/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/cites/city/restaurants/item/photos/photo/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
				
			} else if ("/response/list/cites/city/restaurants/item/card".equalsIgnoreCase(xPath)) {
				// New member card for this restaurant; the discount attribute and the min and max
				// children fill it before the card end attaches it.
				mMemCard = new MemberCard();
				
				
			} else if ("/response/list/cites/city/restaurants/item/bankcards".equalsIgnoreCase(xPath)) {
				// Empty list for the restaurant's bank cards; if no card elements follow, the
				// bankcards end still attaches it and sets hasCard.
				mBankCards = new ArrayList<BankCard>();
				
			}  else if ("/response/list/cites/city/restaurants/item/bankcards/card".equalsIgnoreCase(xPath)) {
				mBankCard = new BankCard();
				
			} else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo".equalsIgnoreCase(xPath)) {
				mPhoto = new Photo();
				
			} else if ("/response/list/cites/city/restaurants/item/bankcards/card/photo/img".equalsIgnoreCase(xPath)) {
				mImage = new ImageResource();
			} else if ("/response/list/cites/city/restaurants/item/tablebooking".equalsIgnoreCase(xPath)) {
				// Creates both the booking and its deals list, so deals collected for one
				// restaurant are not reused for the next.
				mTableBooking = new TableBooking();
				deals = new ArrayList<Deal>();
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal".equalsIgnoreCase(xPath)) {
				deal = new Deal();
			} else if ("/response/list/cites/city/restaurants/item/delivery".equalsIgnoreCase(xPath)) {
				// New delivery per restaurant; its promotions are appended through getPromotions
				// as each Promotion closes.
				mDelivery=new Delivery();
			} else if ("/response/list/cites/city/restaurants/item/delivery/Promotions/Promotion".equalsIgnoreCase(xPath)) {
				// New promotion whose PlainTitle is set before the Promotion end adds it to
				// mDelivery.
				promotion = new Delivery.Promotion();
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal".equalsIgnoreCase(xPath)) {
				deal = new Deal();
			} else if ("/response/list/cites/city/restaurants/item/tablebooking/deal/Tag".equalsIgnoreCase(xPath)) {
				// New tag for the current deal, attached when the Tag element closes.
				tag = new Tag();
			}
		}catch(Exception ex){}
	}
	/**
	 * Returns the same object that the callbacks have been filling, so it is complete only after
	 * the whole document has been parsed.
	 */
	public CollectionItem getCollectionItem() {
		return mCollectionItem;
	}
	/**
	 * None of the parse callbacks write this field; it changes only through setNextItemId. The
	 * per-city nextitemid attribute goes to RestaurantInCity instead.
	 */
	private String mNextItemId; 
	@Override
	public String getNextItemId() {
		return mNextItemId;
	}
	
	/**
	 * Plain setter that overrides the parent's; nothing else in this class reads the value.
	 */
	@Override
	public void setNextItemId(String nextItem) {
		mNextItemId = nextItem;
	}
	
	/**
	 * Like mNextItemId, this is set only through its setter; the per-city resultcount attribute
	 * goes to RestaurantInCity.
	 */
	private int mResultCount;
	@Override
	public int getResultCount() {
		return mResultCount;
	}
	
	@Override
	public void setResultCount(int resultCount) {
		mResultCount = resultCount;
	}
	/**
	 * Set only through setTotalCount; the city and item totalcount attributes go to their own
	 * model objects, not here.
	 */
	private int mTotalCount;
	@Override
	public int getTotalCount() {
		return mTotalCount;
	}
	
	@Override
	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}
}
