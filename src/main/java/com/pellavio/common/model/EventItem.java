/*
 * Mutable event model that links a RestaurantEvent and an ImageResource to a title, date,
 * description, summary, registration and review-requirement strings, and registered and expired
 * flags. String fields start empty and flags start false, so getters return empty text rather than
 * null unless a setter is given null. The image and the restaurant event start null.
 */
package com.pellavio.common.model;

public class EventItem {
    private String eventId = "";
    private String title = "";
    private String eventDate = "";
    private String description = "";
    private String summary = "";
    private boolean isRegistered = false;
    private boolean isExpired = false;
    private String userRegister = "";
    private String reviewRequire = "";
    private ImageResource mImageResource;

    private RestaurantEvent restaurantEvent;


    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventTitle(String title) {
        this.title = title;
    }

    public String getEventTitle() {
        return this.title;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventDate() {
        return this.eventDate;
    }

    public void setResEvent(RestaurantEvent res) {
        this.restaurantEvent = res;
    }

    public RestaurantEvent getResEvent() {
        return this.restaurantEvent;
    }

    public void setDescription(String des) {
        description = des;
    }

    public String getDescription() {
        return this.description;
    }

    public void setImageResource(ImageResource imgrs) {
        this.mImageResource = imgrs;
    }

    public ImageResource getImageResource() {
        return mImageResource;
    }

    /**
     * Sets the flag read by isRegistered; the setter and getter use different names.
     */
    public void setRegisterStatus(boolean isRegist) {
        this.isRegistered = isRegist;
    }

    public boolean isRegistered() {
        return this.isRegistered;
    }

    /**
     * userRegister is a string kept apart from the registered flag; nothing here keeps the two in
     * step.
     */
    public void setUserRegister(String userRegis) {
        this.userRegister = userRegis;
    }

    public String getUserRegister() {
        return this.userRegister;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    /*---get SET review require*/
    public void setReviewRequire(String value) {
        this.reviewRequire = value;
    }

    public String getReviewRequire() {
        return this.reviewRequire;
    }

}
