/*
 * Builds HomeCategory groups from a group response, each with a name, type, resource type and a
 * list of Restaurant items. Start elements create the group, its items list, each item, its photo
 * and each img. End elements attach each one to its parent in turn, and a closed group is added to
 * listCategory. Paging values read from item attributes are stored on the enclosing category, and
 * this class does not override the response-level paging getters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HomeCategory;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupCategoryResponse extends CloudResponse {

	/**
	 * Groups are kept in the order their group elements close.
	 */
	private List<HomeCategory> listCategory = new ArrayList<HomeCategory>();
	private HomeCategory category;
	private Restaurant categoryItem;
	private List<Restaurant> items;
	private Photo mPhoto;
	private ImageResource mImage;

	public List<HomeCategory> getListCategory() {
		return listCategory;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/group".equalsIgnoreCase(path)) {
			category = new HomeCategory();
		} else if ("/response/group/items"
				.equalsIgnoreCase(path)) {
			items = new ArrayList<Restaurant>();
		} else if ("/response/group/items/item"
				.equalsIgnoreCase(path)) {
			categoryItem = new Restaurant();
		} else if ("/response/group/items/item/photo"
				.equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/group/items/item/photo/img"
				.equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		if ("/response/group".equalsIgnoreCase(path)) {
			listCategory.add(category);
		} else if ("/response/group/name"
				.equalsIgnoreCase(path)) {
			// The group's name text sets the category name.
			category.setName(value);
		} else if ("/response/group/items"
				.equalsIgnoreCase(path)) {
			// The items list is attached once all of its item elements have been added.
			category.setItem(items);
		} else if ("/response/group/items/item"
				.equalsIgnoreCase(path)) {
			// Each item is appended to the list made at the latest items start, so items outside
			// an items element would fail on null or go into an earlier group's list.
			items.add(categoryItem);
		} else if ("/response/group/items/item/photo"
				.equalsIgnoreCase(path)) {
			categoryItem.setPhoto(mPhoto);
		} else if ("/response/group/items/item/photo/img"
				.equalsIgnoreCase(path)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/group/items/item/name"
				.equalsIgnoreCase(path)) {
			categoryItem.setName(value);
		} else if ("/response/group/items/item/status"
				.equalsIgnoreCase(path)) {
			// The item status must be numeric text, otherwise parseInt throws
			// NumberFormatException.
			categoryItem.setStatus(Integer.parseInt(value));
		} else if ("/response/group/items/item/address"
				.equalsIgnoreCase(path)) {
			categoryItem.setAddress(value);
		} else if ("/response/group/items/item/type"
				.equalsIgnoreCase(path)) {
			categoryItem.setResTypeId(value);
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// The group's type and restype come from attributes on the group element, whereas
		// HomeCategoryResponse reads type from a child element.
		if ("/response/group/@type".equalsIgnoreCase(path)) {
			category.setType(value);
		} else if ("/response/group/@restype"
				.equalsIgnoreCase(path)) {
			category.setResType(value);
		} else if ("/response/group/items/item/@id"
				.equalsIgnoreCase(path)) {
			categoryItem.setId(value);
		} else if ("/response/group/items/item/@totalcount"
				.equalsIgnoreCase(path)) {
			category.setTotalCount(Integer.parseInt(value));
		} else if ("/response/group/items/item/@resultcount"
				.equalsIgnoreCase(path)) {
			category.setResultCount(Integer.parseInt(value));
		} else if ("/response/group/items/item/@NextItemId"
				.equalsIgnoreCase(path)) {
			category.setNextItemId(value);
		} else if ("/response/group/items/item/photo/img/@width"
				.equalsIgnoreCase(path)) {
			// Width and height go to the image made at the latest img start under an item's photo.
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/group/items/item/photo/img/@height"
				.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		}
	}
}
