/*
 * Builds a list of user reviews from a streamed XML response, where each element start, attribute
 * and element end arrives with its absolute xpath. onStartElement creates a fresh model object
 * when a container element opens. onAttribute fills that object from the element's attributes, and
 * onEndElement sets text values, links finished children into their parents and adds each
 * completed review to the list. A small set of cursor fields (mPhoto, mImage, mUser, mRating) is
 * reused for every nested context, so the object that receives a value depends on which matching
 * element was opened most recently. Paging counts and the next item id come from the root
 * element's attributes.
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

public class ListLatestReviewResponse extends CloudResponse {

	/**
	 * These stay 0 until the root attributes arrive; they are parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException out of onAttribute.
	 */
	private int totalCount, resultCount;
	private String nextItemId;

	/**
	 * Created once per instance and never cleared; getLatestReviews returns this same list, so
	 * parsing a second document into the same instance appends to it.
	 */
	private ListReview<UserReview> mListUserReview = new ListReview<>();
	/**
	 * Cursor for the review currently open: it is replaced at each /response/review start, and the
	 * previous review was already added to the list when it closed.
	 */
	private UserReview mUserReview;
	private User mUser;
	private Restaurant mRestaurant;
	private RatingModel mRating;
	private ImageResource mImage;
	private Photo mPhoto;
	/**
	 * Null until a review's photos element opens; each such element gets its own new list, so
	 * reviews never share photo lists.
	 */
	private ArrayList<Photo> mListReviewPhoto;
	private Video video;
	private HashTag mHashTag;
	/**
	 * Replaced with a new list at each hashtags start, and handed to the review only when hashtags
	 * closes.
	 */
	private List<HashTag> mListHashTag = new ArrayList<HashTag>();


	public ListReview<UserReview> getLatestReviews() {
		return mListUserReview;
	}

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

	@Override
	public void onAttribute(String xpath, String name, String value) {
		super.onAttribute(xpath, name, value);
		if ("/response/@totalcount".equalsIgnoreCase(xpath)) {
			// All totalcount attributes in this method go through Integer.parseInt. Image sizes go
			// through Float.parseFloat, except the video thumbnail sizes.
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultcount".equalsIgnoreCase(xpath)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId".equalsIgnoreCase(xpath)) {
			nextItemId = value;
		} else if ("/response/review/@id".equalsIgnoreCase(xpath)) {
			// Review attributes rely on onStartElement having already created mUserReview for this
			// same element.
			mUserReview.setId(value);
		} else if ("/response/review/@block".equalsIgnoreCase(xpath)) {
			mUserReview.setLockComment(value);
		} else if ("/response/review/@type".equalsIgnoreCase(xpath)) {
			mUserReview.setType(value);
		} else if ("/response/review/res/@id".equalsIgnoreCase(xpath)) {
			mRestaurant.setId(value);
		} else if ("/response/review/res/photo/@id".equalsIgnoreCase(xpath)) {
			mPhoto.setId(value);
		} else if ("/response/review/res/photo/img/@width"
				.equalsIgnoreCase(xpath)) {
			// The comma is swapped because Float.parseFloat accepts only a dot as decimal
			// separator, e.g. "12,5" becomes "12.5" and parses to 12.5f.
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/review/res/photo/img/@height"
				.equalsIgnoreCase(xpath)) {
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/review/res/likes/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mRestaurant.setLikeCount(Integer.parseInt(value));
		} else if ("/response/review/res/reviews/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mRestaurant.setReviewCount(Integer.parseInt(value));
		} else if ("/response/review/res/photos/@totalCount"
				.equalsIgnoreCase(xpath)) {
			// This path is written with a capital C, but the case-insensitive match also accepts
			// "totalcount".
			mRestaurant.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/review/user/reviews/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUser.setReviewCount(Integer.parseInt(value));
		} else if ("/response/review/user/@id".equalsIgnoreCase(xpath)) {
			mUser.setId(value);
		} else if ("/response/review/user/@status".equalsIgnoreCase(xpath)) {
			mUser.setStatus(value);
		} else if ("/response/review/user/photos/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUser.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/review/likes/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUserReview.setLikeCount(Integer.parseInt(value));
		} else if ("/response/review/comments/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUserReview.setCommentCount(Integer.parseInt(value));
		} else if ("/response/review/photos/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUserReview.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/review/photos/photo/@id".equalsIgnoreCase(xpath)) {
			// Restaurant, user, video and review photos all share mPhoto and mImage; these
			// attributes land on whichever photo and image were opened last under this path.
			mPhoto.setId(value);
		} else if ("/response/review/photos/photo/user/@id".equalsIgnoreCase(xpath)) {
			// mUser here is the photo's poster, created at the photos/photo/user start; a review
			// author attached earlier at the close of /response/review/user keeps its own object,
			// because the field is only reassigned.
			mUser.setId(value);
		} else if ("/response/review/photos/photo/img/@width"
				.equalsIgnoreCase(xpath)) {
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/review/photos/photo/img/@height"
				.equalsIgnoreCase(xpath)) {
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/review/photos/@totalcount"
				.equalsIgnoreCase(xpath)) {
			mUserReview.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/review/Origin/@From".equalsIgnoreCase(xpath)) {
			mUserReview.setOrigin(value);
		} else if ("/response/review/views/@totalcount".equalsIgnoreCase(xpath)) {
			mUserReview.setViewCount(Integer.parseInt(value));
		} else if ("/response/review/video/@id".equalsIgnoreCase(xpath)) {
			video.setId(value);
		} else if ("/response/review/video/@uri".equalsIgnoreCase(xpath)) {
			video.setURL(value);
		} else if ("/response/review/video/@type".equalsIgnoreCase(xpath)) {
			video.setTypeVideo(value);
		} else if ("/response/review/video/photo/img/@width".equalsIgnoreCase(xpath)) {
			// Video thumbnail sizes use NumberParseUtils.parseInt rather than the comma-tolerant
			// float parse used for the other images.
			mImage.setWidth(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/review/video/photo/img/@height".equalsIgnoreCase(xpath)) {
			mImage.setHeight(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/review/hashtags/hashtag/@id".equalsIgnoreCase(xpath)) {
			mHashTag.setId(value);
		}
	}

	@Override
	public void onEndElement(String xpath, String name, String value) {
		super.onEndElement(xpath, name, value);
		if ("/response".equalsIgnoreCase(xpath)) {
		} else if ("/response/review".equalsIgnoreCase(xpath)) {
			// A review is added only when it closes, after its restaurant, user, ratings, photos
			// and hashtags have been attached by reference.
			mListUserReview.add(mUserReview);
		} else if ("/response/review/res".equalsIgnoreCase(xpath)) {
			mUserReview.setRestaurant(mRestaurant);
		} else if ("/response/review/video".equalsIgnoreCase(xpath)) {
			mUserReview.setVideo(video);
		} else if ("/response/review/video/photo".equalsIgnoreCase(xpath)) {
			video.setPhoto(mPhoto);
		} else if ("/response/review/video/photo/img".equalsIgnoreCase(xpath)) {
			// The img element's text is its URL. The image joins the current photo only at close,
			// by which time its width and height attributes are already set.
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/review/res/photo".equalsIgnoreCase(xpath)) {
			// The nested img has already closed, so the photo holds its images when it is attached
			// to the restaurant.
			mRestaurant.setPhoto(mPhoto);
		} else if ("/response/review/res/photo/img".equalsIgnoreCase(xpath)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/review/res/name".equalsIgnoreCase(xpath)) {
			mRestaurant.setName(value);
		} else if ("/response/review/res/status".equalsIgnoreCase(xpath)) {
			// Restaurant status is an integer, so a non-numeric text throws from Integer.parseInt.
			mRestaurant.setStatus(Integer.parseInt(value));
		} else if ("/response/review/res/categories".equalsIgnoreCase(xpath)) {
			mRestaurant.setCategories(value);
		} else if ("/response/review/res/ratings/avg".equalsIgnoreCase(xpath)) {
			// The average is kept as a string, with a comma decimal turned into a dot, e.g. "8,6"
			// is stored as "8.6".
			mRating.setAverageRating(value.replace(',', '.'));
		} else if ("/response/review/res/ratings/class".equalsIgnoreCase(xpath)) {
			mRating.setAverageClass(value);
		} else if ("/response/review/res/ratings/level"
				.equalsIgnoreCase(xpath)) {
			mRating.setAverageLevel(value);
		} else if ("/response/review/res/ratings".equalsIgnoreCase(xpath)) {
			// Restaurant ratings and review ratings share the mRating field, but each ratings
			// start creates a new RatingModel, so the restaurant and the review end up holding
			// separate objects.
			mRestaurant.setRatingModel(mRating);
		} else if ("/response/review/res/address".equalsIgnoreCase(xpath)) {
			mRestaurant.setAddress(value);
		} else if ("/response/review/res/type".equalsIgnoreCase(xpath)) {
			mRestaurant.setResTypeId(value);
		} else if ("/response/review/user/name".equalsIgnoreCase(xpath)) {
			mUser.setDisplayName(value);
		} else if ("/response/review/user/photo".equalsIgnoreCase(xpath)) {
			// Attached at close, after the user's photo img ended and added its image to mPhoto.
			mUser.setPhoto(mPhoto);
		} else if ("/response/review/user/photo/img".equalsIgnoreCase(xpath)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/review/user".equalsIgnoreCase(xpath)) {
			mUserReview.setUser(mUser);
		} else if ("/response/review/date".equalsIgnoreCase(xpath)) {
			mUserReview.setDate(value);
		} else if ("/response/review/title".equalsIgnoreCase(xpath)) {
			mUserReview.setReviewTitle(value);
		} else if ("/response/review/text".equalsIgnoreCase(xpath)) {
			mUserReview.setContent(value);
		} else if ("/response/review/ratings".equalsIgnoreCase(xpath)) {
			// Sub-ratings below are filled before this close, because their elements end inside
			// ratings.
			mUserReview.setRatingModel(mRating);
		} else if ("/response/review/ratings/avg".equalsIgnoreCase(xpath)) {
			mRating.setAverageRating(value.replace(',', '.'));
		} else if ("/response/review/ratings/class".equalsIgnoreCase(xpath)) {
			mRating.setAverageClass(value);
		} else if ("/response/review/ratings/position".equalsIgnoreCase(xpath)) {
			// Sub-ratings go through UtilFuntions.parseFloatNumberic, not Float.parseFloat.
			mRating.setPositionRating(UtilFuntions.parseFloatNumberic(value));
		} else if ("/response/review/ratings/price".equalsIgnoreCase(xpath)) {
			mRating.setPriceRating(UtilFuntions.parseFloatNumberic(value));
		} else if ("/response/review/ratings/food".equalsIgnoreCase(xpath)) {
			mRating.setFoodRating(UtilFuntions.parseFloatNumberic(value));
		} else if ("/response/review/ratings/service".equalsIgnoreCase(xpath)) {
			mRating.setServiceRating(UtilFuntions.parseFloatNumberic(value));
		} else if ("/response/review/ratings/space".equalsIgnoreCase(xpath)) {
			mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(value));
		} else if ("/response/review/userlike".equalsIgnoreCase(xpath)) {
			// Only the presence of a userlike element matters: its text is ignored and the flag is
			// set to true.
			mUserReview.setUserLike(true);
		} else if ("/response/review/photos".equalsIgnoreCase(xpath)) {
			// Each photo was appended at its own close, so the full list is in place when it is
			// attached here.
			mUserReview.setPhotos(mListReviewPhoto);
		} else if ("/response/review/photos/photo".equalsIgnoreCase(xpath)) {
			mListReviewPhoto.add(mPhoto);
		} else if ("/response/review/photos/photo/title".equalsIgnoreCase(xpath)) {
			mPhoto.setPostTitle(value);
		} else if ("/response/review/photos/photo/album".equalsIgnoreCase(xpath)) {
			mPhoto.setCategory(value);
		} else if ("/response/review/photos/photo/user".equalsIgnoreCase(xpath)) {
			// Links the poster created for this photo; the review's author object is not touched.
			mPhoto.setPostUser(mUser);
		} else if ("/response/review/photos/photo/user/name".equalsIgnoreCase(xpath)) {
			mUser.setDisplayName(value);
		} else if ("/response/review/photos/photo/img".equalsIgnoreCase(xpath)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/review/personCount".equalsIgnoreCase(xpath)) {
			mUserReview.setPersonCountStr(value);
		} else if ("/response/review/cost".equalsIgnoreCase(xpath)) {
			mUserReview.setCostStr(value);
		} else if ("/response/review/comeback".equalsIgnoreCase(xpath)) {
			mUserReview.setComebackStr(value);
		} else if ("/response/review/url".equalsIgnoreCase(xpath)) {
			mUserReview.setUrl(value);
		} else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(xpath)) {
			// The tag's text becomes its value, and it joins the current review's hashtag list at
			// close.
			mHashTag.setValue(value);
			mListHashTag.add(mHashTag);
		} else if ("/response/review/hashtags".equalsIgnoreCase(xpath)) {
			mUserReview.setHashTags(mListHashTag);
		}
	}

	@Override
	public void onStartElement(String xpath, String name) {
		super.onStartElement(xpath, name);
		if ("/response/review".equalsIgnoreCase(xpath)) {
			// Each container start replaces its cursor, so attributes and children of the new
			// element never land on the object from the previous element.
			mUserReview = new UserReview();
		} else if ("/response/review/res".equalsIgnoreCase(xpath)) {
			mRestaurant = new Restaurant();
		} else if ("/response/review/video".equalsIgnoreCase(xpath)) {
			video = new Video();
		} else if ("/response/review/video/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/review/video/photo/img".equalsIgnoreCase(xpath)) {
			mImage = new ImageResource();
		} else if ("/response/review/res/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/review/res/photo/img".equalsIgnoreCase(xpath)) {
			mImage = new ImageResource();
		} else if ("/response/review/user".equalsIgnoreCase(xpath)) {
			mUser = new User();
		} else if ("/response/review/user/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/review/user/photo/img".equalsIgnoreCase(xpath)) {
			mImage = new ImageResource();
		} else if ("/response/review/photos".equalsIgnoreCase(xpath)) {
			// A fresh list per photos element stops photos from one review from appearing in the
			// next.
			mListReviewPhoto = new ArrayList<Photo>();
		} else if ("/response/review/photos/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/review/photos/photo/user".equalsIgnoreCase(xpath)) {
			mUser = new User();
		} else if ("/response/review/photos/photo/img".equalsIgnoreCase(xpath)) {
			mImage = new ImageResource();
		} else if ("/response/review/res/ratings".equalsIgnoreCase(xpath)) {
			// A separate RatingModel for the restaurant, so the later review ratings do not
			// overwrite it.
			mRating = new RatingModel();
		} else if ("/response/review/ratings".equalsIgnoreCase(xpath)) {
			mRating = new RatingModel();
		} else if ("/response/review/hashtags".equalsIgnoreCase(xpath)) {
			mListHashTag = new ArrayList<HashTag>();
		} else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(xpath)) {
			mHashTag = new HashTag();
		}
	}
}
