/*
 * Parses a paged feed of new photos into NewPhotoHomeItem entries. Each entry has the restaurant
 * it belongs to, the posting user with that user's own photo, a title, album, date and a list of
 * images. The image field is shared by two paths: the user's avatar img and the post's own img
 * each create a new image at their start element, and the matching end element adds it to the user
 * photo or to the post. Root paging attributes feed the overridden getters, and every nested
 * callback needs its owner's start element to have created the current object.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.NewPhotoHomeItem;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class HomeTabNewPhotoResponse extends CloudResponse {

	private int resultCount;
	private int totalCount;
	private String nextItemId;
	private List<NewPhotoHomeItem> listPhoto = new ArrayList<NewPhotoHomeItem>();
	private NewPhotoHomeItem photo;
	private Restaurant restaurant;
	private User user;
	private Photo userPhoto;
	/**
	 * One image field serves both avatar and post images; this works because an img element closes
	 * and its image is attached before the next img start replaces the field.
	 */
	private ImageResource image;

	public List<NewPhotoHomeItem> getPhotos() {
		return listPhoto;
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
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/photo".equalsIgnoreCase(path)) {
			photo = new NewPhotoHomeItem();
		} else if ("/response/photo/res"
				.equalsIgnoreCase(path)) {
			restaurant = new Restaurant();
		} else if ("/response/photo/user".equalsIgnoreCase(path)) {
			user = new User();
		} else if ("/response/photo/user/photo"
				.equalsIgnoreCase(path)) {
			userPhoto = new Photo();
		} else if ("/response/photo/user/photo/img"
				.equalsIgnoreCase(path))
			image = new ImageResource();
		else if ("/response/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// Paging attributes are on the root and are read independently of any current photo.
		if ("/response/@resultCount".equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@totalCount"
				.equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId"
				.equalsIgnoreCase(path)) {
			nextItemId = value;
		} else if ("/response/photo/@id"
				.equalsIgnoreCase(path)) {
			// The photo id needs the /response/photo start first; without it the id goes to the
			// previous entry or fails on null.
			photo.setId(value);
		} else if ("/response/photo/res/@id"
				.equalsIgnoreCase(path)) {
			restaurant.setId(value);
		} else if ("/response/photo/user/@id"
				.equalsIgnoreCase(path)) {
			user.setId(value);
		} else if ("/response/photo/user/@status"
				.equalsIgnoreCase(path)) {
			user.setStatus(value);
		} else if ("/response/photo/user/photo/@id"
				.equalsIgnoreCase(path)) {
			userPhoto.setId(value);
		} else if ("/response/photo/user/photo/img/@width"
				.equalsIgnoreCase(path))
			image.setWidth(Float.parseFloat(value));
		else if ("/response/photo/user/photo/img/@height"
				.equalsIgnoreCase(path))
			image.setHeight(Float.parseFloat(value));
		else if ("/response/photo/img/@width"
				.equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/photo/img/@height"
				.equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(value));
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		if ("/response/photo".equalsIgnoreCase(path)) {
			// A photo is appended when it closes, after its restaurant, user and images have been
			// attached.
			listPhoto.add(photo);
		} else if ("/response/photo/user".equalsIgnoreCase(path)) {
			// The user is attached when it closes, after its avatar photo was set at the inner
			// photo's close.
			photo.setPostUser(user);
		} else if ("/response/photo/user/photo"
				.equalsIgnoreCase(path)) {
			user.setPhoto(userPhoto);
		} else if ("/response/photo/user/photo/img"
				.equalsIgnoreCase(path)) {
			// The image is added to the avatar photo and then given its URL from the img element's
			// text.
			userPhoto.add(image);
			image.setURL(value);
		} else if ("/response/photo/img".equalsIgnoreCase(path)) {
			// Post images are added straight to the photo entry, separately from the user's avatar
			// photo.
			photo.add(image);
			image.setURL(value);
		} else if ("/response/photo/res"
				.equalsIgnoreCase(path)) {
			photo.setRestaurant(restaurant);
		} else if ("/response/photo/res/name"
				.equalsIgnoreCase(path)) {
			restaurant.setName(value);
		} else if ("/response/photo/res/address"
				.equalsIgnoreCase(path)) {
			restaurant.setAddress(value);
		} else if ("/response/photo/title".equalsIgnoreCase(path)) {
			// The title text is trimmed of leading and trailing whitespace, while the other text
			// fields are kept exactly as given.
			photo.setPostTitle(value.trim());
		} else if ("/response/photo/album".equalsIgnoreCase(path)) {
			photo.setCategory(value);
		} else if ("/response/photo/date".equalsIgnoreCase(path)) {
			// The date is kept as the raw string and is not parsed here.
			photo.setPostDate(value);
		} else if ("/response/photo/user".equalsIgnoreCase(path)) {
			photo.setPostUser(user);
		} else if ("/response/photo/user/name"
				.equalsIgnoreCase(path)) {
			user.setDisplayName(value);
		} else if ("/response/photo/user/photo"
				.equalsIgnoreCase(path)) {
			user.setPhoto(userPhoto);
		} else if ("/response/photo/user/photo/img"
				.equalsIgnoreCase(path)) {
			userPhoto.add(image);
			image.setURL(value);
		} else if ("/response/photo/img".equalsIgnoreCase(path)) {
			photo.add(image);
			image.setURL(value);
		}
	}
}
