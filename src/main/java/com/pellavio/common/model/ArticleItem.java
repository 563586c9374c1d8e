/*
 * Data for one article: id, title, raw date string, short and full descriptions, view, like and
 * comment counts, a URL, a photo, and whether the current user liked or saved it. Most text fields
 * start as empty strings, while url and photo start as null. getFormatDate turns the stored raw
 * date into display text through DateUtils.
 */
package com.pellavio.common.model;

import com.pellavio.utils.DateUtils;

public class ArticleItem {

    private String articleId = "";

    private String title = "";

    private String articleDate = "";

    private String shortDescription = "";

    private String totalViews = "";

    /**
     * The like count is an int, while the view and comment counts are kept as strings exactly as
     * they were set.
     */
    private int totalLikes;

    private String totalComment = "";

    private String url;

    private Photo photo;

    private String description = "";
    private boolean isUserLike = false;
    private boolean userSave;


    public void setArticleId(String data) {
        articleId = data;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setTitle(String data) {
        title = data;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleDate(String data) {
        articleDate = data;
    }

    public String getArticleDate() {
        return articleDate;
    }



    /**
     * The avatar accessors and getPhoto read and write the same photo field, so setting the avatar
     * also changes what getPhoto returns.
     */
    public void setArticleAvatar(Photo data) {
        photo = data;
    }

    public Photo getArticleAvatar() {
        return photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setShortDescription(String data) {
        shortDescription = data;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setDescription(String data) {
        description = data;
    }

    public String getDescription() {
        return description;
    }

    public void setTotalView(String data) {
        totalViews = data;
    }

    public String getTotalView() {
        return totalViews;
    }

    public void setTotalLike(int data) {
        totalLikes = data;
    }

    public int getTotalLike() {
        return totalLikes;
    }

    public void setTotalComment(String data) {
        totalComment = data;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public void setUserLike(boolean data) {
        isUserLike = data;
    }

    public boolean getUserLike() {
        return isUserLike;
    }

    public void setUserSave(boolean isUserSave) {
        this.userSave = isUserSave;
    }

    public boolean getUserSave() {
        return userSave;
    }

    public void setUrl(String str){
        this.url = str;
    }

    public String getUrl(){
        return this.url;
    }

    /**
     * Parses articleDate with DateUtils.pareStrDateFromServer, then formats that time value with
     * the pattern day/month/four-digit year followed by 24-hour hours, minutes and seconds. How an
     * empty or unparseable articleDate comes out depends on those two DateUtils methods.
     */
    public String getFormatDate(){
        return DateUtils.formatLongTime(DateUtils.pareStrDateFromServer(articleDate), "dd/MM/yyyy HH:mm:ss");
    }
}
