/*
 * Builds a BranchDetail from a streamed XML response, matching the full element path of each
 * parser callback case-insensitively. onStartElement creates fresh objects for the brand, its
 * photo, the photo's image and each city; onAttribute fills them from attribute values;
 * onEndElement sets text values and attaches finished children to their parents. An element's
 * start must come before its attributes, and children must close before their parent, because each
 * handler works on objects made by an earlier one.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BranchDetail;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class BranchDetailResponse extends CloudResponse {
	/**
	 * Stays null until /response/brand opens, so getBranchDetail returns null for a response
	 * without a brand element.
	 */
	private BranchDetail brandDetail;
	private BranchDetail.BranchCity city;
	private Photo photo;
	private ImageResource image;
	private ArrayList<BranchDetail.BranchCity> listCity = new ArrayList<BranchDetail.BranchCity>();

	public BranchDetail getBranchDetail() {
		return brandDetail;
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		// Each match replaces the current object, so a handler always works on the most recently
		// opened element of that kind.
		if ("/response/brand".equalsIgnoreCase(path)) {
			brandDetail = new BranchDetail();
		} else if ("/response/brand/photo".equalsIgnoreCase(path)) {
			photo = new Photo();
		} else if ("/response/brand/photo/img".equalsIgnoreCase(path)) {
			image = new ImageResource();
		} else if ("/response/brand/cities/city".equalsIgnoreCase(path)) {
			city = new BranchDetail.BranchCity();
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if ("/response/brand/photo/@id".equalsIgnoreCase(path)) {
			photo.setId(value);
		} else if ("/response/brand/photo/img/@width".equalsIgnoreCase(path)) {
			// Float.parseFloat throws NumberFormatException on a null or non-numeric width, which
			// ends the callback.
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/brand/photo/img/@height".equalsIgnoreCase(path)) {
			image.setHeight(Float.parseFloat(value));
		} else if ("/response/brand/restaurants/@totalcount"
				.equalsIgnoreCase(path)) {
			brandDetail.setResTotalCount(NumberParseUtils.newInstance()
					.parseInt(value));
		} else if ("/response/brand/reviews/@totalcount".equalsIgnoreCase(path)) {
			brandDetail.setRevTotalCount(NumberParseUtils.newInstance()
					.parseInt(value));
		} else if ("/response/brand/photos/@totalcount".equalsIgnoreCase(path)) {
			brandDetail.setPhoTotalCount(NumberParseUtils.newInstance()
					.parseInt(value));
		} else if ("/response/brand/cities/city/@id".equalsIgnoreCase(path)) {
			city.setId(value);
		} else if ("/response/brand/cities/city/@name".equalsIgnoreCase(path)) {
			city.setName(value);
		} else if ("/response/brand/cities/city/@NameEn".equalsIgnoreCase(path)) {
			city.setEnName(value);
		} else if ("/response/brand/cities/city/@totalrestaurants"
				.equalsIgnoreCase(path)) {
			// The total is kept as the raw attribute string, not parsed into a number.
			city.setTotalRes(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/brand/name".equalsIgnoreCase(path)) {
			brandDetail.setName(text);
		} else if ("/response/brand/photo".equalsIgnoreCase(path)) {
			brandDetail.setPhoto(photo);
		} else if ("/response/brand/photo/img".equalsIgnoreCase(path)) {
			// The img text is the URL, so it is only available at end-of-element; the finished
			// image then joins the open photo.
			image.setURL(text);
			photo.add(image);
		} else if ("/response/brand/cities/city".equalsIgnoreCase(path)) {
			listCity.add(city);
		} else if ("/response/brand/cities".equalsIgnoreCase(path)) {
			brandDetail.setListCity(listCity);
		}
	}
}
