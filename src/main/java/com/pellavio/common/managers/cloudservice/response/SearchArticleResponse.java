/*
 * Parses one page of article search results from streamed XML callbacks into ArticleItem objects,
 * each with an avatar photo, title, date, short description and view count, plus the page's total
 * count, result count and next item id. onStartElement creates the article, photo and image as
 * their elements open, and onAttribute fills ids and counts. onEndElement then fills text and adds
 * each article to the list when it closes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleResponse extends CloudResponse {
    /**
     * These defaults, an empty next id and zero counts, are returned if the response carries no
     * such attributes.
     */
    private String mNextItemId = "";
    private int mTotalCount = 0;
    private int mResultCount = 0;

    /**
     * Starts empty, so a response with no article elements yields an empty list rather than null.
     */
    private List<ArticleItem> listArticleItems = new ArrayList<ArticleItem>();
    private ArticleItem mArticleItem;
    private Photo mPhoto;
    private ImageResource mImageResource;

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getResultCount() {
        return mResultCount;
    }

    public String getNextItemId() {
        return mNextItemId;
    }

    public List<ArticleItem> getListArticleItems() {
        return listArticleItems;
    }

    @Override
    public void onEndElement(String xpath, String localName, String text) {
        super.onEndElement(xpath, localName, text);

        if ("/response/article".equalsIgnoreCase(xpath)) {
            // Articles are appended at close, after all their children were handled, which keeps
            // document order.
            listArticleItems.add(mArticleItem);
        } else if ("/response/article/photo/img".equalsIgnoreCase(xpath)) {
            mImageResource.setURL(text);
            // The image joins the photo once its URL text is known; the photo becomes the
            // article's avatar when photo closes.
            mPhoto.add(mImageResource);
        } else if ("/response/article/photo".equalsIgnoreCase(xpath)) {
            mArticleItem.setArticleAvatar(mPhoto);
        } else if ("/response/article/title".equalsIgnoreCase(xpath)) {
            mArticleItem.setTitle(text);
        } else if ("/response/article/date".equalsIgnoreCase(xpath)) {
            mArticleItem.setArticleDate(text);
        } else if ("/response/article/shortdesc".equalsIgnoreCase(xpath)) {
            mArticleItem.setShortDescription(text);
        }

    }

    @Override
    public void onAttribute(String xpath, String localName, String value) {
        super.onAttribute(xpath, localName, value);
        if ("/response/@totalcount".equalsIgnoreCase(xpath)) {
            // A non-numeric count makes Integer.parseInt throw NumberFormatException out of this
            // handler.
            mTotalCount = Integer.parseInt(value);
        } else if ("/response/@resultcount".equalsIgnoreCase(xpath)) {
            mResultCount = Integer.parseInt(value);
        } else if ("/response/@nextitemid".equalsIgnoreCase(xpath)) {
            mNextItemId = value;
        } else if ("/response/article/@id".equalsIgnoreCase(xpath)) {
            mArticleItem.setArticleId(value);
        } else if ("/response/article/views/@totalcount".equalsIgnoreCase(xpath)) {
            mArticleItem.setTotalView(value);
        }

    }

    @Override
    public void onStartElement(String xpath, String localName) {
        super.onStartElement(xpath, localName);
        if ("/response/article".equalsIgnoreCase(xpath)) {
            mArticleItem = new ArticleItem();
        } else if ("/response/article/photo".equalsIgnoreCase(xpath)) {
            mPhoto = new Photo();
        } else if ("/response/article/photo/img".equalsIgnoreCase(xpath)) {
            mImageResource = new ImageResource();
        }
    }
}
