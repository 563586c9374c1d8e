/*
 * Collects an id and title for each article from streamed XML callbacks: a new item at each
 * opening article element, its id from an attribute, its title from text, and the item appended
 * when the article closes. Root attributes give the paging values.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public class OtherArticleResponse extends CloudResponse {
	private ArticleItem articleItem = null;

	private List<ArticleItem> listArticles = new ArrayList<ArticleItem>();
	private int resultCount = 0;

	/**
	 * Defaults mean the getters return "" and 0 when the root lacks these attributes.
	 */
	private String nextItemId = "";

	private int totalCount = 0;

	public List<ArticleItem> getListArticles() {
		return listArticles;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/article/title".equalsIgnoreCase(path)) {
			articleItem.setTitle(text);
		}
		// A separate if, but since the two paths differ, at most one branch runs per call.
		if ("/response/article".equalsIgnoreCase(path)) {
			listArticles.add(articleItem);
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if ("/response/@resultcount".equalsIgnoreCase(path)) {
			// Non-numeric counts are logged and the previous value, 0 by default, is kept.
			try {
				resultCount = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("/response/@totalCount"
				.equalsIgnoreCase(path)) {
			try {
				totalCount = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("/response/@nextItemId"
				.equalsIgnoreCase(path)) {
			nextItemId = value;
		} else if ("/response/article/@id".equalsIgnoreCase(path)) {
			articleItem.setArticleId(value);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/article".equalsIgnoreCase(path)) {
			articleItem = new ArticleItem();
		}
	}

}
