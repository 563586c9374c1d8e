/*
 * Parses a paged collection response into CollectionItem entries, plus the paging values
 * totalCount, resultCount and nextItemId that the overridden getters return. Each list element
 * creates an item, its photo and an img. Attributes fill ids, storage, image size and the item's
 * restaurant count. Closing tags link image to photo, photo to item and item to listGroup.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class HomeCollectionResponse extends CloudResponse {

	private int totalCount;
	private int resultCount;
	private String nextItemId;
	/**
	 * Holds the collection items in the order their list elements close.
	 */
	private List<CollectionItem> listGroup = new ArrayList<CollectionItem>();
	private Photo photo;
	private CollectionItem listItem;
	private ImageResource image;

	public List<CollectionItem> getCollections() {
		return listGroup;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/list".equalsIgnoreCase(path)) {
			listItem = new CollectionItem();
		} else if ("/response/list/photo"
				.equalsIgnoreCase(path)) {
			photo = new Photo();
		} else if ("/response/list/photo/img"
				.equalsIgnoreCase(path)) {
			image = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		if ("/response/list".equalsIgnoreCase(path)) {
			listGroup.add(listItem);
		} else if ("/response/list/photo"
				.equalsIgnoreCase(path)) {
			listItem.setPhoto(photo);
		} else if ("/response/list/name"
				.equalsIgnoreCase(path)) {
			listItem.setName(value);
		} else if ("/response/list/photo/img"
				.equalsIgnoreCase(path)) {
			image.setURL(value);
			photo.add(image);
		} else if ("/response/list/type"
				.equalsIgnoreCase(path)) {
			listItem.setType(value);
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// Paging attributes sit on the root element and need no current item, so they work before
		// any list element opens.
		if ("/response/@totalcount"
				.equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultcount"
				.equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextitemid"
				.equalsIgnoreCase(path)) {
			nextItemId = value;
		} else if ("/response/list/@id"
				.equalsIgnoreCase(path)) {
			// Item attributes go to listItem, which exists only after a /response/list start
			// element.
			listItem.setId(value);
		} else if ("/response/list/@storage"
				.equalsIgnoreCase(path)) {
			listItem.setStorage(value);
		} else if ("/response/list/photo/@id"
				.equalsIgnoreCase(path)) {
			// The photo id needs the photo start element first, otherwise photo is null or still
			// the previous item's photo.
			photo.setId(value);
		} else if ("/response/list/photo/img/@width"
				.equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/list/photo/img/@height"
				.equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(value));
		} else if ("/response/list/restaurants/@totalcount"
				.equalsIgnoreCase(path)) {
			// The restaurant count is passed on as raw text and not parsed, so this branch cannot
			// throw NumberFormatException.
			listItem.setTotalChildItem(value);
		}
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
}
