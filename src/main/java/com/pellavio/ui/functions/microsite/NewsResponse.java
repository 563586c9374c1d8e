/*
 * Builds the list of news posts from an XML response through path-based parser callbacks. A start
 * element creates a fresh post, photo list, photo or image. Attributes fill the current object,
 * and the end element attaches it to its parent. Paging values on the root go to the inherited
 * setters. Every path match ignores case.
 */
package com.pellavio.ui.functions.microsite;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.News;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsResponse extends CloudResponse {
	private List<News> newsList = new ArrayList<News>();
	/**
	 * These hold the objects currently being built and are shared across callbacks. Each attribute
	 * or end handler needs its start element to have come first, or it writes to a null or stale
	 * object.
	 */
	private News news;
	private ArrayList<Photo> photos;
	private Photo photo;
	private ImageResource imageResource;

	public NewsResponse() {
		super();
	}


	public List<News> getNewsList() {
		return newsList;
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if (("/response/post").equalsIgnoreCase(path)) {
			news = new News();
		}else if(("/response/post/photos").equalsIgnoreCase(path)){
			photos = new ArrayList<Photo>();
		}else if(("/response/post/photos/photo").equalsIgnoreCase(path)){
			photo = new Photo();
		}else if(("/response/post/photos/photo/img").equalsIgnoreCase(path)){
			imageResource = new ImageResource();
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if (("/response/@totalcount").equalsIgnoreCase(path)) {
			setTotalCount(NumberParseUtils.newInstance().parseInt(value));
		} else if (("/response/@nextItemId").equalsIgnoreCase(path)) {
			setNextItemId(value);
		}  else if (("/response/@resultCount").equalsIgnoreCase(path)) {
			setResultCount(NumberParseUtils.newInstance().parseInt(value));
		} else if (("/response/post/@id").equalsIgnoreCase(path)) {
			news.setId(value);
		}else if (("/response/post/photos/photo/img/@width").equalsIgnoreCase(path)) {
			imageResource.setWidth(value);
		}else if (("/response/post/photos/photo/img/@height").equalsIgnoreCase(path)) {
			imageResource.setHeight(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);

		if (("/response/post").equalsIgnoreCase(path)) {
			// A post is added only at its end tag. The news field is then reused by the next
			// post's start.
			newsList.add(news);
		} else if (("/response/post/account/photo/img").equalsIgnoreCase(path)) {
			// The avatar path runs under account, not photos, so no image resource is created for
			// it.
			news.setAvatar(value);
		} else if (("/response/post/account/name").equalsIgnoreCase(path)) {
			news.setName(value);
		} else if (("/response/post/date").equalsIgnoreCase(path)) {
			news.setNewsDate(value);
		} else if (("/response/post/text").equalsIgnoreCase(path)) {
			news.setNewsContent(value);
		} else if (("/response/post/photos").equalsIgnoreCase(path)) {
			// The photo list is attached at its end tag, after all of its photo children have been
			// added.
			news.setPhotos(photos);
		} else if (("/response/post/photos/photo").equalsIgnoreCase(path)) {
			photos.add(photo);
		} else if (("/response/post/photos/photo/img").equalsIgnoreCase(path)) {
			// Width and height were already set from attributes at the start tag. The URL is the
			// element's text and is set only here, just before the image joins the current photo.
			imageResource.setURL(value);
			photo.add(imageResource);
		}
	}
}
