/*
 * Holds one campaign vendor place as a Serializable bean: descriptive fields plus a distance
 * derived on demand. caculateDistance measures from a reference Location to this place's position
 * and stores the result in fDistance. getDistanceText formats that value for display, and
 * getDistanceValue returns it as a number for comparison. convertToResDeli copies part of the
 * place into a ResDelivery. VendorListPresenter sets campaignId on each place as pages arrive.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.location.Location;

import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.tablenow.models.TableBooking;

import java.io.Serializable;

public class VendorPlace implements Serializable {
    private String id;
    private Photo photo;
    private String name;
    private String address;
    private int totalUserCheckedIn;
    private int totalReview;
    private int totalPhoto;
    private Delivery delivery;
    private Position location;
    private String resType;
    private String categories;
    private TableBooking tableBooking;
    private RatingModel ratingModel;
    private int status;
    private String operatingColor;
    private String campaignId;
    private boolean unlocked;
    /**
     * Rebuilt on every getDistanceText call from fDistance, so it only caches the most recent
     * text.
     */
    private String currentDistance;
    /**
     * A boxed Float, so null means no distance has been computed yet.
     */
    private Float fDistance;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotalUserCheckedIn() {
        return totalUserCheckedIn;
    }

    public void setTotalUserCheckedIn(int totalUserCheckedIn) {
        this.totalUserCheckedIn = totalUserCheckedIn;
    }

    public int getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(int totalReview) {
        this.totalReview = totalReview;
    }

    public int getTotalPhoto() {
        return totalPhoto;
    }

    public void setTotalPhoto(int totalPhoto) {
        this.totalPhoto = totalPhoto;
    }

    public Position getLocation() {
        return location;
    }

    public void setLocation(Position location) {
        this.location = location;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public RatingModel getRatingModel() {
        return ratingModel;
    }

    public void setRatingModel(RatingModel ratingModel) {
        this.ratingModel = ratingModel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * Always returns false, whatever the status.
     */
    public boolean showHightLight() {
        return false;
    }

    /**
     * True only for status 3 or 4; any other value, including the default 0, returns false.
     */
    public boolean showClose() {
        return getStatus() == 4 || getStatus() == 3;
    }

    public String getOperatingColor() {
        return operatingColor;
    }

    public void setOperatingColor(String operatingColor) {
        this.operatingColor = operatingColor;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * Does nothing if either the reference or this place's position is null, and any earlier
     * fDistance is kept. Location.distanceTo returns metres. The provider string "resLoc" is only
     * a label for the temporary Location.
     */
    public void caculateDistance(Location refLoc) {
        if (refLoc != null && location != null) {
            Location resLoc = new Location("resLoc");
            resLoc.setLatitude(location.getLat());
            resLoc.setLongitude(location.getLng());
            fDistance = resLoc.distanceTo(refLoc);
        }
    }

    /**
     * The unit is chosen before rounding. For example, 1534.6 m gives "1.5km", 999.6 m rounds to
     * 1000 and gives "1000m", and 42.3 m gives "42m". String.format uses the default locale, so
     * the decimal separator can be a comma. If no distance has been computed, it returns "".
     */
    public String getDistanceText() {
        if (fDistance != null) {
            if (fDistance >= 1000) {
                currentDistance = String.format("%.1fkm", fDistance / 1000f);
            } else {
                currentDistance = String.format("%dm", Math.round(fDistance));
            }
        } else {
            currentDistance = "";
        }
        return currentDistance;
    }

    public float getDistanceValue() {
        // Without a computed distance the place counts as farthest away.
        return fDistance != null ? fDistance : Float.MAX_VALUE;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Copies id, name, address, photo, categories and position. The delivery id is set only when
     * delivery is non-null. Rating, status, booking and the counts are not carried over.
     */
    public ResDelivery convertToResDeli() {
        ResDelivery resDelivery = new ResDelivery();
        resDelivery.setId(getId());
        resDelivery.setName(getName());
        resDelivery.setAddress(getAddress());
        resDelivery.setPhoto(getPhoto());
        resDelivery.setCategories(getCategories());
        resDelivery.setPosition(getLocation());
        if (getDelivery() != null) resDelivery.setDeliveryId(getDelivery().getDeliveryId());
        return resDelivery;
    }
}
