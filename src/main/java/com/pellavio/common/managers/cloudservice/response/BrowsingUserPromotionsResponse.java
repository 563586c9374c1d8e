/*
 * Parses a paged list of promotions from XML parser callbacks into PromotionItem objects, each
 * holding its user, a type with input fields, photos and restaurant. onStartElement allocates a
 * new object when an element opens, onAttribute fills it from attributes, and onEndElement stores
 * text values and attaches the finished object to its parent, adding the promotion to the list
 * when its element closes. The m-prefixed fields and the two working lists are shared between the
 * three callbacks and overwritten per element, so each child has to close before the next sibling
 * of the same kind opens. Paging values come from attributes on the root element.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;

import java.util.ArrayList;

public class BrowsingUserPromotionsResponse extends CloudResponse {
	/**
	 * Null until the /response element opens; getListPromotionItems returns null before that.
	 */
	private ArrayList<PromotionItem> listPromotionItems;
	private int totalCount;
	private int resultCount;
	private String nextItemId;
	private PromotionItem mPromotionItem;
	private User mUser;
	private PromotionTypes mPromotionTypes;
	private ArrayList<Field> listField;
	private Field mField;
	private Photo mPhoto;
	private ArrayList<Photo> listPhoto;
	private Restaurant mRestaurant;
	private ImageResource mImageResource;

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
	 * Returns the field itself rather than a copy.
	 */
	public ArrayList<PromotionItem> getListPromotionItems() {
		return listPromotionItems;
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		// Added only when the promotion closes, after its user, type, photos and restaurant were
		// attached at their own end events.
		if ("/response/promotion".equalsIgnoreCase(path)) {
			this.listPromotionItems.add(this.mPromotionItem);
		} else if ("/response/promotion/user".equalsIgnoreCase(path)) {
			this.mPromotionItem.setUser(this.mUser);
		} else if ("/response/promotion/user/name".equalsIgnoreCase(path)) {
			this.mUser.setDisplayName(text);
		} else if ("/response/promotion/title".equalsIgnoreCase(path)) {
			this.mPromotionItem.setTitle(text);
		} else if ("/response/promotion/type".equalsIgnoreCase(path)) {
			this.mPromotionTypes.setListField(this.listField);
			this.mPromotionItem.setPromotionTypes(this.mPromotionTypes);
		} else if ("/response/promotion/type/input".equalsIgnoreCase(path)) {
			// The input element's text becomes the field value, and the field joins the list only
			// here, at close.
			this.mField.setValue(text);
			this.listField.add(this.mField);
		} else if ("/response/promotion/startdate".equalsIgnoreCase(path)) {
			this.mPromotionItem.setPromotionStartDate(text);
		} else if ("/response/promotion/enddate".equalsIgnoreCase(path)) {
			this.mPromotionItem.setPromotionEndDate(text);
		} else if ("/response/promotion/photos".equalsIgnoreCase(path)) {
			this.mPromotionItem.setListPhoto(listPhoto);
		} else if ("/response/promotion/photos/photo".equalsIgnoreCase(path)) {
			this.listPhoto.add(this.mPhoto);
		} else if ("/response/promotion/photos/photo/img"
				.equalsIgnoreCase(path)) {
			// The img text is the URL, known only at close; the image then goes into the current
			// photo, which joins listPhoto when the photo element closes.
			this.mImageResource.setURL(text);
			this.mPhoto.add(this.mImageResource);
		} else if ("/response/promotion/desc".equalsIgnoreCase(path)) {
			this.mPromotionItem.setDescription(text);
		} else if ("/response/promotion/res".equalsIgnoreCase(path)) {
			this.mPromotionItem.setRestaurant(this.mRestaurant);
		} else if ("/response/promotion/res/name".equalsIgnoreCase(path)) {
			this.mRestaurant.setName(text);
		} else if ("/response/promotion/res/address".equalsIgnoreCase(path)) {
			this.mRestaurant.setAddress(text);
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if ("/response/@totalcount".equalsIgnoreCase(path)) {
			// Integer.parseInt throws NumberFormatException on a null or non-numeric count.
			setTotalCount(Integer.parseInt(value));
		} else if ("/response/@resultcount".equalsIgnoreCase(path)) {
			setResultCount(Integer.parseInt(value));
		} else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
			setNextItemId(value);
		} else if ("/response/promotion/@id".equalsIgnoreCase(path)) {
			this.mPromotionItem.setPromotionId(value);
		} else if ("/response/promotion/user/@id".equalsIgnoreCase(path)) {
			this.mUser.setId(value);
		} else if ("/response/promotion/type/@id".equalsIgnoreCase(path)) {
			this.mPromotionTypes.setId(value);
		} else if ("/response/promotion/type/@name".equalsIgnoreCase(path)) {
			this.mPromotionTypes.setName(value);
		} else if ("/response/promotion/type/input/@id".equalsIgnoreCase(path)) {
			this.mField.setId(value);
		} else if ("/response/promotion/type/input/@code"
				.equalsIgnoreCase(path)) {
			this.mField.setCode(value);
		} else if ("/response/promotion/type/input/@name"
				.equalsIgnoreCase(path)) {
			this.mField.setName(value);
		} else if ("/response/promotion/type/input/@type"
				.equalsIgnoreCase(path)) {
			this.mField.setType(value);
		} else if ("/response/promotion/type/input/@placeholder"
				.equalsIgnoreCase(path)) {
			this.mField.setPlaceHolder(value);
		} else if ("/response/promotion/photos/photo/@id"
				.equalsIgnoreCase(path)) {
			this.mPhoto.setId(value);
		} else if ("/response/promotion/photos/photo/img/@width"
				.equalsIgnoreCase(path)) {
			// Both setWidth overloads are called, one with the parsed float and one with the raw
			// string; the float parse throws if the value is not numeric.
			this.mImageResource.setWidth(Float.parseFloat(value));
			this.mImageResource.setWidth(value);
		} else if ("/response/promotion/photos/photo/img/@height"
				.equalsIgnoreCase(path)) {
			// Height follows the same pattern as width: float first, then the raw string.
			this.mImageResource.setHeight(Float.parseFloat(value));
			this.mImageResource.setHeight(value);
		} else if ("/response/promotion/res/@id".equalsIgnoreCase(path)) {
			this.mRestaurant.setId(value);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response".equalsIgnoreCase(path)) {
			// A new list per root element, so the promotions of an earlier /response would be
			// dropped.
			this.listPromotionItems = new ArrayList<PromotionItem>();
		} else if ("/response/promotion".equalsIgnoreCase(path)) {
			this.mPromotionItem = new PromotionItem();
		} else if ("/response/promotion/user".equalsIgnoreCase(path)) {
			this.mUser = new User();
		} else if ("/response/promotion/type".equalsIgnoreCase(path)) {
			// The type and its field list are created together so that each input opened below has
			// a list to join.
			this.mPromotionTypes = new PromotionTypes();
			this.listField = new ArrayList<Field>();
		} else if ("/response/promotion/type/input".equalsIgnoreCase(path)) {
			this.mField = new Field();
		} else if ("/response/promotion/photos".equalsIgnoreCase(path)) {
			// Each photos element gets a fresh list, so photos never carry over between
			// promotions.
			this.listPhoto = new ArrayList<Photo>();
		} else if ("/response/promotion/photos/photo".equalsIgnoreCase(path)) {
			this.mPhoto = new Photo();
		} else if ("/response/promotion/photos/photo/img"
				.equalsIgnoreCase(path)) {
			this.mImageResource = new ImageResource();
		} else if ("/response/promotion/res".equalsIgnoreCase(path)) {
			this.mRestaurant = new Restaurant();
		}
	}
}
