/*
 * Builds a list of keyword entries from a streamed XML response. The callbacks get slash-joined
 * paths, with attributes written as "@name" and compared ignoring case. A "response" start creates
 * a fresh list, and each "item" start creates an entry. The item's id, class and cityId attributes
 * fill that entry, and its end sets the text value and appends it.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.KeywordInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordResponse extends CloudResponse {
	private List<KeywordInfo> listKeywordInfo;
	private KeywordInfo keywordInfo;

	/**
	 * Null until a "response" element has started, and each new "response" start replaces the
	 * list.
	 */
	public List<KeywordInfo> getListKeywordInfo() {
		return listKeywordInfo;
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);

		// Item attributes must come after the item's start, because they write to the entry
		// created there.
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			keywordInfo.setId(value);
		} else if ("/response/item/@class".equalsIgnoreCase(path)) {
			keywordInfo.setKeywordClass(value);
		}
		else if ("/response/item/@cityId".equalsIgnoreCase(path))
		{
			keywordInfo.setCityId(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);
		if ("/response/item".equalsIgnoreCase(path)) {
			keywordInfo.setValue(value);
			listKeywordInfo.add(keywordInfo);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response".equalsIgnoreCase(path)) {
			listKeywordInfo = new ArrayList<>();
		} else if ("/response/item".equalsIgnoreCase(path)) {
			keywordInfo = new KeywordInfo();
		}
	}
}
