/*
 * Collects album photos from parser events. The start of each photo element creates a Photo, and
 * nested user and img starts create a User and an ImageResource. Attributes and child texts fill
 * the current objects, and the photo end appends it to listPhotoAlbum. Each event goes to at most
 * one branch of an if-else chain, and unmatched paths fall through to the base class.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;

public class RestaurantAlbumPhotoResponse extends TNBaseResponse {
	private Photo photo;
	private User user;
	private ImageResource image;
	/**
	 * The list is created in the constructor, so the getter never returns null, even before any
	 * parsing.
	 */
	private ArrayList<Photo> listPhotoAlbum;

	public RestaurantAlbumPhotoResponse() {
		super();
		listPhotoAlbum = new ArrayList<Photo>();
	}

	public ArrayList<Photo> getListPhotoAlbum() {
		return listPhotoAlbum;
	}

	@Override
	protected String getPrefixPath() {
		return RESPONSE_PHOTOS;
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		if (mapPath(getPrefixPath(), startElement)) {
			photo = new Photo();
		} else if (mapKey("/user", startElement)) {
			user = new User();
		} else if (mapKey("/img", startElement)) {
			image = new ImageResource();
		} else {
			super.onStartElement(startElement, localName);
		}

	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {

		// Every branch writes into the photo, user or image field set by the last matching start
		// event. An attribute that arrives before its start leaves a null field, and the setter
		// then throws.
		if (mapKey("/@id", attributePath)) {
			photo.setId(attributeValue);
		} else if (mapKey("/@type", attributePath)) {
			photo.setPhotoType(attributeValue);
		} else if (mapKey("/@VideoType", attributePath)) {
			photo.setPhotoVideoType(attributeValue);
		} else if (mapKey("/@VideoId", attributePath)) {
			photo.setPhotoVideoId(attributeValue);
		} else if (mapKey("/@URI", attributePath)) {
			photo.setPhotoVideoURI(attributeValue);
		} else if (mapKey("/user/@id", attributePath)) {
			user.setId(attributeValue);
		} else if (mapKey("/img/@width", attributePath)) {
			image.setWidth(Float.parseFloat(attributeValue));
		} else if (mapKey("/img/@height", attributePath)) {
			image.setHeight(Float.parseFloat(attributeValue));
		} else if (mapKey("/likes/@numCountNotShow", attributePath)) {
			// These counts use Integer.parseInt, so text like "1.5", an empty string or null
			// throws NumberFormatException.
			photo.setPhotoLike(Integer.parseInt(attributeValue));
		} else if (mapKey("/comments/@numCountNotShow", attributePath)) {
			photo.setPhotoComment(Integer.parseInt(attributeValue));
		} else {
			super.onAttribute(attributePath, localName, attributeValue);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// The prefix check comes first in the chain, so the end of the photo element itself
		// appends the finished Photo to the list.
		if (mapPath(getPrefixPath(), endElement)) {
			listPhotoAlbum.add(photo);
		} else if (mapKey("/date", endElement)) {
			photo.setPostDate(innerText);
		} else if (mapKey("/user", endElement)) {
			photo.setPostUser(user);
		} else if (mapKey("/user/name", endElement)) {
			user.setDisplayName(innerText);
		} else if (mapKey("/img", endElement)) {
			image.setURL(innerText);
			photo.add(image);
		} else if (mapKey("/title", endElement)) {
			photo.setPostTitle(innerText);
		} else if (mapKey("/album", endElement)) {
			photo.setCategory(innerText);
		} else if (mapKey("/userlike", endElement)) {
			// The flag is set to true only when a userlike element is present. This code never
			// sets it to false, so an absent element leaves whatever value Photo starts with.
			photo.setUserLike(true);
		} else {
			super.onEndElement(endElement, localName, innerText);
		}
	}
}
