package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A place on the user's wish list.
 */
public class WantedRestaurant implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int likeCount;
    private int reviewCount;
    private int photoCount;
    private String discount;
    private Photo photo;
    private String name;
    private String address;
    private String categories;
    private RatingModel ratingModel;
    private boolean offer;
    private boolean promotion;

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setRatingModel(RatingModel ratingModel) {
        this.ratingModel = ratingModel;
    }

    public void setOffer(boolean offer) {
        this.offer = offer;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }
}
