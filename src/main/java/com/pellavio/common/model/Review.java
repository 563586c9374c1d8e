/*
 * Extends UserAction with the content of one review: title, point text, a RatingModel of
 * per-aspect scores, featured, like and dislike flags, hash tags, translations, an optional video
 * and three answers (person count, cost and come back). Each of the three answers is held both as
 * display text and as an id-name pair. The HASHKEY constants give string keys for review values,
 * and the has checks report whether each pair answer carries a non-empty value.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Review
        extends UserAction implements Serializable {

    public interface HASHKEY {
        String REVIEW_ID = "reviewId";
        String REVIEW_USER = "reviewUser";
        String REVIEW_DATE = "reviewDate";
        String REVIEW_RATING_POINT = "reviewRating";
        String REVIEW_CONTENT = "reviewContent";
        String REVIEW_USERNAME = "reviewUserName";
        String REVIEW_LIKE_COUNT = "reviewLikeCount";
        String REVIEW_COMMENT_COUNT = "reviewCommentCount";
        String REVIEW_CONTENT_TITLE = "reviewContentTitle";
        String REVIEW_CHECKIN_PRICE = "comeback";
        String REVIEW_CHECKIN_PEOPLE_COUNT = "checkInCount";
        String REVIEW_CHECKIN_COMEBACK = "comeback";
    }

    private String reviewTitle;
    private String reviewPoint;
    /**
     * Null until set; the per-aspect scores and text average live in this RatingModel, not in
     * reviewPoint.
     */
    private RatingModel ratingModel;
    private String personCountStr;
    private String costStr;
    private String comebackStr;
    private boolean isFeaturedReview;
    /**
     * Like and dislike are set separately, and setting one does not clear the other.
     */
    private boolean isUserLike = false;
    private boolean isUserDislike = false;
    /**
     * Hash tags and translations start as empty lists, but their setters accept null.
     */
    private List<HashTag> hashTags = new ArrayList<HashTag>();
    private List<Translation> translations = new ArrayList<Translation>();
    private Video video;
    private PairIDName mPersonCount;
    private PairIDName mCost;
    private PairIDName mComeback;

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getReviewPoint() {
        return reviewPoint;
    }

    public void setReviewPoint(String reviewPoint) {
        this.reviewPoint = reviewPoint;
    }

    public RatingModel getRatingModel() {
        return ratingModel;
    }

    public void setRatingModel(RatingModel ratingModel) {
        this.ratingModel = ratingModel;
    }

    public String getPersonCountStr() {
        return personCountStr;
    }

    public void setPersonCountStr(String personCountStr) {
        this.personCountStr = personCountStr;
    }

    public String getCostStr() {
        return costStr;
    }

    public void setCostStr(String costStr) {
        this.costStr = costStr;
    }

    public String getComebackStr() {
        return comebackStr;
    }

    public void setComebackStr(String comebackStr) {
        this.comebackStr = comebackStr;
    }

    public boolean isFeaturedReview() {
        return isFeaturedReview;
    }

    public void setFeaturedReview(boolean featuredReview) {
        isFeaturedReview = featuredReview;
    }

    /**
     * Overrides the like accessors so that they read and write this class's own isUserLike field.
     */
    @Override
    public boolean isUserLike() {
        return isUserLike;
    }

    @Override
    public void setUserLike(boolean userLike) {
        isUserLike = userLike;
    }

    public boolean isUserDislike() {
        return isUserDislike;
    }

    public void setUserDislike(boolean userDislike) {
        isUserDislike = userDislike;
    }

    public List<HashTag> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<HashTag> hashTags) {
        this.hashTags = hashTags;
    }

    public List<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public PairIDName getPersonCount() {
        return mPersonCount;
    }

    public void setPersonCount(PairIDName mPersonCount) {
        this.mPersonCount = mPersonCount;
    }

    public PairIDName getCost() {
        return mCost;
    }

    public void setCost(PairIDName mCost) {
        this.mCost = mCost;
    }

    public PairIDName getComeback() {
        return mComeback;
    }

    public void setComeback(PairIDName mComeback) {
        this.mComeback = mComeback;
    }

    public boolean hasComeBack() {
        // True only when the pair exists and its value is neither null nor empty, so a pair with
        // an id but an empty value counts as absent. The display string comebackStr is not
        // checked; hasCost and hasPerson follow the same rule.
        return mComeback != null && !TextUtils.isEmpty(mComeback.getValue());
    }

    public boolean hasCost() {
        return mCost != null && !TextUtils.isEmpty(mCost.getValue());
    }

    public boolean hasPerson() {
        return mPersonCount != null && !TextUtils.isEmpty(mPersonCount.getValue());
    }

    /**
     * Appends to toString the hashCode of each reflection Field declared by the runtime class. A
     * Field's hash depends only on its declaring class and name, so the appended part is the same
     * for every instance of one class, and any difference between two reviews comes from toString.
     */
    public String getAllFieldToString() {
        StringBuilder result = new StringBuilder();
        result.append(this.toString());
        java.lang.reflect.Field[] fields = this.getClass().getDeclaredFields();
        for (java.lang.reflect.Field field : fields) {
            if (field != null) {
                result.append(field.hashCode());
            }
        }
        return result.toString();
    }
}
