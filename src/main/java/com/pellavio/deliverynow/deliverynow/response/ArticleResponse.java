/*
 * Builds one ArticleItem from an XML article response through streamed parser callbacks. The
 * article, its photo and each image object are created when their start element arrives.
 * Attributes fill in the id and counts, and end elements copy text into the article. Each callback
 * first lets CloudResponse handle the event, then matches the full path case-insensitively. The
 * /response/article start must come before any other article callback, since those write into
 * articleItem directly.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.funtions.blogs.ArticleItem;
import com.pellavio.utils.NumberParseUtils;

public class ArticleResponse extends CloudResponse {

    private ArticleItem articleItem=null;


     /**
      * Returns null until a /response/article element has started.
      */
     public ArticleItem getArticle() {
        return articleItem;
    }
    
    @Override
	public void onEndElement(String uri, String name, String value) {
		super.onEndElement(uri, name, value);
		if ("/response/article/title".equalsIgnoreCase(uri)){
            articleItem.setTitle(value);
        }
        else if ("/response/article/date".equalsIgnoreCase(uri)){
            articleItem.setArticleDate(value);
        }
        else if ("/response/article/photo/img".equalsIgnoreCase(uri)){
            mImageResource.setURL(value);
            mPhoto.add(mImageResource);
        }
        else if ("/response/article/photo".equalsIgnoreCase(uri)){
            articleItem.setArticleAvatar(mPhoto);
        }
        else if ("/response/article/shortdesc".equalsIgnoreCase(uri)){
            articleItem.setShortDescription(value);
        }
        else if ("/response/article/description".equalsIgnoreCase(uri)){
            articleItem.setDescription(value);
        }
        else if ("/response/article/userlike".equalsIgnoreCase(uri)){
            articleItem.setUserLike(true);
        }
        else if ("/response/article/usersave".equalsIgnoreCase(uri)){
            articleItem.setUserSave(true);
        }
        else if ("/response/article/url".equalsIgnoreCase(uri)){
            articleItem.setUrl(value);
        }

    }

    @Override
    public void onAttribute(String uri, String name, String value) {
        super.onAttribute(uri, name, value);
        if ("/response/article/@id".equalsIgnoreCase(uri)) {
            articleItem.setArticleId(value);
        }
        else if ("/response/article/views/@totalCount".equalsIgnoreCase(uri)) {
            articleItem.setTotalView(value);
        }
        else if ("/response/article/likes/@totalCount".equalsIgnoreCase(uri)) {
            articleItem.setTotalLike(NumberParseUtils.newInstance().parseInt(value));
        }
        else if ("/response/article/comments/@totalCount".equalsIgnoreCase(uri)) {
            articleItem.setTotalComment(value);
        }
    }



    /**
     * Parser state shared between callbacks: each object is replaced at its photo or img start and
     * read at the matching end.
     */
    private Photo mPhoto;
    private ImageResource mImageResource;

    @Override
    public void onStartElement(String uri, String name) {
        super.onStartElement(uri, name);
        if ("/response/article".equalsIgnoreCase(uri)){
            articleItem=new ArticleItem();
        }else if ("/response/article/photo".equalsIgnoreCase(uri)){
            mPhoto=new Photo();
        }
        else if ("/response/article/photo/img".equalsIgnoreCase(uri)){
            mImageResource=new ImageResource();
        }

    }

}
