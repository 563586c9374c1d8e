/*
 * Builds HomeCategory objects from a category response, each holding a list of Restaurant items
 * with photos. Start elements create the category, its items list, each item, its photo and each
 * img. End elements fill text fields and attach each child to its parent from the inside out: img
 * to photo, photo to item, item to items, items to category and category to listCategory. The
 * current objects are shared fields, so a child's callbacks need its parent's start element first.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HomeCategory;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryResponse extends CloudResponse {

	private List<HomeCategory> listCategory = new ArrayList<HomeCategory>();
	private HomeCategory category;
	private Restaurant categoryItem;
	/**
	 * A new list is made for each items element, so every category gets its own list; setItem is
	 * never called for a category with no items element.
	 */
	private List<Restaurant> items;
	private Photo mPhoto;
	private ImageResource mImage;

	public List<HomeCategory> getListCategory() {
		return listCategory;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/category".equalsIgnoreCase(path)) {
			category = new HomeCategory();
		} else if ("/response/category/items".equalsIgnoreCase(path)) {
			items = new ArrayList<Restaurant>();
		} else if ("/response/category/items/item".equalsIgnoreCase(path)) {
			categoryItem = new Restaurant();
		} else if ("/response/category/items/item/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/category/items/item/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		if ("/response/category".equalsIgnoreCase(path)) {
			listCategory.add(category);
		} else if ("/response/category/items".equalsIgnoreCase(path)) {
			// The whole list is handed to the category when the items element closes, after all of
			// its item entries were added.
			category.setItem(items);
		} else if ("/response/category/type".equalsIgnoreCase(path)) {
			category.setType(value);
		} else if ("/response/category/items/item".equalsIgnoreCase(path)) {
			// Items are added in document order. An item that closes without an items start before
			// it would go into the previous category's list, or fail on a null list.
			items.add(categoryItem);
		} else if ("/response/category/items/item/photo".equalsIgnoreCase(path)) {
			categoryItem.setPhoto(mPhoto);
		} else if ("/response/category/items/item/photo/img".equalsIgnoreCase(path)) {
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/category/items/item/name".equalsIgnoreCase(path)) {
			categoryItem.setName(value);
		} else if ("/response/category/items/item/status".equalsIgnoreCase(path)) {
			// Status is parsed as an integer, so the text 1 becomes 1 and empty text throws
			// NumberFormatException.
			categoryItem.setStatus(Integer.parseInt(value));
		} else if ("/response/category/items/item/address".equalsIgnoreCase(path)) {
			categoryItem.setAddress(value);
		} else if ("/response/category/items/item/type".equalsIgnoreCase(path)) {
			// The item's type text is stored as its resource type id, while category-level type
			// text goes to the category.
			categoryItem.setResTypeId(value);
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// Item and image attributes need the item and img start elements first, or they fall on
		// null or on the previous object.
		if ("/response/category/items/item/@id".equalsIgnoreCase(path)) {
			categoryItem.setId(value);
		} else if ("/response/category/items/item/photo/img/@width".equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/category/items/item/photo/img/@height".equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		}
	}
}
