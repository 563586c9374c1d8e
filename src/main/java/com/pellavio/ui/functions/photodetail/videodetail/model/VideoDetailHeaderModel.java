/*
 * Holds the data for a video detail list header: the photo, restaurant name, address, id and
 * rating, a table booking, a delivery, and a review type and id. The string fields start empty so
 * a header can be bound before any setter runs. The object fields and the review fields start
 * null. getData returns the model itself, so whoever renders the row reads these public fields
 * directly.
 */
package com.pellavio.ui.functions.photodetail.videodetail.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.TableBooking;

public class VideoDetailHeaderModel extends BaseRvViewModel<VideoDetailHeaderModel> {
    public Photo photo;
    public String resName = "";
    public String resAddress = "";
    public String resId = "";
    public String resRating = "";
    public TableBooking tableBooking;
    public Delivery mDelivery;

    /**
     * The review fields have no setters and must be assigned directly.
     */
    public String reviewType;
    public String reviewId;

    public VideoDetailHeaderModel() {
        // Every instance gets view type 1008, so all header rows built from this model share one
        // row type in the list.
        setViewType(1008);
    }

    @Override
    public VideoDetailHeaderModel getData() {
        return this;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResRating(String resRating) {
        this.resRating = resRating;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public void setmDelivery(Delivery mDelivery) {
        this.mDelivery = mDelivery;
    }
}
