/*
 * Parses an XML list of user reviews, each with its restaurant, author, rating, photos, video and
 * hashtags, into a list of UserReview objects through path-based parser callbacks. onStartElement
 * creates a new object for an opening element, and onAttribute fills ids, counts and image sizes
 * into the objects just created. onEndElement stores element text and attaches each finished child
 * to its parent, adding the review to the list when it closes. Fields such as mPhoto, mImage,
 * mUser and mRating are reused by several sub-elements, so each is valid only between its
 * element's start and end, and callbacks must arrive in document order.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.model.Video;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

/**
 * Review id and restaurant id come from separate elements here, so the review and its restaurant
 * carry different ids.
 */
public class ListUserReviewResponse extends CloudResponse
{
	// <response totalCount="78" resultCount="1">
	private int totalCount;
	private int resultCount;
	/**
	 * Created at root start; getUserReviews returns null before that.
	 */
	private ListReview<UserReview> mListUserReview;
	private Restaurant mRestaurant;
	private UserReview mUserReview;
	/**
	 * Shared by the restaurant photo, user photo, review photos and video thumbnail; each of those
	 * elements replaces it at start and attaches it at end.
	 */
	private Photo mPhoto;
	/**
	 * Holds either the restaurant's or the review's rating, depending on which ratings element
	 * opened last.
	 */
	private RatingModel mRating;
	/**
	 * Holds the review author, and is replaced by the poster of each review photo at
	 * photos/photo/user.
	 */
	private User mUser;
	private ImageResource mImage;
	private String nextItemId;
	private HashTag mHashtag;
	
	/**
	 * Filled photo by photo and handed to the review when photos closes.
	 */
	private ArrayList<Photo> mListReviewPhoto;
	private List<HashTag> mListHashTag;
	
	private Video mVideo;
	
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

