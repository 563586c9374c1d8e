/*
 * Reads a single video from an XML response. Start events create the Video and its User, plus a
 * Photo with an ImageResource for either the video's own thumbnail or the user's avatar; attribute
 * and end events fill whichever object is current. Closing elements attach children upward: img to
 * photo, photo to video or user, and user to video. The image and photo fields are shared by both
 * photo paths, so each holds the right object only between its own start and end events. Paging
 * attributes on the root feed the overridden count and next-item getters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;

public class VideoDetailResponse extends CloudResponse {

	private Video mVideo;
	private ImageResource mImageResource;
	private Photo mPhoto;
	private User user;
	private int resultCount;
	/**
	 * Defaults to an empty string, so the getter returns "" rather than null when the response has
	 * no nextitemid attribute.
	 */
	private String nextItemId = "";
	private int totalCount;

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	public Video getVideo() {
		return mVideo;
	}

	@Override
	public void onAttribute(String xpath, String xpathOrginal, String value) {
		super.onAttribute(xpath, xpathOrginal, value);

		// Video attributes need the /response/video start first, because mVideo is created there.
		if ("/response/video/@id".equalsIgnoreCase(xpath)) {
			mVideo.setId(value);
		} else if ("/response/video/@uri".equalsIgnoreCase(xpath)) {
			mVideo.setURL(value);
		} else if ("/response/video/user/@id".equalsIgnoreCase(xpath)) {
			user.setId(value);
		} else if ("/response/video/user/@status".equalsIgnoreCase(xpath)) {
			user.setStatus(value);
		} else if ("/response/@resultcount".equalsIgnoreCase(xpath)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextitemid".equalsIgnoreCase(xpath)) {
			nextItemId = value;
		} else if ("/response/@totalcount".equalsIgnoreCase(xpath)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/video/photo/img/@width".equalsIgnoreCase(xpath)) {
			// Width and height are parsed with Float.parseFloat as sent, so "320" becomes 320.0;
			// non-numeric text throws NumberFormatException.
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/video/photo/img/@height".equalsIgnoreCase(xpath)) {
			mImageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/video/user/photo/img/@width".equalsIgnoreCase(xpath)) {
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/video/user/photo/img/@height".equalsIgnoreCase(xpath)) {
			mImageResource.setHeight(Float.parseFloat(value));
		}

	}

	@Override
	public void onStartElement(String xpath, String xpathOriginal) {
		super.onStartElement(xpath, xpathOriginal);
		if ("/response/video".equalsIgnoreCase(xpath)) {
			mVideo = new Video();
		} else if ("/response/video/user".equalsIgnoreCase(xpath)) {

			user = new User();
		} else if ("/response/video/user/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/video/user/photo/img".equalsIgnoreCase(xpath)) {
			mImageResource = new ImageResource();
		} else if ("/response/video/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/video/photo/img".equalsIgnoreCase(xpath)) {
			mImageResource = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String xpath, String xpathOriginal, String value) {
		super.onEndElement(xpath, xpathOriginal, value);
		// The URL is the img element's text, read at the end event, and the image is added to the
		// Photo started most recently.
		if ("/response/video/photo/img".equalsIgnoreCase(xpath)) {
			mImageResource.setURL(value);
			mPhoto.add(mImageResource);
		} else if ("/response/video/photo".equalsIgnoreCase(xpath)) {

			// Ties the thumbnail photo to the video; the avatar path further down hands its photo
			// to the user instead.
			mVideo.setPhoto(mPhoto);
		} else if ("/response/video/title".equalsIgnoreCase(xpath)) {
			mVideo.setTitle(value);
		} else if ("/response/video/date".equalsIgnoreCase(xpath)) {
			mVideo.setDate(value);
		} else if ("/response/video/user".equalsIgnoreCase(xpath)) {
			mVideo.setUser(user);
		} else if ("/response/video/user/name".equalsIgnoreCase(xpath)) {
			user.setDisplayName(value);
		} else if ("/response/video/user/photo".equalsIgnoreCase(xpath)) {
			user.setPhoto(mPhoto);
		} else if ("/response/video/user/photo/img".equalsIgnoreCase(xpath)) {
			mImageResource.setURL(value);
			mPhoto.add(mImageResource);
		}
	}
}
