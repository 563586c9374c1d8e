/*
 * Serializable list row describing one restaurant. Plain fields hold its identity, photo, counts,
 * position, delivery, status and rating, and a few derived helpers sit on top of them.
 * caculateDistance must be called with a reference location before getDistanceText or
 * getDistanceValue have a value to report. It stores the straight-line distance in metres.
 * showClose checks status against the suspended and closed codes. convertToResDeli copies the
 * subset of fields that a delivery restaurant model needs.
 */
package com.pellavio.common.base.viewmodel;

import android.location.Location;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.tablenow.models.TableBooking;

import java.io.Serializable;

public class GeneralRestaurantItemViewModel extends BaseRvViewModel implements Serializable {
    /**
     * Numeric codes stored in status. showClose tests only the suspended and closed values.
     */
    public final static int STATUS_VERIFED = 2;
    public static final int STATUS_SUSPENDED = 3;// Tạm ngừng hoạt động
    public static final int STATUS_CLOSED = 4;//Đóng cửa vĩnh viễn
    public static final String STATUS_VERIFED_GUEST = "verifed";

    private String id;
    private Photo photo;
    private String name;
    private String address;
    private int totalUserCheckedIn;
    private int totalReview;
    private int totalPhoto;
    private Position location;
    private Delivery delivery;
    private int status;
    private String resType;
    private RatingModel ratingModel;
    private String categories;
    private TableBooking tableBooking;
    private String operatingColor;

    public GeneralRestaurantItemViewModel() {
    }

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
     * Reports a fixed view type for every instance, rather than a value set through the inherited
     * setter.
     */
    @Override
    public int getViewType() {
        return 1041;
    }

    /**
     * Always false at this level.
     */
    public boolean showHightLight() {
        return false;
    }


    /**
     * True only for status 3 or 4. Verified (2) and any other value give false.
     */
    public boolean showClose() {
        return getStatus() == GeneralRestaurantItemViewModel.STATUS_CLOSED || getStatus() == GeneralRestaurantItemViewModel.STATUS_SUSPENDED;
    }

    public String getOperatingColor() {
        return operatingColor;
    }

    public void setOperatingColor(String operatingColor) {
        this.operatingColor = operatingColor;
    }
    /**
     * Distance in metres from the last caculateDistance call. It stays null until a call where
     * both locations are present.
     */
    private Float fDistance;
    private String currentDistance;

    /**
     * Builds an Android Location from the stored latitude and longitude and measures the distance
     * to refLoc. If either location is null, nothing changes, so any earlier distance is kept.
     */
    public void caculateDistance(Location refLoc) {
        if (refLoc != null && this.location != null) {
            Location resLoc = new Location("resLoc");
            resLoc.setLatitude(this.location.getLat());
            resLoc.setLongitude(this.location.getLng());
            this.fDistance = resLoc.distanceTo(refLoc);
        }
    }

    /**
     * Formats the metres value. For example, 1534 gives "1.5km" and 850.4 gives "850m". A value of
     * 999.6 fails the 1000 check and then rounds to "1000m". With no distance the result is an
     * empty string. The decimal mark follows the default locale.
     */
    public String getDistanceText() {
        if (fDistance != null) {
            if (fDistance >= 1000)
                currentDistance = String.format("%.1fkm", fDistance / 1000);
            else
                currentDistance = String.format("%dm", Math.round(fDistance));
        } else
            currentDistance = "";
        return currentDistance;
    }

    /**
     * Returns the metres set by caculateDistance, unboxed to a primitive float.
     */
    public float getDistanceValue() {
        return this.fDistance;
    }

    /**
     * Copies id, name, address, photo, categories and position into a new delivery model.
     * deliveryId is set only when a delivery is attached; otherwise it stays at that model's
     * default.
     */
    public ResDelivery convertToResDeli() {
        ResDelivery resDelivery = new ResDelivery();
        resDelivery.setId(this.getId());
        resDelivery.setName(this.getName());
        resDelivery.setAddress(this.getAddress());
        resDelivery.setPhoto(this.getPhoto());
        resDelivery.setCategories(this.getCategories());
        resDelivery.setPosition(this.getLocation());
        if (this.getDelivery() != null)
            resDelivery.setDeliveryId(this.getDelivery().getDeliveryId());
        return resDelivery;
    }
}
