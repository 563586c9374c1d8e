/*
 * Builds a list of Photo objects from an XML response by reacting to parse callbacks keyed on the
 * element or attribute path. onStartElement creates a fresh Photo, User, ImageResource or Dish
 * when its element opens. onAttribute and onEndElement then fill the current object, and closing a
 * child element attaches it to its parent; each closed /response/photo is appended to the list.
 * The callbacks share these working fields, so they rely on document order: an element's start
 * comes before its attributes and its end. Paging counters read from the root element are kept
 * alongside the list.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class PhotoResponse extends CloudResponse{
	private Dish dish;
	/**
	 * Shared by the post image and the user's own photo image. Each img start replaces it and each
	 * img end attaches it, so the two uses never overlap while parsing.
	 */
	private ImageResource image;
	/**
	 * Both counters stay 0 when the root element carries no such attribute.
	 */
	private int totalCount = 0;
	private int resultCount = 0;
	private String nextItemId;
	private Photo photo;
	private Photo userPhoto;
	private User user;
	/**
	 * Grows by one Photo for each closed /response/photo element, in document order.
	 */
	private ArrayList<Photo> photos = new ArrayList<Photo>();

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
		// Path comparisons ignore case, so /Response/Photo also matches this branch.
		if ("/response/photo".equalsIgnoreCase(tagPath)) {
			photo = new Photo();
		} else if ("/response/photo/img".equalsIgnoreCase(tagPath)) {
			image = new ImageResource();
		} else if ("/response/photo/user".equalsIgnoreCase(tagPath)) {
			user = new User();
		}
		else if("/response/photo/user/photo".equalsIgnoreCase(tagPath)){
			// A user's own photo is kept in its own field, so the outer post photo stays in place.
			userPhoto = new Photo();
		}
		else if("/response/photo/user/photo/img".equalsIgnoreCase(tagPath))
			image = new ImageResource();
		else if("/response/photo/tagdish/dish".equalsIgnoreCase(tagPath))
			dish = new Dish();
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if ("/response/@resultcount"
				.equalsIgnoreCase(tagPath)) {
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric count.
			setResultCount(Integer.parseInt(tagValue));
		} else if ("/response/@totalcount"
				.equalsIgnoreCase(tagPath)) {
			setTotalCount(Integer.parseInt(tagValue));
		} else if ("/response/@nextItemId"
				.equalsIgnoreCase(tagPath)) {
			setNextItemId(tagValue);
		} else if ("/response/photo/@id".equalsIgnoreCase(tagPath)) {
			// Attribute branches use the object created by the matching start callback, so they
			// rely on the photo element having opened first.
			photo.setId(tagValue);
		} else if("/response/photo/@ad".equalsIgnoreCase(tagPath)){
			// Only the text yes, in any case, sets the ad flag; any other value clears it. For
			// example, YES gives true and 1 gives false.
			photo.setAds("yes".equalsIgnoreCase(tagValue));
		} else if ("/response/photo/user/@id"
				.equalsIgnoreCase(tagPath)) {
			user.setId(tagValue);
		} else if ("/response/photo/user/@status"
				.equalsIgnoreCase(tagPath)) {
			user.setStatus(tagValue);
		} else if ("/response/photo/img/@width"
				.equalsIgnoreCase(tagPath)) {
			// Only the post image takes its size here; the user's photo image gets just its URL
			// when it closes.
			image.setWidth(Float.parseFloat(tagValue));
		} else if ("/response/photo/img/@height"
				.equalsIgnoreCase(tagPath)) {
			image.setHeight(Float.parseFloat(tagValue));
		}
		else if("/response/likes/@totalcount".equalsIgnoreCase(tagPath)){
			// These likes and comments totals sit directly under /response, so they land on
			// whichever photo was opened most recently.
			photo.setPhotoLike(NumberParseUtils.newInstance().parseInt(tagValue));
		}
		else if("/response/comments/@totalcount".equalsIgnoreCase(tagPath)){
			photo.setPhotoComment(NumberParseUtils.newInstance().parseInt(tagValue));
		}
		else if("/response/photo/tagdish/dish/@id".equalsIgnoreCase(tagPath)){
			dish.setId(tagValue);
		}
	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
		if ("/response/photo/album".equalsIgnoreCase(tagPath)) {
			photo.setPhotoAlbumId(tagValue);
		} else if ("/response/photo/title".equalsIgnoreCase(tagPath)) {
			photo.setPostTitle(tagValue);
		} else if ("/response/photo/album"
				.equalsIgnoreCase(tagPath)) {
			photo.setCategory(tagValue);
		} else if ("/response/photo/date".equalsIgnoreCase(tagPath)) {
			photo.setPostDate(tagValue);
		} else if ("/response/photo/user/name"
				.equalsIgnoreCase(tagPath)) {
			user.setDisplayName(tagValue);
		} else if ("/response/photo/user/username"
				.equalsIgnoreCase(tagPath)) {
			user.setUserName(tagValue);
		}
		else if("/response/photo/userlike".equalsIgnoreCase(tagPath)){
			// Only the presence of a closing userlike element matters; its text is ignored.
			photo.setUserLike(true);
		} 
		else if ("/response/photo/img".equalsIgnoreCase(tagPath)) {
			// The image URL is the element text, which is only known at close, after the width and
			// height attributes were set.
			image.setURL(tagValue);
			photo.add(image);
		} else if ("/response/photo".equalsIgnoreCase(tagPath)) {
			// For add photo
			photos.add(photo);
		} else if ("/response/photo/user".equalsIgnoreCase(tagPath)) {
			// For add user
			photo.setPostUser(user);
		} else if("/response/photo/user/photo".equalsIgnoreCase(tagPath)){
			// This stores the user's own photo; later post fields still go to the post photo.
			user.setPhoto(userPhoto);
		} 
		else if("/response/photo/user/photo/img".equalsIgnoreCase(tagPath)){
			image.setURL(tagValue);
			// The nested img closes before user/photo, so the image is already on userPhoto when
			// it is handed to the user.
			userPhoto.add(image);
		}
		else if("/response/photo/tagdish/dish".equalsIgnoreCase(tagPath)){
			// The dish name and rate elements are nested inside dish and close first, so the dish
			// is complete when attached.
			photo.setDish(dish);
		}
		else if("/response/photo/tagdish/dish/name".equalsIgnoreCase(tagPath)){
			dish.setName(tagValue);
		}
		else if("/response/photo/tagdish/dish/rate".equalsIgnoreCase(tagPath)){
			// The rate is stored as a float.
			dish.setRate(NumberParseUtils.newInstance().parseFloat(tagValue));
		}
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	/**
	 * Returns the field itself, so changes made by a caller show up here.
	 */
	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	/**
	 * Replaces the list; photos parsed afterwards are appended to the new list.
	 */
	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}
}
