/*
 * Builds a list of hashtags from an XML response that is read through path-based callbacks from
 * CloudResponse. The start of each /response/hashtag element creates a new HashTag. Its id
 * attribute is set on it, and its end tag adds its text value and appends it to the list. The
 * resultcount attribute on the root is parsed separately and reported by getResultCount.
 */
package com.pellavio.ui.functions.post.review.model;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ListHashTagResponse extends CloudResponse {
	private List<HashTag> listHashTag;
	/**
	 * The tag being built; it is replaced at each hashtag start element, so attribute and end
	 * callbacks rely on a start for the same element having come first.
	 */
	private HashTag hashTag;
	/**
	 * Stays 0 if the response carries no resultcount attribute.
	 */
	private int resultCount = 0;

	public ListHashTagResponse() {
		super();
		// Starts empty so getListHashTag returns an empty list, not null, when no hashtags are
		// parsed.
		listHashTag = new ArrayList<HashTag>();
	}

	@Override
	public void onStartElement(String currentPath, String tagName) {
		// The superclass is called first so it can handle the paths it knows about before this
		// class checks for hashtag elements.
		super.onStartElement(currentPath, tagName);
		if ("/response/hashtag".equalsIgnoreCase(currentPath))
			hashTag = new HashTag();
	}

	@Override
	public void onAttribute(String currentPath, String attrName,
			String attrValue) {
		super.onAttribute(currentPath, attrName, attrValue);
		if ("/response/hashtag/@id".equalsIgnoreCase(currentPath)) {
			hashTag.setId(attrValue);
		} else if ("/response/@resultcount".equalsIgnoreCase(currentPath)) {
			// Parsed through NumberParseUtils, so the result for a missing or badly formed number
			// is whatever that helper returns.
			resultCount = NumberParseUtils.newInstance().parseInt(attrValue);
		}
	}

	@Override
	public void onEndElement(String currentPath, String tagName, String value) {
		super.onEndElement(currentPath, tagName, value);
		if ("/response/hashtag".equalsIgnoreCase(currentPath)) {
			// The element's text becomes the tag value when the element closes, then the tag is
			// added. Each hashtag element therefore adds one entry, duplicates included.
			hashTag.setValue(value);
			listHashTag.add(hashTag);
		}
	}

	public List<HashTag> getListHashTag() {
		return listHashTag;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

}
