/*
 * Collects suggested photos from a search response as PhotoFeedItem objects, each with its images
 * and an optional restaurant. Start callbacks create the photo, restaurant or image when its
 * element opens, and attribute and end callbacks fill them. Closing an image or restaurant
 * attaches it to the current photo, and closing a photo appends it to the list. Paths come from
 * the constants in the nested Response interface and are compared ignoring case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoSuggestSearchResponse extends CloudResponse {

	PhotoFeedItem mPhoto;
	Restaurant mRestaurant;
	ImageResource mImageResource;
	/**
	 * One entry per closed photo element, in document order; stays empty when the response has no
	 * photo.
	 */
	List<PhotoFeedItem> mPhotoList = new ArrayList<>();

	/**
	 * Returns the field itself.
	 */
	public List<PhotoFeedItem> getPhotoList() {
		return mPhotoList;
	}

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
		if (PhotoSuggestSearchResponse.Response.PHOTO_PATH
				.equalsIgnoreCase(tagPath)) {
			mPhoto = new PhotoFeedItem();

		} else if (PhotoSuggestSearchResponse.Response.RESTAURANT_PATH
				.equalsIgnoreCase(tagPath)) {
			mRestaurant = new Restaurant();

		} else if (PhotoSuggestSearchResponse.Response.IMAGE_PATH
				.equalsIgnoreCase(tagPath)) {
			mImageResource = new ImageResource();

		}

	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if (PhotoSuggestSearchResponse.Response.PHOTO_ID_ATTRIBUTE_PATH
				.equalsIgnoreCase(tagPath)) {
			mPhoto.setId(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.RESTURANT_ID_ATTRIBUTE_PATH
				.equalsIgnoreCase(tagPath)) {
			mRestaurant.setId(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.PHOTO_IMAGE_WIDTH_ATTRIBUTEE_PATH
				.equalsIgnoreCase(tagPath)) {
			// Width and height are passed on as raw strings, so no number parsing happens in this
			// step.
			mImageResource.setWidth(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.PHOTO_IMAGE_HEIGHT_ATTRIBUTE_PATH
				.equalsIgnoreCase(tagPath)) {
			mImageResource.setHeight(tagValue);
		}

	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
		if (PhotoSuggestSearchResponse.Response.RESTURANT_NAME_ELEMENT_PATH
				.equalsIgnoreCase(tagPath)) {
			mRestaurant.setName(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.RESTURANT_ADDRESS_ELEMENT_PATH
				.equalsIgnoreCase(tagPath)) {
			mRestaurant.setAddress(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.RESTAURANT_PATH
				.equalsIgnoreCase(tagPath)) {
			// Runs when res closes, after its name and address ends, so the restaurant is complete
			// when attached; a photo without res never gets setRestaurant called.
			mPhoto.setRestaurant(mRestaurant);

		} else if (PhotoSuggestSearchResponse.Response.PHOTO_TITLE_ELEMENT_PATH
				.equalsIgnoreCase(tagPath)) {
			mPhoto.setPostTitle(tagValue);

		} else if (PhotoSuggestSearchResponse.Response.IMAGE_PATH
				.equalsIgnoreCase(tagPath)) {
			// The URL is the element text, so the image is attached only at close, after its size
			// attributes.
			mImageResource.setURL(tagValue);
			mPhoto.add(mImageResource);

		} else if (PhotoSuggestSearchResponse.Response.PHOTO_PATH
				.equalsIgnoreCase(tagPath)) {
			// Each photo start makes a new object, so list entries don't share state with one
			// another.
			mPhotoList.add(mPhoto);

		}
	}

	private interface Response {
		static final String PHOTO_PATH = "/response/photo";
		static final String PHOTO_ID_ATTRIBUTE_PATH = PHOTO_PATH + "/@id";
		static final String PHOTO_TITLE_ELEMENT_PATH = PHOTO_PATH + "/title";

		static final String RESTAURANT_PATH = PHOTO_PATH + "/res";
		static final String RESTURANT_ID_ATTRIBUTE_PATH = RESTAURANT_PATH
				+ "/@id";
		static final String RESTURANT_NAME_ELEMENT_PATH = RESTAURANT_PATH
				+ "/name";
		static final String RESTURANT_ADDRESS_ELEMENT_PATH = RESTAURANT_PATH
				+ "/address";

		static final String IMAGE_PATH = PHOTO_PATH + "/img";
		static final String PHOTO_IMAGE_WIDTH_ATTRIBUTEE_PATH = IMAGE_PATH
				+ "/@width";
		static final String PHOTO_IMAGE_HEIGHT_ATTRIBUTE_PATH = IMAGE_PATH
				+ "/@height";
	}

}