		if ("/response/@totalcount".equalsIgnoreCase(elemntPath))
		{
			// Paths match case-insensitively, so totalCount on the root matches this literal;
			// non-numeric text makes Integer.parseInt throw NumberFormatException.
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
		else if ("/response/review/@id".equalsIgnoreCase(elemntPath))
		{
			// Relies on mUserReview having been created when the review element started.
			mUserReview.setId(value);
		}
		else if ("/response/review/res/@id".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setId(value);
		}
		else if ("/response/review/res/photo/@id".equalsIgnoreCase(elemntPath))
		{
			mPhoto.setId(value);
		}
		else if ("/response/review/res/photo/img/@width".equalsIgnoreCase(elemntPath))
		{
			// Comma decimals are converted first, so "75,5" parses as 75.5f.
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/review/res/photo/img/@height".equalsIgnoreCase(elemntPath))
		{
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/review/res/likes/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setLikeCount(Integer.parseInt(value));
		}
		else if ("/response/review/res/reviews/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setReviewCount(Integer.parseInt(value));
		}
		else if ("/response/review/res/photos/@totalCount".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setPhotoCount(Integer.parseInt(value));
		}
		else if ("/response/review/user/reviews/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mUser.setReviewCount(Integer.parseInt(value));
		}
		else if ("/response/review/user/@id".equalsIgnoreCase(elemntPath))
		{
			mUser.setId(value);
		}
		else if ("/response/review/user/@status".equalsIgnoreCase(elemntPath))
		{
			mUser.setStatus(value);
		}
		else if ("/response/review/user/photos/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mUser.setPhotoCount(Integer.parseInt(value));
		}
		else if ("/response/review/likes/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setLikeCount(Integer.parseInt(value));
		}
		else if ("/response/review/comments/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setCommentCount(Integer.parseInt(value));
		}
		else if ("/response/review/photos/@totalcount".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setPhotoCount(Integer.parseInt(value));
		}
		else if ("/response/review/photos/photo/@id".equalsIgnoreCase(elemntPath))
		{
			mPhoto.setId(value);
		}

		else if ("/response/review/photos/photo/user/@id".equalsIgnoreCase(elemntPath))
		{
			// This writes to the photo poster created at photos/photo/user start, not to the
			// review author.
			mUser.setId(value);
		}
		else if ("/response/review/photos/photo/img/@width".equalsIgnoreCase(elemntPath))
		{
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		}
		else if ("/response/review/photos/photo/img/@height".equalsIgnoreCase(elemntPath))
		{
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		}
		
		else if ("/response/review/video/@id".equalsIgnoreCase(elemntPath))
		{
			mVideo.setId(value);
		}
		else if ("/response/review/video/@uri".equalsIgnoreCase(elemntPath))
		{
			mVideo.setURL(value);
		}
		else if ("/response/review/video/@type".equalsIgnoreCase(elemntPath))
		{
			mVideo.setTypeVideo(value);
		}
		else if ("/response/review/video/photo/img/@width".equalsIgnoreCase(elemntPath))
		{
			// Video thumbnail sizes go through NumberParseUtils.parseInt, unlike the other image
			// sizes, which use Float.parseFloat.
			mImage.setWidth(NumberParseUtils.newInstance().parseInt(value));
		}
		else if ("/response/review/video/photo/img/@height".equalsIgnoreCase(elemntPath))
		{
			mImage.setHeight(NumberParseUtils.newInstance().parseInt(value));
		}
		
		else if ("/response/review/@type".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setType(value);
		}
		else if ("/response/review/Views/@totalCount".equalsIgnoreCase(elemntPath))
		{
			// The path is compared ignoring case, so Views and views both match.
			mUserReview.setViewCount(NumberParseUtils.newInstance().parseInt(value));
		}
		else if ("/response/review/Origin/@from".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setOrigin(value);
		}
		else if ("/response/review/hashtags/hashtag/@id".equalsIgnoreCase(elemntPath))
		{
			// The hashtag id comes from its attribute; its text is added when the element ends.
			mHashtag.setId(value);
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
		else if ("/response/review".equalsIgnoreCase(elemntPath))
		{
			// The review is added when it closes, with whatever children were attached before.
			mListUserReview.add(mUserReview);
		}
		else if ("/response/review/res".equalsIgnoreCase(elemntPath))
		{
			// The restaurant is linked at res end, after its name, address, photo and rating were
			// filled by the nested handlers.
			mUserReview.setRestaurant(mRestaurant);
		}
		else if ("/response/review/res/photo".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setPhoto(mPhoto);
		}
		else if ("/response/review/res/categories".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setCategories(value);
		}
		else if ("/response/review/res/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		else if ("/response/review/res/name".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setName(value);
		}
		else if ("/response/review/res/status".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setStatus(Integer.parseInt(value));
		}
		else if ("/response/review/res/ratings/avg".equalsIgnoreCase(elemntPath))
		{
			// Stored as a string with a comma replaced by a point, e.g. "3,8" becomes "3.8".
			mRating.setAverageRating(value.replace(',', '.'));
		}
		else if ("/response/review/res/ratings/class".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageClass(value);
		}
		else if ("/response/review/res/ratings/level".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageLevel(value);
		}
		else if ("/response/review/res/ratings".equalsIgnoreCase(elemntPath))
		{
			// Restaurant ratings are attached here; the review's own ratings get a separate
			// RatingModel at /response/review/ratings.
			mRestaurant.setRatingModel(mRating);
		}
		else if ("/response/review/res/address".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setAddress(value);
		}
		else if ("/response/review/res/type".equalsIgnoreCase(elemntPath))
		{
			mRestaurant.setResTypeId(value);
		}
		else if ("/response/review/user/name".equalsIgnoreCase(elemntPath))
		{
			mUser.setDisplayName(value);
		}
		else if ("/response/review/user/photo".equalsIgnoreCase(elemntPath))
		{
			// Well-formed nesting closes user/photo before any other photo element can replace
			// mPhoto, so the author gets the photo created at user/photo start.
			mUser.setPhoto(mPhoto);
		}
		else if ("/response/review/user/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		else if ("/response/review/user".equalsIgnoreCase(elemntPath))
		{
			// Once linked here, the author stays held by the review even when mUser is later
			// replaced for photo posters.
			mUserReview.setUser(mUser);
		}
		else if ("/response/review/date".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setDate(value);
		}
		else if ("/response/review/title".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setReviewTitle(value);
		}
		else if ("/response/review/text".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setContent(value);
		}
		else if ("/response/review/ratings".equalsIgnoreCase(elemntPath))
		{
			// The review's rating object is linked at close, after its avg, class and aspect
			// scores were set.
			mUserReview.setRatingModel(mRating);
		}
		else if ("/response/review/ratings/avg".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageRating(value.replace(',', '.'));
		}
		else if ("/response/review/ratings/class".equalsIgnoreCase(elemntPath))
		{
			mRating.setAverageClass(value);
		}
		else if ("/response/review/ratings/position".equalsIgnoreCase(elemntPath))
		{
			// Aspect scores are parsed by UtilFuntions.parseFloatNumberic and are read only under
			// the review's ratings, not the restaurant's.
			mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/review/ratings/price".equalsIgnoreCase(elemntPath))
		{
			mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/review/ratings/food".equalsIgnoreCase(elemntPath))
		{
			mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/review/ratings/service".equalsIgnoreCase(elemntPath))
		{
			mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
		}
		else if ("/response/review/ratings/space".equalsIgnoreCase(elemntPath))
		{
			mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
		} 
		else if ("/response/review/photos".equalsIgnoreCase(elemntPath)) {
			// The list passed is the same instance filled at each photos/photo end, so it holds
			// every photo seen in this photos element.
			mUserReview.setPhotos(mListReviewPhoto);
		} 
		else if ("/response/review/photos/photo".equalsIgnoreCase(elemntPath)) {
			// The photo is appended after its title, album, poster and images were set by nested
			// handlers.
			mListReviewPhoto.add(mPhoto);
		}
		else if ("/response/review/photos/photo/title".equalsIgnoreCase(elemntPath)) {
			mPhoto.setPostTitle(value);
		}
		else if ("/response/review/photos/photo/album".equalsIgnoreCase(elemntPath)) {
			mPhoto.setCategory(value);
		}
		else if ("/response/review/photos/photo/user".equalsIgnoreCase(elemntPath)) {
			// Links the poster User created at photos/photo/user start.
			mPhoto.setPostUser(mUser);
		}
		else if ("/response/review/photos/photo/user/name".equalsIgnoreCase(elemntPath)) {
			mUser.setDisplayName(value);
		}
		else if ("/response/review/photos/photo/img".equalsIgnoreCase(elemntPath)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		
		else if ("/response/review/video".equalsIgnoreCase(elemntPath)) {
			mUserReview.setVideo(mVideo);
		}
		else if ("/response/review/video/photo".equalsIgnoreCase(elemntPath)) {
			// The video thumbnail reuses mPhoto, replaced at video/photo start.
			mVideo.setPhoto(mPhoto);
		}
		else if ("/response/review/video/photo/img".equalsIgnoreCase(elemntPath)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		}
		
		else if ("/response/review/userlike".equalsIgnoreCase(elemntPath))
		{
			// userlike works as a flag: its presence sets true regardless of its text.
			mUserReview.setUserLike(true);
		}
		else if ("/response/review/url".equalsIgnoreCase(elemntPath))
		{
			mUserReview.setUrl(value);
		}
		else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(elemntPath))
		{
			mHashtag.setValue(value);
			// Each hashtag is appended with its attribute id and element text.
			mListHashTag.add(mHashtag);
		}
		else if ("/response/review/hashtags".equalsIgnoreCase(elemntPath))
		{
			// The list filled at each hashtag end is handed to the review when hashtags closes.
			mUserReview.setHashTags(mListHashTag);
		}
	}

	@Override
	public void onStartElement(String elemntPath, String element)
	{
		super.onStartElement(elemntPath, element);

		if ("/response".equalsIgnoreCase(elemntPath))
		{
			mListUserReview = new ListReview<UserReview>();
		}
		else if ("/response/review".equalsIgnoreCase(elemntPath))
		{
			// Only the review is created here; the restaurant waits for res, so setRestaurant is
			// called only when a res element is present.
			mUserReview = new UserReview();
		}
		else if ("/response/review/res".equalsIgnoreCase(elemntPath))
		{
			mRestaurant = new Restaurant();
		}
		else if ("/response/review/res/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/review/res/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage = new ImageResource();
		}
		else if ("/response/review/user".equalsIgnoreCase(elemntPath))
		{
			mUser = new User();
		}
		else if ("/response/review/user/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/review/user/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage = new ImageResource();
		}
		else if ("/response/review/photos".equalsIgnoreCase(elemntPath))
		{
			mListReviewPhoto = new ArrayList<Photo>();
		}
		else if ("/response/review/photos/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/review/photos/photo/user".equalsIgnoreCase(elemntPath))
		{
			mUser = new User();
		}
		else if ("/response/review/photos/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage = new ImageResource();
		}
		else if ("/response/review/res/ratings".equalsIgnoreCase(elemntPath))
		{
			// Each ratings element creates a new RatingModel, so restaurant and review ratings are
			// separate objects.
			mRating = new RatingModel();
		}
		else if ("/response/review/ratings".equalsIgnoreCase(elemntPath))
		{
			mRating = new RatingModel();
		}
		else if ("/response/review/res/userlike".equalsIgnoreCase(elemntPath))
		{
			// Restaurant userlike is set when the element opens, whereas the review's userlike is
			// set when it closes.
			mRestaurant.setUserLike(true);
		}
		else if ("/response/review/video".equalsIgnoreCase(elemntPath))
		{
			mVideo = new Video();
		}
		else if ("/response/review/video/photo".equalsIgnoreCase(elemntPath))
		{
			mPhoto = new Photo();
		}
		else if ("/response/review/video/photo/img".equalsIgnoreCase(elemntPath))
		{
			mImage = new ImageResource();
		}
		else if ("/response/review/hashtags".equalsIgnoreCase(elemntPath))
		{
			// A fresh list for each hashtags element, so tags from one review do not carry into
			// the next.
			mListHashTag = new ArrayList<HashTag>();
		} 
		else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(elemntPath))
		{
			mHashtag = new HashTag();
		}
	}

}
