/*
 * Builds a list of Video objects from parser callbacks. A start event at the video prefix creates
 * a Video, and nested user, photo and img starts create the User, Photo and ImageResource it will
 * hold. Attribute events fill whichever object is current, and the end of the video element
 * appends it to the list. The Photo and ImageResource fields are shared between a video's own
 * photo and its user's photo, so each new start replaces the previous instance. Any path not
 * matched here falls through to the base class.
 */
package com.pellavio.tablenow.responses;

import android.support.annotation.NonNull;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;

import java.util.ArrayList;
import java.util.List;

public class ResVideoListResponse extends TNBaseResponse {

	/**
	 * These fields are objects under construction and are not cleared after being attached, so a
	 * later start event replaces the field, while the object already attached keeps its data.
	 */
	private Video mVideo;
	private Photo mPhoto;
	private ImageResource mImageResource;
	private User user;
	/**
	 * The list is final and created once, and the getter returns it directly, so callers holding
	 * it see items appended by later end events.
	 */
	@NonNull
	private final List<Video> mListItem = new ArrayList<Video>();

	public ResVideoListResponse() {
		super();
	}

	public List<Video> getListRestaurantVideos() {
		return mListItem;
	}

	@Override
	protected String getPrefixPath() {
		return RESPONSE_VIDEO;
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		// The if-else chain sends each start element to at most one branch, and the first matching
		// path wins, so moving a branch can change which object gets created.
		if (mapPath(getPrefixPath(), startElement)) {
			mVideo = new Video();
		} else if (mapKey("/user", startElement)) {
			user = new User();
		} else if (mapKey("/user/photo", startElement)) {
			mPhoto = new Photo();
		} else if (mapKey("/user/photo/img", startElement)) {
			mImageResource = new ImageResource();
		} else if (mapKey("/photo", startElement)) {
			mPhoto = new Photo();
		} else if (mapKey("/photo/img", startElement)) {
			mImageResource = new ImageResource();
		} else {
			super.onStartElement(startElement, localName);
		}
	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {
		// The video attributes write into mVideo, so they assume the prefix start has already run;
		// otherwise mVideo is null and the setter throws.
		if (mapKey("/@id", attributePath)) {
			mVideo.setId(attributeValue);
		} else if (mapKey("/@uri", attributePath)) {
			mVideo.setURL(attributeValue);
		} else if (mapKey("/@Type", attributePath)) {
			mVideo.setTypeVideo(attributeValue);
		} else if (mapKey("/user/@id", attributePath)) {
			user.setId(attributeValue);
		} else if (mapKey("/user/@status", attributePath)) {
			user.setStatus(attributeValue);
		} else if (mapKey("/photo/img/@width", attributePath)) {
			// Float.parseFloat throws NumberFormatException for non-numeric text such as "auto",
			// and NullPointerException for null. Neither exception is caught here, so it
			// propagates out of the callback.
			mImageResource.setWidth(Float.parseFloat(attributeValue));
		} else if (mapKey("/photo/img/@height", attributePath)) {
			mImageResource.setHeight(Float.parseFloat(attributeValue));
		} else if (mapKey("/user/photo/img/@width", attributePath)) {
			mImageResource.setWidth(Float.parseFloat(attributeValue));
		} else if (mapKey("/user/photo/img/@height", attributePath)) {
			mImageResource.setHeight(Float.parseFloat(attributeValue));
		} else if (mapKey("/review/@Id", attributePath)) {
			mVideo.setReviewId(attributeValue);
		} else if (mapKey("/review/@Type", attributePath)) {
			mVideo.setReviewType(attributeValue);
		} else {
			super.onAttribute(attributePath, localName, attributeValue);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// An img end sets the URL from the element text and adds the image to the current Photo.
		// With two img children of widths 100 and 200, the Photo receives two ImageResources in
		// document order.
		if (mapKey("/photo/img", endElement)) {
			mImageResource.setURL(innerText);
			mPhoto.add(mImageResource);
		} else if (mapKey("/photo", endElement)) {
			mVideo.setPhoto(mPhoto);
		} else if (mapKey("/title", endElement)) {
			mVideo.setTitle(innerText);
		} else if (mapKey("/date", endElement)) {
			mVideo.setDate(innerText);
		} else if (mapKey("/user", endElement)) {
			// In XML, child elements such as name and photo close before user does, so the User
			// already has its name and photo when it is attached to the video.
			mVideo.setUser(user);
		} else if (mapKey("/user/name", endElement)) {
			user.setDisplayName(innerText);
		} else if (mapKey("/user/photo", endElement)) {
			user.setPhoto(mPhoto);
		} else if (mapKey("/user/photo/img", endElement)) {
			mImageResource.setURL(innerText);
			mPhoto.add(mImageResource);
		} else if (mapPath(getPrefixPath(), endElement)) {
			// A video is appended only when its element closes, so a video whose end event never
			// arrives is left out of the list.
			mListItem.add(mVideo);
		} else {
			super.onEndElement(endElement, localName, innerText);
		}
	}
}
