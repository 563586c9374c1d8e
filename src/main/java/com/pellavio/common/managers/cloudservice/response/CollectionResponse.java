/*
 * Parses a paged reply of collections into CollectionItem objects. Each item carries its own
 * photo, an owner user with that user's avatar photo, and counts for likes, comments, views, saves
 * and subscribers. Element starts create the current item, photo, user or image; attributes and
 * element text fill them; closing tags attach each child to its parent and finally add the item to
 * listGroup. Paging values are kept in this class's own fields and returned through overridden
 * getters. The photo and image fields are shared between the list's photo and the user's avatar,
 * so each must be attached to its owner before the next one starts.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class CollectionResponse extends CloudResponse {

	private String nextItemId;
	private User mUser;
	private CollectionItem listItem;
	/**
	 * Initialized at construction, so getCollections returns an empty list when the reply holds no
	 * list elements.
	 */
	private List<CollectionItem> listGroup = new ArrayList<CollectionItem>();
	private ImageResource image;
	private Photo photo;
	private int totalCount;
	private int resultCount;
	
	@Override
	public int getResultCount() {
		return this.resultCount;
	}
	
	@Override
	public int getTotalCount() {
		return this.totalCount;
	}
	
	@Override
	public String getNextItemId() {
		return this.nextItemId;
	}
	
	public List<CollectionItem> getCollections() {
		return listGroup;
	}

	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);

		if ("/response/list/@id".equalsIgnoreCase(elementPath)) {
			listItem.setId(attributeValue);
		} else if ("/response/list/@storage".equalsIgnoreCase(elementPath)) {
			listItem.setStorage(attributeValue);
		} else if ("/response/list/user/@id".equalsIgnoreCase(elementPath)) {
			mUser.setId(attributeValue);
		} else if ("/response/list/user/@status".equalsIgnoreCase(elementPath)) {
			mUser.setStatus(attributeValue);
		} else if ("/response/list/photo/img/@width"
				.equalsIgnoreCase(elementPath)) {
			// Dimensions are parsed with Float.parseFloat, which accepts "120" or "120.5" but
			// throws NumberFormatException on a comma decimal or an empty value.
			image.setWidth(Float.parseFloat(attributeValue));
		} else if ("/response/list/user/photo/img/@width"
				.equalsIgnoreCase(elementPath)) {
			image.setWidth(Float.parseFloat(attributeValue));
		} else if ("/response/list/photo/img/@height"
				.equalsIgnoreCase(elementPath)) {
			image.setHeight(Float.parseFloat(attributeValue));
		} else if ("/response/list/user/photo/img/@height"
				.equalsIgnoreCase(elementPath)) {
			image.setHeight(Float.parseFloat(attributeValue));
		} else if ("/response/list/user/reviews/@totalcount"
				.equalsIgnoreCase(elementPath)) {
			mUser.setReviewCount(Integer.parseInt(attributeValue));
		} else if ("/response/list/user/lists/@totalcount"
				.equalsIgnoreCase(elementPath)) {
			mUser.setListCount(Integer.parseInt(attributeValue));
		} else if ("/response/list/restaurants/@totalcount".equalsIgnoreCase(elementPath)) {
			// The restaurants and photos totals both write the same child count as a raw string,
			// so whichever appears later in the list wins.
			listItem.setTotalChildItem(attributeValue);
		} else if ("/response/list/photos/@totalcount".equalsIgnoreCase(elementPath)) {
			listItem.setTotalChildItem(attributeValue);
		} else if ("/response/list/Likes/@totalcount"
				.equalsIgnoreCase(elementPath)) {
			listItem.setLikeCount(Integer.parseInt(attributeValue));
		} else if ("/response/list/Comments/@totalcount"
				.equalsIgnoreCase(elementPath)) {
			listItem.setCommentCount(Integer.parseInt(attributeValue));
		} else if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
			totalCount = Integer.parseInt(attributeValue);
		} else if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
			resultCount = Integer.parseInt(attributeValue);
		} else if ("/response/@nextitemid".equalsIgnoreCase(elementPath)) {
			nextItemId = attributeValue;
		} else if ("/response/list/Subscribes/@TotalCount".equalsIgnoreCase(elementPath)) {
			listItem.setSubscribeCount(Integer.parseInt(attributeValue));
		} else if("/response/list/UserSaved/@TotalCount".equalsIgnoreCase(elementPath)){
			listItem.setUserSaved(Integer.parseInt(attributeValue));
		} else if("/response/list/views/@TotalCount".equalsIgnoreCase(elementPath)){
			listItem.setTotalView(Integer.parseInt(attributeValue));
		}else if("/response/list/@ad".equalsIgnoreCase(elementPath)){
			// Only the value yes, in any case, marks the list as an ad; anything else, including
			// no, sets false.
			listItem.setAds("yes".equalsIgnoreCase(attributeValue));
		}else if("/response/list/photo/@ad".equalsIgnoreCase(elementPath)){
			// Applies to the photo currently open, which onStartElement created for
			// /response/list/photo.
			photo.setAds("yes".equalsIgnoreCase(attributeValue));
		}
	}

	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);

		if ("/response/list".equalsIgnoreCase(elementPath)) {
			listGroup.add(listItem);
		} else if ("/response/list/photo".equalsIgnoreCase(elementPath)) {
			listItem.setPhoto(photo);
		} else if ("/response/list/user".equalsIgnoreCase(elementPath)) {
			listItem.setUser(mUser);
		} else if ("/response/list/name".equalsIgnoreCase(elementPath)) {
			listItem.setName(elementValue);
		} else if ("/response/list/description".equalsIgnoreCase(elementPath)) {
			listItem.setDescription(elementValue);
		} else if ("/response/list/include".equalsIgnoreCase(elementPath)) {
			// include, UserLike and Subscribed are flags: the presence of the element sets true,
			// and its text is ignored.
			listItem.setInclude(true);
		} else if ("/response/list/photo/img".equalsIgnoreCase(elementPath)) {
			image.setURL(elementValue);
			photo.add(image);
		} else if ("/response/list/user/name".equalsIgnoreCase(elementPath)) {
			mUser.setDisplayName(elementValue);
		} else if ("/response/list/user/photo/img".equalsIgnoreCase(elementPath)) {
			image.setURL(elementValue);
			photo.add(image);
		} else if ("/response/list/user/photo".equalsIgnoreCase(elementPath)) {
			// The avatar photo becomes the user's photo; the user itself is attached to the list
			// item when /response/list/user closes.
			mUser.setPhoto(photo);
		} else if ("/response/list/createddate".equalsIgnoreCase(elementPath)){
			listItem.setCreateDate(elementValue);
		} else if ("/response/list/type".equalsIgnoreCase(elementPath)){
			listItem.setType(elementValue);
		} else if ("/response/list/UserLike".equalsIgnoreCase(elementPath)) {
			listItem.setUserLike(true);
		} else if ("/response/list/Subscribed".equalsIgnoreCase(elementPath)) {
			listItem.setSubscribed(true);
		}
		
		
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);

		if ("/response/list".equalsIgnoreCase(elementPath)) {
			listItem = new CollectionItem();
		} else if ("/response/list/photo".equalsIgnoreCase(elementPath)) {
			photo = new Photo();
		} else if ("/response/list/user".equalsIgnoreCase(elementPath)) {
			mUser = new User();
		} else if ("/response/list/photo/img".equalsIgnoreCase(elementPath)) {
			image = new ImageResource();
		} else if ("/response/list/user/photo/img".equalsIgnoreCase(elementPath)) {
			image = new ImageResource();
		} else if ("/response/list/user/photo".equalsIgnoreCase(elementPath)) {
			photo = new Photo();
		}
	}
}
