/*
 * Holds summary data for one restaurant: id, name, address, an average point as text, like and
 * review counts, a numeric status, a photo, flags for offer, promotion and card, and a card
 * discount string. Each field stays null, zero or false until its setter runs.
 */
package com.pellavio.common.model;

public class RestaurantItem {

    private String address;
    /**
     * Kept as text, so no parsing or rounding happens here.
     */
    private String averagePoint;
    private String id;
    private int likeCount;
    private int reviewCount;
    /**
     * Stored as a raw integer; this class gives its values no meaning.
     */
    private int status;
    private String name;

    private Photo photo;
    private boolean hasOffer;
    private boolean hasPromotion;
    private String cardDiscount;
    private boolean hasCard;

    public String getAddress() {
        return this.address;
    }

    public String getAveragePoint() {
        return this.averagePoint;
    }

    public String getId() {
        return this.id;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getName() {
        return this.name;
    }

    public Photo getPhoto() {
        return this.photo;
    }

    public int getReviewCount() {
        return this.reviewCount;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean hasOffer() {
        return this.hasOffer;
    }

    public boolean hasPromotion() {
        return this.hasPromotion;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAveragePoint(String averagePoint) {
        this.averagePoint = averagePoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The offer and promotion flags are set through setOffer and setPromotion, while the card flag
     * uses setHasCard, so code filling this object must match each name.
     */
    public void setOffer(boolean yes) {
        this.hasOffer = yes;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setPromotion(boolean yes) {
        this.hasPromotion = yes;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean hasCard() {
        return hasCard;
    }

    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }

    public String getCardDiscount() {
        return cardDiscount;
    }

    public void setCardDiscount(String cardDiscount) {
        this.cardDiscount = cardDiscount;
    }
}
