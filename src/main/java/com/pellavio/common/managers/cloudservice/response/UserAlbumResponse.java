/*
 * Builds a list of photo groups from a parsed XML response, each group holding a restaurant and
 * its photos with their sized images. onStartElement makes a fresh object when its element opens,
 * and onAttribute and onEndElement fill it from attributes and element text. At its own closing
 * tag, each finished object is attached to its parent, so the open callback for an element has to
 * run before any of its attributes or children are reported. The paging values resultcount,
 * totalcount and nextItemId come from attributes on the root element, and all path matching
 * ignores case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoGroup;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;

public class UserAlbumResponse extends CloudResponse {
	private String nextItemId;
	private int totalCount;
	private int resultCount;
	/**
	 * Filled across the whole parse, with one group appended each time a photogroup element
	 * closes; a response with three photogroup elements yields three entries.
	 */
	private ArrayList<PhotoGroup> mListPhotoGroup = new ArrayList<PhotoGroup>();
	private PhotoGroup mPhotoGroup;
	private Restaurant mRestaurant;
	private Photo mPhoto;
	private ImageResource mImage;
	private ArrayList<Photo> mListPhoto;

	public UserAlbumResponse() {
	}

	/**
	 * Returns the same list the parser fills, not a copy, so later parsing into this object would
	 * show up in it.
	 */
	public ArrayList<PhotoGroup> getListPhotoGroup() {
		return mListPhotoGroup;
	}

	@Override
	public void onAttribute(String path, String name, String text) {
		super.onAttribute(path, name, text);
		if ("/response/@resultcount".equalsIgnoreCase(path)) {
			// A non-numeric count throws NumberFormatException out of this callback.
			this.resultCount = Integer.parseInt(text);
		} else if ("/response/@totalcount".equalsIgnoreCase(path)) {
			this.totalCount = Integer.parseInt(text);
		} else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
			this.nextItemId = text;
		} else if ("/response/photogroup/res/@id".equalsIgnoreCase(path)) {
			// The restaurant id is also used as the group id, so both objects end up carrying the
			// same value.
			mRestaurant.setId(text);
			mPhotoGroup.setId(text);
		} else if ("/response/photogroup/@id".equalsIgnoreCase(path)) {

		} else if ("/response/photogroup/photos/photo/img/@width".equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(text));
		} else if ("/response/photogroup/photos/photo/img/@height".equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(text));
		} else if ("/response/photogroup/photos/@totalcount".equalsIgnoreCase(path)) {
			mPhotoGroup.setTotalPhoto(text);
		} else if ("/response/photogroup/Videos/@totalcount".equalsIgnoreCase(path)) {
			mPhotoGroup.setTotalVideo(text);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response".equalsIgnoreCase(path)) {

		} else if ("/response/photogroup".equalsIgnoreCase(path)) {
			// Appended only at the close, by which point the restaurant, photo list and counts for
			// this group have all been set.
			mListPhotoGroup.add(mPhotoGroup);

		} else if ("/response/photogroup/res".equalsIgnoreCase(path)) {
			mPhotoGroup.setRestaurant(mRestaurant);
		} else if ("/response/photogroup/res/name".equalsIgnoreCase(path)) {
			mRestaurant.setName(text);
		} else if ("/response/photogroup/res/address".equalsIgnoreCase(path)) {
			mRestaurant.setAddress(text);
		} else if ("/response/photogroup/res/pos/lat".equalsIgnoreCase(path)) {
			mRestaurant.setLatitude(Double.parseDouble(text));
		} else if ("/response/photogroup/res/pos/long".equalsIgnoreCase(path)) {
			mRestaurant.setLongitude(Double.parseDouble(text));

		} else if ("/response/photogroup/photos".equalsIgnoreCase(path)) {
			// The list handed over here is the one created when this photos element opened; a new
			// list is made for each photos element, so groups never share a photo list.
			mPhotoGroup.setPhotos(mListPhoto);
		} else if ("/response/photogroup/photos/photo".equalsIgnoreCase(path)) {
			mListPhoto.add(mPhoto);
		} else if ("/response/photogroup/photos/photo/img".equalsIgnoreCase(path)) {
			// The URL is the element's text, so it is only known at the closing tag, after width
			// and height have already arrived as attributes.
			mImage.setURL(text);
			mPhoto.add(mImage);
		}

	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/photogroup".equalsIgnoreCase(path)) {
			mPhotoGroup = new PhotoGroup();
		} else if ("/response/photogroup/res".equalsIgnoreCase(path)) {
			mRestaurant = new Restaurant();
		} else if ("/response/photogroup/photos".equalsIgnoreCase(path)) {
			mListPhoto = new ArrayList<Photo>();
		} else if ("/response/photogroup/photos/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/photogroup/photos/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public String getNextItemId() {
		return this.nextItemId;
	}

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	@Override
	public int getTotalCount() {
		return this.totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getResultCount() {
		return this.resultCount;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
}
