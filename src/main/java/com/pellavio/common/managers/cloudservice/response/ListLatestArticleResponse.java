/*
 * Builds a flat list of ArticleItem objects from a response whose article elements sit directly
 * under the root. Each item may carry a photo made of several images. onStartElement creates the
 * current article, photo and image in shared fields, and the attribute and end handlers fill and
 * link them. The total count and next item id come from root attributes and are kept in local
 * fields.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class ListLatestArticleResponse extends CloudResponse {

    /**
     * Created eagerly so getListArticleItems returns an empty list rather than null.
     */
    private List<ArticleItem> listArticleItems = new ArrayList<>();

    private ArticleItem articleItem;

    private Photo mPhoto;

    private ImageResource mImageResource;

    /**
     * Filled from root attributes and returned through the overridden getters.
     */
    private int totalCount;

    private String nextItemId;

    public ListLatestArticleResponse() {

    }

    @Override
    public void onEndElement(String stack, String ename, String data) {
        super.onEndElement(stack, ename, data);

        if ("/response/article/photo/img".equalsIgnoreCase(stack)) {
            // Each img end appends its own image to the current photo, so two img children give
            // the photo two entries.
            mImageResource.setURL(data);
            mPhoto.add(mImageResource);
        } else if ("/response/article/photo".equalsIgnoreCase(stack)) {
            // The photo is attached after all of its images have been added.
            articleItem.setArticleAvatar(mPhoto);
        } else if ("/response/article/title".equalsIgnoreCase(stack)) {
            articleItem.setTitle(data);
        } else if ("/response/article/date".equalsIgnoreCase(stack)) {
            articleItem.setArticleDate(data);
        } else if ("/response/article/shortdesc".equalsIgnoreCase(stack)) {
            articleItem.setShortDescription(data);
        } else if ("/response/article".equalsIgnoreCase(stack)) {
            // The item is added only at its close, after title, date, description, id and photo
            // have been set.
            listArticleItems.add(articleItem);
        }

    }

    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);

        if ("/response/article/@id".equalsIgnoreCase(stack)) {
            articleItem.setArticleId(value);
        } else if ("/response/article/views/@totalcount".equalsIgnoreCase(stack)) {
            // The view count is stored as the raw string, without parsing.
            articleItem.setTotalView(value);
        } else if ("/response/@nextitemid".equalsIgnoreCase(stack)) {
            nextItemId = value;
        } else if ("/response/@totalcount".equalsIgnoreCase(stack)) {
            // Integer.parseInt throws NumberFormatException for values such as "" or "10.0".
            totalCount = Integer.parseInt(value);
        } else if ("/response/article/photo/@id".equalsIgnoreCase(stack)) {
            // This needs mPhoto created at the photo start, or it is null or still belongs to the
            // previous article.
            mPhoto.setId(value);
        }
    }

    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

        // A new item per article element keeps fields from leaking between consecutive articles.
        if ("/response/article".equalsIgnoreCase(stack)) {
            articleItem = new ArticleItem();
        } else if ("/response/article/photo".equalsIgnoreCase(stack)) {
            mPhoto = new Photo();
        } else if ("/response/article/photo/img".equalsIgnoreCase(stack)) {
            mImageResource = new ImageResource();
        }
    }

    public List<ArticleItem> getListArticleItems() {
        return listArticleItems;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }
}
