/*
 * Holds one restaurant entry for a reservation list: id, name, photo, address, Location, rating,
 * booking and operating data, category and offer count. Its two distance methods measure from the
 * stored Location to a given reference on each call and keep no result.
 */
package com.pellavio.tablenow.models;

import android.location.Location;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

import java.util.Locale;

public class TableReservation extends BaseRvViewModel {
    private String id;
    private Photo photo;
    private String name;
    private Location location;
    private String address;
    private RatingOfRes ratingOfRes;
    private TableBooking tableBooking;
    private Operating operating;
    private String resCategory;
    private int totalOffer;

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

    public RatingOfRes getRatingOfRes() {
        return ratingOfRes;
    }

    public void setRatingOfRes(RatingOfRes ratingOfRes) {
        this.ratingOfRes = ratingOfRes;
    }

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public Operating getOperating() {
        return operating;
    }

    public void setOperating(Operating operating) {
        this.operating = operating;
    }

    public String getResCategory() {
        return resCategory;
    }

    public void setResCategory(String resCategory) {
        this.resCategory = resCategory;
    }

    public int getTotalOffer() {
        return totalOffer;
    }

    public void setTotalOffer(int totalOffer) {
        this.totalOffer = totalOffer;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns distanceTo in metres, or 0 when either Location is missing. A result of 0 can
     * therefore mean no location as well as the same spot.
     */
    public float getDistance(Location refLoc) {
        if (refLoc != null && location != null) {
            return location.distanceTo(refLoc);
        }
        return 0;
    }

    /**
     * Locale.US keeps a dot as the decimal separator on every device. Example: 2345 metres gives
     * "2.3km", 640.4 gives "640m", and a missing Location on either side gives "".
     */
    public String getDistanceText(Location refLoc) {
        String strDistance = "";
        if (refLoc != null && location != null) {
            float distance = location.distanceTo(refLoc);
            if (distance >= 1000) {
                strDistance = String.format(Locale.US, "%.1fkm", (distance / 1000));
            } else {
                strDistance = String.format(Locale.US, "%dm", Math.round(distance));
            }
        }
        return strDistance;
    }
}
