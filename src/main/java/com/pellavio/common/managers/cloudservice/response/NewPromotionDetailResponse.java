/*
 * Parses a single promotion from an XML response into a PromotionItem through the CloudResponse
 * parser callbacks. onStartElement creates a new model object or list when its element opens.
 * onAttribute sets ids, names and input-field metadata on whichever object is currently open.
 * onEndElement stores element text and attaches each finished child to its parent: the user, type,
 * avatar photo, photo list, restaurant and city. The m-prefixed fields and the two lists are
 * cursors shared by the callbacks, so each attribute or end handler depends on its enclosing
 * element's start having set the cursor.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;

import java.util.ArrayList;

@Deprecated
public class NewPromotionDetailResponse extends CloudResponse {

	/**
	 * Stays null until a promotion element opens, so getPromotionItem returns null for a response
	 * that has none.
	 */
	private PromotionItem mPromotionItem;
	private User mUser;
	private PromotionTypes mPromotionTypes;
	private ArrayList<Field> listField;
	private ArrayList<Photo> listPhoto;
	/**
	 * Serves both the single avatar photo and each entry of the photos list. Every photo start
	 * creates a new object, so a photo already attached is not changed by later ones.
	 */
	private Photo mPhoto;
	private Field mField;
	private ImageResource mImageResource;
	private Restaurant mRestaurant;
	private City mCity;

	@Override
	public void onEndElement(String currentPath, String uri, String localName) {
		super.onEndElement(currentPath, uri, localName);
		if ("/response/promotion/photo/img".equalsIgnoreCase(currentPath)) {
			// The avatar img's text becomes its URL. Width and height attributes are read only for
			// images under photos, not for this one.
			mImageResource.setURL(localName);
			mPhoto.add(mImageResource);
		} else if ("/response/promotion/user".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setUser(mUser);
		} else if ("/response/promotion/user/name"
				.equalsIgnoreCase(currentPath)) {
			mUser.setDisplayName(localName);
		} else if ("/response/promotion/title".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setTitle(localName);
		} else if ("/response/promotion/type".equalsIgnoreCase(currentPath)) {
			// The field list is attached when type closes, after each input has appended its Field
			// at its own end.
			mPromotionTypes.setListField(listField);
			mPromotionItem.setPromotionTypes(mPromotionTypes);
		} else if ("/response/promotion/type/input"
				.equalsIgnoreCase(currentPath)) {
			mField.setValue(localName);
			// Appending at the input end keeps the fields in the order the inputs appear.
			listField.add(mField);
		} else if ("/response/promotion/enddate".equalsIgnoreCase(currentPath)) {
			// Both dates are stored as the raw element text with no parsing.
			mPromotionItem.setPromotionEndDate(localName);
		} else if ("/response/promotion/startdate"
				.equalsIgnoreCase(currentPath)) {
			mPromotionItem.setPromotionStartDate(localName);
		} else if ("/response/promotion/photo".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setPromotionAvatar(mPhoto);
		} else if ("/response/promotion/photos".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setListPhoto(listPhoto);
		} else if ("/response/promotion/photos/photo"
				.equalsIgnoreCase(currentPath)) {
			// Appended when the photo closes, after its img children have added their images.
			listPhoto.add(mPhoto);
		} else if ("/response/promotion/photos/photo/img"
				.equalsIgnoreCase(currentPath)) {
			mImageResource.setURL(localName);
			mPhoto.add(mImageResource);
		} else if ("/response/promotion/shortdesc"
				.equalsIgnoreCase(currentPath)) {
			mPromotionItem.setShortDescription(localName);
		} else if ("/response/promotion/res/name"
				.equalsIgnoreCase(currentPath)) {
			mRestaurant.setName(localName);
		} else if ("/response/promotion/description"
				.equalsIgnoreCase(currentPath)) {
			// Both description and desc feed setDescription, so if both appear, the one that
			// closes later wins.
			mPromotionItem.setDescription(localName);
		} else if ("/response/promotion/desc".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setDescription(localName);
		} else if ("/response/promotion/res".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setRestaurant(mRestaurant);
		} else if ("/response/promotion/res/name"
				.equalsIgnoreCase(currentPath)) {
			mRestaurant.setName(localName);
		} else if ("/response/promotion/res/address"
				.equalsIgnoreCase(currentPath)) {
			mRestaurant.setAddress(localName);
		} else if ("/response/promotion/res/city"
				.equalsIgnoreCase(currentPath)) {
			// The city is linked when its element closes, after its id attribute has been set on
			// mCity.
			mRestaurant.setCity(mCity);
		}
	}

	@Override
	public void onAttribute(String currentPath, String uri, String value) {
		super.onAttribute(currentPath, uri, value);
		// Promotion id
		if ("/response/promotion/@id".equalsIgnoreCase(currentPath)) {
			mPromotionItem.setPromotionId(value);
		}
		// User
		else if ("/response/promotion/user/@id".equalsIgnoreCase(currentPath)) {
			mUser.setId(value);
		}
		// Promotion type
		else if ("/response/promotion/type/@id".equalsIgnoreCase(currentPath)) {
			mPromotionTypes.setId(value);
		} else if ("/response/promotion/type/@name"
				.equalsIgnoreCase(currentPath)) {
			mPromotionTypes.setName(value);
		}
		// Field
		else if ("/response/promotion/type/input/@id"
				.equalsIgnoreCase(currentPath)) {
			mField.setId(value);
		} else if ("/response/promotion/type/input/@code"
				.equalsIgnoreCase(currentPath)) {
			mField.setCode(value);
		} else if ("/response/promotion/type/input/@name"
				.equalsIgnoreCase(currentPath)) {
			mField.setName(value);
		} else if ("/response/promotion/type/input/@type"
				.equalsIgnoreCase(currentPath)) {
			mField.setType(value);
		} else if ("/response/promotion/type/input/@placeholder"
				.equalsIgnoreCase(currentPath)) {
			mField.setPlaceHolder(value);
		}
		// Photos
		else if ("/response/promotion/photos/photo/@id"
				.equalsIgnoreCase(currentPath)) {
			mPhoto.setId(value);
		} else if ("/response/promotion/photos/photo/img/@width"
				.equalsIgnoreCase(currentPath)) {
			// The width goes to both setWidth overloads, first parsed as a float and then as the
			// raw string. A non-numeric width throws NumberFormatException before the string call;
			// the height below follows the same rule.
			mImageResource.setWidth(Float.parseFloat(value));
			mImageResource.setWidth(value);
		} else if ("/response/promotion/photos/photo/img/@height"
				.equalsIgnoreCase(currentPath)) {
			mImageResource.setHeight(Float.parseFloat(value));
			mImageResource.setHeight(value);
		}
		// Promotion
		else if ("/response/promotion/views/@totalcount"
				.equalsIgnoreCase(currentPath)) {
			// Matching is case-insensitive, so a totalCount attribute also lands here. A
			// non-numeric value makes parseInt throw.
			mPromotionItem.setViewTotalCount(Integer.parseInt(value));
		}
		// Restaurant
		else if ("/response/promotion/res/@id".equalsIgnoreCase(currentPath)) {
			mRestaurant.setId(value);
		} else if ("/response/promotion/res/city/@id"
				.equalsIgnoreCase(currentPath)) {
			mCity.setId(value);
		}
		else if ("/response/promotion/photo/@id"
				.equalsIgnoreCase(currentPath)) {
			mPhoto.setId(value);
		}
	}

	@Override
	public void onStartElement(String currentPath, String uri) {
		super.onStartElement(currentPath, uri);

		if ("/response/promotion".equalsIgnoreCase(currentPath)) {
			mPromotionItem = new PromotionItem();
		} else if ("/response/promotion/user".equalsIgnoreCase(currentPath)) {
			mUser = new User();
		} else if ("/response/promotion/type".equalsIgnoreCase(currentPath)) {
			mPromotionTypes = new PromotionTypes();
			// The field list is recreated with each type element, so inputs from one type never
			// carry into another.
			listField = new ArrayList<Field>();
		} else if ("/response/promotion/type/input"
				.equalsIgnoreCase(currentPath)) {
			mField = new Field();
		} else if ("/response/promotion/photo".equalsIgnoreCase(currentPath)) {
			mPhoto = new Photo();
		} else if ("/response/promotion/photo/img"
				.equalsIgnoreCase(currentPath)) {
			mImageResource = new ImageResource();
		} else if ("/response/promotion/photos".equalsIgnoreCase(currentPath)) {
			listPhoto = new ArrayList<Photo>();
		} else if ("/response/promotion/photos/photo"
				.equalsIgnoreCase(currentPath)) {
			mPhoto = new Photo();
		} else if ("/response/promotion/photos/photo/img"
				.equalsIgnoreCase(currentPath)) {
			mImageResource = new ImageResource();
		} else if ("/response/promotion/res".equalsIgnoreCase(currentPath)) {
			mRestaurant = new Restaurant();
		} else if ("/response/promotion/res/city"
				.equalsIgnoreCase(currentPath)) {
			mCity = new City();
		}
	}

	public PromotionItem getPromotionItem() {
		return mPromotionItem;
	}
}
