/*
 * Fills a single Checkin from XML parser callbacks describing a check-in, its author, its photos
 * (each possibly with a poster and a tagged dish), its restaurant with delivery and table booking,
 * and its counters. The Checkin is created with the response object, so getCheckin never returns
 * null; other objects are created on element start, filled from attributes and text, and attached
 * to their parent on element end. mUser, mPhoto and mImage serve both the author's profile photo
 * and each posted photo with its poster, so what they refer to depends on the element currently
 * open. The handlers need callbacks in document order: start before attributes, children closing
 * before their parent.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class CheckinDetailResponse extends CloudResponse {
	/**
	 * Set in the constructor, so attributes directly on /response/checkin can be stored even
	 * though onStartElement creates nothing for that path.
	 */
	private Checkin mCheckin;
	private ImageResource mImage;
	private User mUser;
	private Photo mPhoto;
	private ArrayList<Photo> mListCheckInPhoto;
	private Restaurant restaurant;
	private Delivery delivery;
	private Dish tagDish;

	public CheckinDetailResponse() {
		mCheckin = new Checkin();
	}

	public Checkin getCheckin() {
		return mCheckin;
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		// This check stands alone, yet the chain below is still evaluated for the same path; the
		// paths differ, so at most one branch applies.
		if ("/response/checkin/@id".equalsIgnoreCase(path)) {
			mCheckin.setId(value);
		}
		if ("/response/checkin/@resId".equalsIgnoreCase(path)) {
			mCheckin.setResId(value);
		} else if ("/response/checkin/res/@id".equalsIgnoreCase(path)) {
			restaurant.setId(value);
		} else if ("/response/checkin/user/@id".equalsIgnoreCase(path)) {
			mUser.setId(value);
		} else if ("/response/checkin/@type".equalsIgnoreCase(path)) {
			mCheckin.setType(value);
		} else if ("/response/checkin/user/@status".equalsIgnoreCase(path)) {
			mUser.setStatus(value);
		} else if ("/response/checkin/user/photo/@id".equalsIgnoreCase(path)) {
			mPhoto.setId(value);
		} else if ("/response/checkin/user/photo/img/@width"
				.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/checkin/user/photo/img/@height"
				.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/checkin/user/followers/@totalCount"
				.equalsIgnoreCase(path)) {
			mUser.setFollowerCount(Integer.parseInt(value));
		} else if ("/response/checkin/user/followers/@totalCount"
				.equalsIgnoreCase(path)) {
			mUser.setFollowerCount(Integer.parseInt(value));
		} else if ("/response/checkin/photos/photo/@id".equalsIgnoreCase(path)) {
			mPhoto.setId(value);
		} else if ("/response/checkin/photos/photo/img/@width"
				.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/checkin/photos/photo/img/@height"
				.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/checkin/photos/photo/user/@id"
				.equalsIgnoreCase(path)) {
			mUser.setId(value);
		} else if ("/response/checkin/user/photos/@totalCount"
				.equalsIgnoreCase(path)) {
			mUser.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/checkin/user/reviews/@totalCount"
				.equalsIgnoreCase(path)) {
			mUser.setReviewCount(Integer.parseInt(value));
		} else if ("/response/checkin/Origin/@from".equalsIgnoreCase(path)) {
			mCheckin.setOrigin(value);
		} else if ("/response/checkin/photos/@totalcount"
				.equalsIgnoreCase(path)) {
			mCheckin.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/checkin/likes/@totalcount".equalsIgnoreCase(path)) {
			mCheckin.setLikeCount(Integer.parseInt(value));
		} else if ("/response/checkin/comments/@totalcount"
				.equalsIgnoreCase(path)) {
			mCheckin.setCommentCount(Integer.parseInt(value));
		} else if ("/response/checkin/views/@totalcount".equalsIgnoreCase(path)) {
			mCheckin.setViewCount(Integer.parseInt(value));
		} else if ("/response/checkin/res/delivery/@deliveryId"
				.equalsIgnoreCase(path)) {
			delivery.setDeliveryId(value);
		} else if ("/response/checkin/user/@network".equalsIgnoreCase(path)) {
			// Only a network of "facebook", in any case, sets the flag; any other value leaves it
			// unchanged.
			if ("facebook".equalsIgnoreCase(value)) {
				mUser.setHasFBFriend(true);
			}
		} else if ("/response/checkin/photos/photo/tagdish/dish/@id"
				.equalsIgnoreCase(path)) {
			tagDish.setId(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/checkin/user".equalsIgnoreCase(path)) {
			mCheckin.setUser(mUser);
		} else if ("/response/checkin/user/photo".equalsIgnoreCase(path)) {
			mUser.setPhoto(mPhoto);
		} else if ("/response/checkin/user/photo/img".equalsIgnoreCase(path)) {
			// The img text is its URL, so the URL can only be set when the element closes.
			mPhoto.add(mImage);
			mImage.setURL(text);
		} else if ("/response/checkin/user/name".equalsIgnoreCase(path)) {
			mUser.setDisplayName(text);
		} else if ("/response/checkin/date".equalsIgnoreCase(path)) {
			mCheckin.setDate(text);
		} else if ("/response/checkin/text".equalsIgnoreCase(path)) {
			mCheckin.setContent(text);
		} else if ("/response/checkin/photos".equalsIgnoreCase(path)) {
			mCheckin.setPhotos(mListCheckInPhoto);
		} else if ("/response/checkin/photos/photo".equalsIgnoreCase(path)) {
			mListCheckInPhoto.add(mPhoto);
		} else if ("/response/checkin/photos/photo/title".equalsIgnoreCase(path)) {
			mPhoto.setPostTitle(text);
		} else if ("/response/checkin/photos/photo/album".equalsIgnoreCase(path)) {
			mPhoto.setCategory(text);
		} else if ("/response/checkin/photos/photo/date".equalsIgnoreCase(path)) {
			mPhoto.setPostDate(text);
		} else if ("/response/checkin/photos/photo/user".equalsIgnoreCase(path)) {
			mPhoto.setPostUser(mUser);
		} else if ("/response/checkin/photos/photo/user/name".equalsIgnoreCase(path)) {
			mUser.setDisplayName(text);
		} else if ("/response/checkin/photos/photo/userlike".equalsIgnoreCase(path)) {
			// The presence of a userlike element marks the photo as liked; its text is ignored.
			mPhoto.setUserLike(true);
		} else if ("/response/checkin/photos/photo/img".equalsIgnoreCase(path)) {
			mPhoto.add(mImage);
			mImage.setURL(text);
		} else if ("/response/checkin/res".equalsIgnoreCase(path)) {
			mCheckin.setRestaurant(restaurant);
		} else if ("/response/checkin/res/name".equalsIgnoreCase(path)) {
			restaurant.setName(text);
		} else if ("/response/checkin/res/status".equalsIgnoreCase(path)) {
			// Any failure, including null text, leaves the status at 0; for example " 3 " gives 3
			// and "open" gives 0.
			int status = 0;
			try {
				status = Integer.parseInt(text.trim());
			} catch (Exception e) {
				status = 0;
			}
			restaurant.setStatus(status);
		} else if ("/response/checkin/res/address".equalsIgnoreCase(path)) {
			restaurant.setAddress(text);
		} else if ("/response/checkin/res/type".equalsIgnoreCase(path)) {
			restaurant.setResTypeId(text);
		} else if ("/response/checkin/res/isad".equalsIgnoreCase(path)) {
			// Only the exact lowercase text "true" gives true, so "TRUE" or " true" give false.
			restaurant.setAds("true".equals(text));
		} else if ("/response/checkin/userlike".equalsIgnoreCase(path)) {
			mCheckin.setUserLike(true);
		} else if ("/response/checkin/url".equalsIgnoreCase(path)) {
			mCheckin.setUrl(text);
		} else if ("/response/checkin/res/delivery".equalsIgnoreCase(path)) {
			restaurant.setDelivery(delivery);
		} else if ("/response/checkin/photos/photo/tagdish/dish/name"
				.equalsIgnoreCase(path)) {
			tagDish.setName(text);
		} else if ("/response/checkin/photos/photo/tagdish/dish/rate"
				.equalsIgnoreCase(path)) {
			// The rate text is turned into a float by NumberParseUtils rather than
			// Float.parseFloat.
			tagDish.setRate(NumberParseUtils.newInstance().parseFloat(text));
		} else if ("/response/checkin/photos/photo/tagdish/dish"
				.equalsIgnoreCase(path)) {
			// The dish, named and rated by its child elements, is attached to the photo currently
			// being built.
			mPhoto.setDish(tagDish);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/checkin/user".equalsIgnoreCase(path)) {
			mUser = new User();
		} else if ("/response/checkin/res".equalsIgnoreCase(path) || "/response/checkin/comments/comment/res".equalsIgnoreCase(path)) {
			restaurant = new Restaurant();
		} else if ("/response/checkin/user/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/checkin/user/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		} else if ("/response/checkin/photos".equalsIgnoreCase(path)) {
			mListCheckInPhoto = new ArrayList<Photo>();
		} else if ("/response/checkin/photos/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/checkin/photos/photo/user".equalsIgnoreCase(path)) {
			mUser = new User();
		} else if ("/response/checkin/photos/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		} else if ("/response/checkin/res/tablebooking"
				.equalsIgnoreCase(path)) {
			// The TableBooking is created empty; no handler here fills it.
			restaurant.setTableBooking(new TableBooking());
		} else if ("/response/checkin/res/delivery".equalsIgnoreCase(path)) {
			delivery = new Delivery();
		} else if ("/response/checkin/photos/photo/tagdish/dish"
				.equalsIgnoreCase(path)) {
			tagDish = new Dish();
		}
	}

}
