/*
 * Builds a list of article categories from a parsed response. It reacts to start, attribute and
 * end callbacks, each keyed on the full element path. onStartElement creates a fresh model object
 * for each category, articles block, article, photo and image, and onAttribute and onEndElement
 * fill whichever object is current. End events attach finished children to their parents. Because
 * the current objects live in shared fields, an element's start callback must run before its
 * attributes and text are handled, or those handlers find a null field.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Article;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.CategoryArticle;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class ListArticleResponse extends CloudResponse {

    /**
     * Created eagerly so that getListCategories returns an empty list, not null, when the response
     * contains no category element.
     */
    private List<CategoryArticle> listCategories = new ArrayList<>();

    private CategoryArticle category;

    private Article article;

    /**
     * Replaced at each articles start, so items from one category never carry over into the next.
     */
    private List<ArticleItem> listArticleItems;

    private ArticleItem articleItem;

    private Photo mPhoto;

    private ImageResource mImageResource;

    public ListArticleResponse() {

    }

    public List<CategoryArticle> getListCategories() {
        return listCategories;
    }

    @Override
    public void onEndElement(String stack, String ename, String data) {
        super.onEndElement(stack, ename, data);

        // Paths are compared ignoring case, so "/Response/Category/Name" also matches this branch.
        if ("/response/category/name".equalsIgnoreCase(stack)) {
            category.setCategoryName(data);
        } else if ("/response/category/articles/article/photo/img".equalsIgnoreCase(stack)) {
            // The URL goes on the image made at this img's start, and the image is then appended
            // to the current photo, so a photo with two img children ends up holding two
            // resources.
            mImageResource.setURL(data);
            mPhoto.add(mImageResource);
        } else if ("/response/category/articles/article/photo".equalsIgnoreCase(stack)) {
            articleItem.setArticleAvatar(mPhoto);
        } else if ("/response/category/articles/article/title".equalsIgnoreCase(stack)) {
            articleItem.setTitle(data);
        } else if ("/response/category/articles/article/date".equalsIgnoreCase(stack)) {
            articleItem.setArticleDate(data);
        } else if ("/response/category/articles/article/shortdesc".equalsIgnoreCase(stack)) {
            articleItem.setShortDescription(data);
        } else if ("/response/category/articles/article".equalsIgnoreCase(stack)) {
            // The same list instance is passed to the article on every article close, so after the
            // last one the article holds every item of the block.
            listArticleItems.add(articleItem);
            article.setArticleList(listArticleItems);
        } else if ("/response/category/articles".equalsIgnoreCase(stack)) {
            // The article is attached only when the articles element closes, after all of its
            // items and attributes are in place.
            category.setArticle(article);
        } else if ("/response/category".equalsIgnoreCase(stack)) {
            // A category joins the result only at its own close, once name, id and articles have
            // been set.
            listCategories.add(category);
        }

    }

    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);

        // Attribute paths end in "/@" plus the attribute name; this one needs the category created
        // at its start, or category is null.
        if ("/response/category/@id".equalsIgnoreCase(stack)) {
            category.setCategoryId(value);
        } else if ("/response/category/articles/@totalcount".equalsIgnoreCase(stack)) {
            article.setTotalCount(value);
        } else if ("/response/category/articles/@resultcount".equalsIgnoreCase(stack)) {
            article.setResultCount(value);
        } else if ("/response/category/articles/@nextitemid".equalsIgnoreCase(stack)) {
            article.setNextItemId(value);
        } else if ("/response/category/articles/article/@id".equalsIgnoreCase(stack)) {
            articleItem.setArticleId(value);
        } else if ("/response/category/articles/article/views/@totalcount".equalsIgnoreCase(stack)) {
            articleItem.setTotalView(value);
        }
    }

    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

        // Each start replaces the current object for that level; the previous object survives only
        // through the parent or list it was added to.
        if ("/response/category".equalsIgnoreCase(stack)) {
            category = new CategoryArticle();
        } else if ("/response/category/articles".equalsIgnoreCase(stack)) {
            listArticleItems = new ArrayList<>();
            article = new Article();
        } else if ("/response/category/articles".equalsIgnoreCase(stack)) {
        } else if ("/response/category/articles/article".equalsIgnoreCase(stack)) {
            articleItem = new ArticleItem();
        } else if ("/response/category/articles/article/photo".equalsIgnoreCase(stack)) {
            mPhoto = new Photo();
        } else if ("/response/category/articles/article/photo/img".equalsIgnoreCase(stack)) {
            mImageResource = new ImageResource();
        }
    }
}
