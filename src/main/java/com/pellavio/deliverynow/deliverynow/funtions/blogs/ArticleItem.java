/*
 * Plain mutable holder for one article's fields, filled through setters and read by the detail
 * presenter. getFormatDate is the only accessor that computes its value rather than returning a
 * field.
 */
package com.pellavio.deliverynow.deliverynow.funtions.blogs;

import com.pellavio.common.model.Photo;
import com.pellavio.utils.DateUtils;

public class ArticleItem {

    /**
     * Text fields start as empty strings, so their getters return non-null until a setter passes
     * null. By contrast, photo and url start as null.
     */
    private String articleId = "";
    private String title = "";
    private String articleDate = "";
    private Photo photo;
    private String shortDescription = "";
    private String totalViews = "";
    /**
     * Likes are kept as an int, while view and comment counts are kept as strings.
     */
    private int totalLikes;
    private String totalComment = "";
    /**
     * Exposed through setUserLike and getUserLike rather than under its own name.
     */
    private boolean isUserLike = false;
    private boolean userSave;
    private String description = "";
    private String url;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleDate(String articleDate) {
        this.articleDate = articleDate;
    }

    public String getArticleDate() {
        return articleDate;
    }

    /**
     * The photo field is read and written under the avatar name.
     */
    public void setArticleAvatar(Photo photo) {
        this.photo = photo;
    }

    public Photo getArticleAvatar() {
        return photo;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The singular setter and getter names map to the plural totalViews field.
     */
    public void setTotalView(String totalView) {
        this.totalViews = totalView;
    }

    public String getTotalView() {
        return totalViews;
    }

    public void setTotalLike(int totalLike) {
        this.totalLikes = totalLike;
    }

    public int getTotalLike() {
        return totalLikes;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public void setUserLike(boolean userLike) {
        isUserLike = userLike;
    }

    public boolean getUserLike() {
        return isUserLike;
    }

    public void setUserSave(boolean userSave) {
        this.userSave = userSave;
    }

    public boolean getUserSave() {
        return userSave;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return url;
    }
    public String getFormatDate(){
        // Parses articleDate with the shared server-date parser and renders it with a 24-hour
        // time. This differs from the date-only text the detail presenter builds.
        return DateUtils.formatLongTime(DateUtils.pareStrDateFromServer(articleDate), "dd/MM/yyyy HH:mm:ss");
    }
}
