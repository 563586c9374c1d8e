/*
 * Holds the data for the header row of a photo detail list: the photo, a review reference, the res
 * name, address, ID and rating, and optional table-booking and delivery objects. getData returns
 * the model itself, so the row's data and its view model are one object.
 */
package com.pellavio.ui.functions.photodetail.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.TableBooking;

public class PhotoDetailHeaderModel extends BaseRvViewModel<PhotoDetailHeaderModel> {
	
	public Photo photo;
	/**
	 * reviewId and reviewType have no setters, so callers assign these public fields directly.
	 */
	public String reviewId;
	public String reviewType;
	/**
	 * The four res strings start as empty strings rather than null, so they read as "" until set.
	 */
	public String resName = "";
	public String resAddress = "";
	public String resId = "";
	public String resRating = "";
	
	public TableBooking tableBooking;
	
	public Delivery mDelivery;
	
	public PhotoDetailHeaderModel() {
		// view type of the photo detail header
		setViewType(1005);
	}
	
	@Override
	public PhotoDetailHeaderModel getData() {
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
