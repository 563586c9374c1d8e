/*
 * Reads a page of user collections from a parsed XML response. Each item carries an id, name,
 * description, type, creation date, a child count, its own photo and the user who owns it, who has
 * a photo too. Objects are created in onStartElement, filled in onAttribute and onEndElement, and
 * attached to their parent at their closing tag. The finished item joins lists when its list
 * element closes. Paging values come from root attributes, with path matching ignoring case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserListResponse extends CloudResponse {
	private List<CollectionItem> lists = new ArrayList<CollectionItem>();
	private String nextItemId;
	private int totalCount;
	private int resultCount;
	private CollectionItem listItem;
	private User mUser;
	/**
	 * Used for both the collection's photo and the owner's photo, just as image is shared by both
	 * images. Each photo or img open tag makes a new object, so a photo already attached at its
	 * close is not touched when the next one begins.
	 */
	private Photo mPhoto;
	private ImageResource image;

	public UserListResponse() {
		super();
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

	/**
	 * Returns the list being filled, not a copy.
	 */
	public List<CollectionItem> getUserLists() {
		return lists;
	}

	@Override
	public void onAttribute(String path, String name, String text) {
		super.onAttribute(path, name, text);
		if ("/response/@totalcount".equalsIgnoreCase(path)) {
			this.totalCount = Integer.parseInt(text);
		} else if ("/response/@resultcount".equalsIgnoreCase(path)) {
			this.resultCount = Integer.parseInt(text);
		} else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			this.nextItemId = text;
		} else if ("/response/list/@id".equalsIgnoreCase(path)) {
			// Writes into the item created at the list open tag, which must therefore be reported
			// first.
			listItem.setId(text);

		} else if ("/response/list/photo/img/@width".equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(text));
		} else if ("/response/list/photo/img/@height".equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(text));
		} else if ("/response/list/user/photo/img/@width"
				.equalsIgnoreCase(path)) {
			image.setWidth(Float.parseFloat(text));
		} else if ("/response/list/user/photo/img/@height"
				.equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(text));
		} else if ("/response/list/user/@id".equalsIgnoreCase(path)) {
			mUser.setId(text);
		} else if ("/response/list/user/reviews/@totalcount"
				.equalsIgnoreCase(path)) {
			mUser.setReviewCount(Integer.parseInt(text));
		} else if ("/response/list/restaurants/@totalcount"
				.equalsIgnoreCase(path)) {
			// The child count is taken from the restaurants element's totalcount attribute and
			// kept as text.
			listItem.setTotalChildItem(text);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/list".equalsIgnoreCase(path)) {
			// The item is added only at its close, after its photo, owner and text fields are in
			// place.
			lists.add(listItem);
		} else if ("/response/list/photo".equalsIgnoreCase(path)) {
			listItem.setPhoto(mPhoto);
		} else if ("/response/list/photo/img".equalsIgnoreCase(path)) {
			image.setURL(text);
			mPhoto.add(image);
		} else if ("/response/list/user/photo".equalsIgnoreCase(path)) {
			// This is the Photo made when the user's photo element opened, not the collection's
			// own photo, which was attached earlier.
			mUser.setPhoto(mPhoto);
		} else if ("/response/list/user/photo/img".equalsIgnoreCase(path)) {
			image.setURL(text);
			mPhoto.add(image);
		} else if ("/response/list/user".equalsIgnoreCase(path)) {
			// The owner is attached at its close, by which time its id, review count, name and
			// photo have been set.
			listItem.setUser(mUser);
		} else if ("/response/list/name".equalsIgnoreCase(path)) {
			listItem.setName(text);
		} else if ("/response/list/description".equalsIgnoreCase(path)) {
			listItem.setDescription(text);
		} else if ("/response/list/user/name".equalsIgnoreCase(path)) {
			mUser.setDisplayName(text);
		} else if ("/response/list/createddate".equalsIgnoreCase(path)) {
			listItem.setCreateDate(text);
		} else if ("/response/list/type".equalsIgnoreCase(path)) {
			listItem.setType(text);
		}

	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/list".equalsIgnoreCase(path)) {
			listItem = new CollectionItem();
		} else if ("/response/list/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/list/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		} else if ("/response/list/user/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/list/user/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		} else if ("/response/list/user".equalsIgnoreCase(path)) {
			mUser = new User();
		}
	}
}
