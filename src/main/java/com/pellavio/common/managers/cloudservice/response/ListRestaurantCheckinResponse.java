/*
 * Builds a list of check-in reviews from a streamed XML response by reacting to parser callbacks
 * keyed on each node's slash-separated path, matched case-insensitively. onStartElement creates a
 * fresh model object when its element opens, onAttribute fills it from attributes, and
 * onEndElement stores element text and links each finished child to its parent. A Review therefore
 * collects its user, ratings, photos and video before it is added to the list when its checkin
 * element closes. The partial objects live in shared fields that are replaced whenever a matching
 * element opens, so each child must be attached before the next sibling starts.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.constants.Constants;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

public class ListRestaurantCheckinResponse extends CloudResponse {

	/**
	 * Paging values from the root element's attributes; they stay 0 and null when those attributes
	 * are absent.
	 */
	private int totalCount;
	private int resultCount;
	private String nextItemId;
	/**
	 * Created only when the root response element opens, so getListCheckins returns null for a
	 * document without that root.
	 */
	private ListReview<Review> mListReviews;
	/**
	 * Reused for both the check-in author and each photo's poster; reassigning it works because
	 * the author is already attached to the Review when its user element closes.
	 */
	private User mUser;
	private Review mReview;
	private RatingModel mRating;
	private ArrayList<Photo> mListReviewPhoto;
	/**
	 * Shared by the author's avatar and each listed photo, as mImage is by their img children;
	 * each is replaced on the next matching start element.
	 */
	private Photo mPhoto;
	private ImageResource mImage;
	private Video mVideo;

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
		if ("/response/@totalcount".equalsIgnoreCase(p)) {
			// Counts go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException out of the callback.
			totalCount = Integer.parseInt(v);
		} else if ("/response/@resultcount".equalsIgnoreCase(p)) {
			resultCount = Integer.parseInt(v);
		} else if ("/response/@nextItemId".equalsIgnoreCase(p)) {
			nextItemId = v;
		} else if("/response/checkin/@Id".equalsIgnoreCase(p)){
			mReview.setId(v);
		}else if("/response/checkin/user/@Id".equalsIgnoreCase(p)){
			mUser.setId(v);
		}else if("/response/checkin/user/@status".equalsIgnoreCase(p)){
			mUser.setStatus(v);
		}else if("/response/checkin/user/reviews/@totalcount".equalsIgnoreCase(p)){
			mUser.setReviewCount(Integer.parseInt(v));
		}else if("/response/checkin/user/photos/@totalcount".equalsIgnoreCase(p)){
			mUser.setPhotoCount(Integer.parseInt(v));
		}else if("/response/checkin/user/followers/@totalcount".equalsIgnoreCase(p)){
			mUser.setFollowerCount(Integer.parseInt(v));
		}else if("/response/checkin/likes/@totalcount".equalsIgnoreCase(p)){
			mReview.setLikeCount(Integer.parseInt(v));
		}else if("/response/checkin/comments/@totalcount".equalsIgnoreCase(p)){
			mReview.setCommentCount(Integer.parseInt(v));
		}else if("/response/checkin/photos/@totalcount".equalsIgnoreCase(p)){
			mReview.setPhotoCount(Integer.parseInt(v));
		}else if("/response/checkin/photos/photo/@id".equalsIgnoreCase(p)){
			mPhoto.setId(v);
		}else if("/response/checkin/photos/photo/user/@id".equalsIgnoreCase(p)){
			// Writes into the photo poster's User created at photos/photo/user, not into the
			// check-in author.
			mUser.setId(v);
		}else if("/response/checkin/photos/photo/img/@width".equalsIgnoreCase(p)){
			// Decimal commas become dots before parsing, so a width of "640,5" is read as 640.5.
			mImage.setWidth(Float.parseFloat(v.replace(',', '.')));
		}else if("/response/checkin/photos/photo/img/@height".equalsIgnoreCase(p)){
			mImage.setHeight(Float.parseFloat(v.replace(',', '.')));
		}else if("/response/checkin/photos/photo/likes/@totalCount".equalsIgnoreCase(p)){
			mPhoto.setPhotoLike(Integer.parseInt(v));
		}else if("/response/checkin/photos/photo/comments/@totalCount".equalsIgnoreCase(p)){
			mPhoto.setPhotoComment(Integer.parseInt(v));
		}else if("/response/checkin/video/@id".equalsIgnoreCase(p)){
			mVideo.setId(v);
		}else if("/response/checkin/video/@uri".equalsIgnoreCase(p)){
			mVideo.setURL(v);
		}else if("/response/checkin/origin/@from".equalsIgnoreCase(p)){
			mReview.setOrigin(v);
		}else if("/response/checkin/views/@totalcount".equalsIgnoreCase(p)){
			mReview.setViewCount(Integer.parseInt(v));
		}
	}

	@Override
	public void onEndElement(String p, String n, String v) {
		// v carries the element's text, which leaf handlers store; container handlers ignore it
		// and only link the finished child into its parent.
		super.onEndElement(p, n, v);
		if ("/response".equalsIgnoreCase(p)) {
			return;
		} else if("/response/checkin".equalsIgnoreCase(p)){
			// By the time checkin closes, its nested elements have all closed and been attached,
			// so the Review is complete.
			mListReviews.add(mReview);
		}else if("/response/checkin/user".equalsIgnoreCase(p)){
			mReview.setUser(mUser);
		}else if("/response/checkin/user/photo".equalsIgnoreCase(p)){
			mUser.setPhoto(mPhoto);
		}else if("/response/checkin/user/photo/img".equalsIgnoreCase(p)){
			// The avatar image takes its URL from the img text and joins the author's photo, which
			// reaches the user when user/photo closes.
			mImage.setURL(v);
			mPhoto.add(mImage);
		}else if("/response/checkin/user/name".equalsIgnoreCase(p)){
			mUser.setDisplayName(v);
		}else if("/response/checkin/date".equalsIgnoreCase(p)){
			mReview.setDate(v);
		}else if("/response/checkin/title".equalsIgnoreCase(p)){
			mReview.setReviewTitle(v);
		}else if("/response/checkin/text".equalsIgnoreCase(p)){
			mReview.setContent(v);
		}else if("/response/checkin/ratings/avg".equalsIgnoreCase(p)){
			// The average stays a string with a decimal comma turned into a dot, e.g. "4,2"
			// becomes "4.2"; the sub-ratings go through UtilFuntions.parseFloatNumberic instead.
			mRating.setAverageRating(v.replace(',', '.'));
		}else if("/response/checkin/ratings/class".equalsIgnoreCase(p)){
			mRating.setAverageClass(v);
		}else if("/response/checkin/ratings/level".equalsIgnoreCase(p)){
			mRating.setAverageLevel(v);
		}else if("/response/checkin/ratings/position".equalsIgnoreCase(p)){
			mRating.setPositionRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/checkin/ratings/price".equalsIgnoreCase(p)){
			mRating.setPriceRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/checkin/ratings/food".equalsIgnoreCase(p)){
			mRating.setFoodRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/checkin/ratings/service".equalsIgnoreCase(p)){
			mRating.setServiceRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/checkin/ratings/space".equalsIgnoreCase(p)){
			mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(v));
		}else if("/response/checkin/ratings".equalsIgnoreCase(p)){
			mReview.setRatingModel(mRating);
		}else if("/response/checkin/personCount".equalsIgnoreCase(p)){
			mReview.setPersonCountStr(v);
		}else if("/response/checkin/cost".equalsIgnoreCase(p)){
			mReview.setCostStr(v);
		}else if("/response/checkin/comeback".equalsIgnoreCase(p)){
			mReview.setComebackStr(v);
		}else if("/response/checkin/photos/photo/title".equalsIgnoreCase(p)){
			mPhoto.setPostTitle(v);
		}else if("/response/checkin/photos/photo/album".equalsIgnoreCase(p)){
			mPhoto.setCategory(v);
		}else if("/response/checkin/photos/photo/date".equalsIgnoreCase(p)){
			mPhoto.setPostDate(v);
		}else if("/response/checkin/photos/photo/user/name".equalsIgnoreCase(p)){
			mUser.setDisplayName(v);
		}else if("/response/checkin/photos/photo/user".equalsIgnoreCase(p)){
			mPhoto.setPostUser(mUser);
		}else if("/response/checkin/photos/photo/userLike".equalsIgnoreCase(p)){
			// Presence of the element alone marks the like; its text is ignored.
			mPhoto.setUserLike(true);
		}else if("/response/checkin/photos/photo/img".equalsIgnoreCase(p)){
			mImage.setURL(v);
			mPhoto.add(mImage);
		}else if("/response/checkin/photos/photo".equalsIgnoreCase(p)){
			// Each finished photo joins the list started at photos; that list reaches the Review
			// when photos closes.
			mListReviewPhoto.add(mPhoto);
		}else if("/response/checkin/photos".equalsIgnoreCase(p)){
			mReview.setPhotos(mListReviewPhoto);
		}else if("/response/checkin".equalsIgnoreCase(p)){
			mListReviews.add(mReview);
		}else if("/response/checkin/video".equalsIgnoreCase(p)){
			mReview.setVideo(mVideo);
		}else if("/response/checkin/userlike".equalsIgnoreCase(p)){
			mReview.setUserLike(true);
		}else if("/response/checkin/url".equalsIgnoreCase(p)){
			mReview.setUrl(v);
		}
	}

	@Override
	public void onStartElement(String p, String n) {
		super.onStartElement(p, n);
		if ("/response".equalsIgnoreCase(p)) {
			mListReviews = new ListReview<Review>();
		} else if("/response/checkin".equalsIgnoreCase(p)){
			mReview = new Review();
			// Every Review built here is stamped as a check-in from Constants.ReviewType.check_in.
			mReview.setType(Constants.ReviewType.check_in.value);
		}else if("/response/checkin/user".equalsIgnoreCase(p)){
			mUser = new User();
		}else if("/response/checkin/user/photo".equalsIgnoreCase(p)){
			mPhoto = new Photo();
		}else if("/response/checkin/user/photo/img".equalsIgnoreCase(p)){
			mImage = new ImageResource();
		}else if("/response/checkin/ratings".equalsIgnoreCase(p)){
			mRating = new RatingModel();
		}else if("/response/checkin/photos".equalsIgnoreCase(p)){
			mListReviewPhoto = new ArrayList<Photo>();
		}else if("/response/checkin/photos/photo".equalsIgnoreCase(p)){
			mPhoto = new Photo();
		}else if("/response/checkin/photos/photo/user".equalsIgnoreCase(p)){
			mUser = new User();
		}else if("/response/checkin/photos/photo/img".equalsIgnoreCase(p)){
			mImage = new ImageResource();
		}else if("/response/checkin/video".equalsIgnoreCase(p)){
			// A Video exists only when a video element appears, so check-ins without one never
			// call setVideo.
			mVideo = new Video();
		}
	}

	/**
	 * Check-ins appear in the order their elements closed.
	 */
	public ListReview<Review> getListCheckins() {
		return mListReviews;
	}
}
