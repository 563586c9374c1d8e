/*
 * Takes the new restaurant's id and album id from attributes of the res element; the start and end
 * callbacks just defer to the superclass.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PostNewRestaurantResponse extends CloudResponse {

	private String restaurantId;
	private String albumId;

	public String getRestaurantId() {
		return this.restaurantId;
	}

	public String getAlbumId() {
		return this.albumId;
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		// Each value stays null unless its attribute appears. Because case is ignored, a path such
		// as /response/res/@albumid matches the AlbumId branch.
		if ("/response/res/@id"
				.equalsIgnoreCase(tagPath)) {
			this.restaurantId = tagValue;
		} else if ("/response/res/@AlbumId"
				.equalsIgnoreCase(tagPath)) {
			this.albumId = tagValue;
		}
	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
	}

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
	}
}
