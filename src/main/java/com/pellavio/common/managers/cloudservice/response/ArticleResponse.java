/*
 * Parses a single article from path-keyed parser callbacks. The article element creates the
 * ArticleItem, and child elements and count attributes fill it. A photo element's images are
 * collected into a Photo that becomes the article's avatar, and path matching ignores case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

public class ArticleResponse extends CloudResponse {
	
	private ArticleItem articleItem = null;
	private ImageResource mImageResource;
	private Photo mPhoto;
	
	public ArticleResponse() {
		super();
	}
	
	/**
	 * Returns null until an article element has started.
	 */
	public ArticleItem getArticle(){
		return articleItem;
	}
	
	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);
		
		if("/response/article/title".equalsIgnoreCase(path)){
			articleItem.setTitle(value);
		} else if("/response/article/date".equalsIgnoreCase(path)){
			articleItem.setArticleDate(value);
		} else if("/response/article/photo/img".equalsIgnoreCase(path)){
			mImageResource.setURL(value);
			mPhoto.add(mImageResource);
		} else if("/response/article/photo".equalsIgnoreCase(path)){
			articleItem.setArticleAvatar(mPhoto);
		} else if("/response/article/shortdesc".equalsIgnoreCase(path)){
			articleItem.setShortDescription(value);
		} else if("/response/article/description".equalsIgnoreCase(path)){
			articleItem.setDescription(value);
		} else if("/response/article/userlike".equalsIgnoreCase(path)){
			articleItem.setUserLike(true);
		} else if("/response/article/usersave".equalsIgnoreCase(path)){
			articleItem.setUserSave(true);
		} else if("/response/article/url".equalsIgnoreCase(path)){
			articleItem.setUrl(value);
		}
	}

	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
		if("/response/article/@id".equalsIgnoreCase(path)){
			articleItem.setArticleId(value);
		} else if("/response/article/views/@totalCount".equalsIgnoreCase(path)){
			articleItem.setTotalView(value);
		} else if("/response/article/likes/@totalCount".equalsIgnoreCase(path)){
			articleItem.setTotalLike(NumberParseUtils.newInstance().parseInt(value));
		} else if("/response/article/comments/@totalCount".equalsIgnoreCase(path)){
			articleItem.setTotalComment(value);
		}
	}

	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		
		if("/response/article".equalsIgnoreCase(path)){
			articleItem = new ArticleItem();
		} else if("/response/article/photo".equalsIgnoreCase(path)){
			mPhoto = new Photo();
		} else if("/response/article/photo/img".equalsIgnoreCase(path)){
			mImageResource = new ImageResource();
		} 
	}

}
