/*
 * Reads the user's stamp count and a list of stamps. Each stamp may carry an award, and that award
 * may have a photo made of images. Opening /response/stamps allocates the list, and each stamp
 * start creates a Stamp and clears the award. Award, photo and img starts create their objects,
 * and attributes set ids, order, unit type and image sizes. End callbacks link image to photo,
 * photo to award and award to stamp before the stamp joins the list. The stamps element must open
 * before any stamp closes, because the list is null until then.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Award;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Stamp;

import java.util.ArrayList;

public class RestaurantDetailStampResponse extends CloudResponse {
	/**
	 * Stays -1 when the response has no userstamp element, so callers can tell a missing count
	 * from a count of zero.
	 */
	private int userStamp = -1;
	/**
	 * Null until /response/stamps opens or setStamps is called. A second stamps element replaces
	 * it with a new empty list.
	 */
	private ArrayList<Stamp> stamps;
	private Stamp stamp;
	private Photo photo;
	private Award award;
	private ImageResource imageResource;

	public void setUserStamp(int userStamp) {
		this.userStamp = userStamp;
	}

	public int getUserStamp() {
		return userStamp;
	}

	public void setStamps(ArrayList<Stamp> stamps) {
		this.stamps = stamps;
	}

	public ArrayList<Stamp> getStamps() {
		return stamps;
	}

	@Override
	public void onStartElement(String parentPath, String elementName) {
		super.onStartElement(parentPath, elementName);
		if ("/response/stamps".equalsIgnoreCase(parentPath)) {
			stamps = new ArrayList<Stamp>();
		} else if ("/response/stamps/stamp".equalsIgnoreCase(parentPath)) {
			stamp = new Stamp();
			award = null;
		} else if ("/response/stamps/stamp/award"
				.equalsIgnoreCase(parentPath)) {
			award = new Award();
		} else if ("/response/stamps/stamp/award/photo"
				.equalsIgnoreCase(parentPath)) {
			photo = new Photo();
		} else if ("/response/stamps/stamp/award/photo/img"
				.equalsIgnoreCase(parentPath)) {
			imageResource = new ImageResource();
		}
	}

	@Override
	public void onAttribute(String parentPath, String attName, String attValue) {
		super.onAttribute(parentPath, attName, attValue);
		if ("/response/stamps/stamp/@id".equalsIgnoreCase(parentPath)) {
			stamp.setId(attValue);
		} else if ("/response/stamps/stamp/@order"
				.equalsIgnoreCase(parentPath)) {
			// The order attribute is kept as its raw string and is not parsed.
			stamp.setOrder(attValue);
		} else if ("/response/stamps/stamp/unit/@type"
				.equalsIgnoreCase(parentPath)) {
			stamp.setType(attValue);
		} else if ("/response/stamps/stamp/award/@id"
				.equalsIgnoreCase(parentPath)) {
			award.setId(attValue);
		} else if ("/response/stamps/stamp/award/photo/@id"
				.equalsIgnoreCase(parentPath)) {
			photo.setId(attValue);
		} else if ("/response/stamps/stamp/award/photo/img/@width"
				.equalsIgnoreCase(parentPath)) {
			imageResource.setWidth(Float.parseFloat(attValue));
		} else if ("/response/stamps/stamp/award/photo/img/@height"
				.equalsIgnoreCase(parentPath)) {
			imageResource.setHeight(Float.parseFloat(attValue));
		}
	}

	@Override
	public void onEndElement(String parentPath, String elementName, String text) {
		super.onEndElement(parentPath, elementName, text);
		if ("/response/userstamp".equalsIgnoreCase(parentPath)) {
			// Integer.parseInt throws NumberFormatException for empty or non-numeric text.
			userStamp = Integer.parseInt(text);
		} else if ("/response/stamps".equalsIgnoreCase(parentPath)) {
			// Each stamp is added to the list when its own element closes.
		} else if ("/response/stamps/stamp".equalsIgnoreCase(parentPath)) {
			// The award field is cleared when each stamp starts, so a stamp without its own award
			// gets null.
			stamp.setAward(award);
			stamps.add(stamp);
		} else if ("/response/stamps/stamp/unit"
				.equalsIgnoreCase(parentPath)) {
			stamp.setUnit(text);
		} else if ("/response/stamps/stamp/award/title"
				.equalsIgnoreCase(parentPath)) {
			award.setTitle(text);
		} else if ("/response/stamps/stamp/award/photo"
				.equalsIgnoreCase(parentPath)) {
			// Each image was added to the photo when its img closed and set the URL.
			award.setPhoto(photo);
		} else if ("/response/stamps/stamp/award/photo/img"
				.equalsIgnoreCase(parentPath)) {
			imageResource.setURL(text);
			photo.add(imageResource);
		}
	}

}
