/*
 * Collects GroupAdsBanner entries from a banner response. Each /response/banner start creates a
 * banner, and its photo and img children get their own Photo and ImageResource. Attributes fill
 * the banner id and the image size. Closing tags attach image to photo, photo to banner and banner
 * to listAdsBanner, so each object must be opened before any of its children are handled.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class GroupAdsBannerResponse extends CloudResponse {

	private List<GroupAdsBanner> listAdsBanner = new ArrayList<GroupAdsBanner>();
	private GroupAdsBanner adsBanner;
	private Photo mPhoto;
	private ImageResource mImage;

	/**
	 * Returns the live list field itself, not a copy.
	 */
	public List<GroupAdsBanner> getListAdsBanner() {
		return listAdsBanner;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/banner".equalsIgnoreCase(path)) {
			adsBanner = new GroupAdsBanner();
		} else if ("/response/banner/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/banner/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		if ("/response/banner".equalsIgnoreCase(path)) {
			listAdsBanner.add(adsBanner);
		} else if ("/response/banner/photo".equalsIgnoreCase(path)) {
			// The photo is attached when it closes, after all of its img elements have been added.
			adsBanner.setPhoto(mPhoto);
		} else if ("/response/banner/photo/img".equalsIgnoreCase(path)) {
			// mImage must already exist from the img start element; its width and height were set
			// earlier by onAttribute.
			mPhoto.add(mImage);
			mImage.setURL(value);
		} else if ("/response/banner/link".equalsIgnoreCase(path)) {
			adsBanner.setLink(value);
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// Banner attributes assume the banner start element has run; otherwise adsBanner is null
		// or still points to the previous banner.
		if ("/response/banner/@id".equalsIgnoreCase(path)) {
			adsBanner.setId(value);
		} else if ("/response/banner/photo/img/@width".equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/banner/photo/img/@height".equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		}
	}
}
