package com.pellavio.common.model;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Deprecated. Most string fields start empty, but listPhoto, url and uri start as null.
 */
@Deprecated
	public class PromotionItem implements Serializable {
 
	private String promotionId = "";
	private String title = "";
	private String promotionStartDate = "";
	private String promotionEndDate = "";
	private Photo photo;
	private String shortDescription = "";
	private int viewTotalCount;
	private Restaurant restaurant = null;
	private String description = "";
	private PromotionTypes mPromotionTypes;
	private User mUser;
	private ArrayList<Photo> listPhoto;
	private String url;
	private String uri;
	
	/**
	 * Returns the first photo of listPhoto, or null. This is separate from the photo field used by
	 * getPromotionAvatar().
	 */
	public Photo getPhoto() {
		return !ValidUtil.isListEmpty(listPhoto)?listPhoto.get(0):null;
	}

	public ArrayList<Photo> getListPhoto() {
		return listPhoto;
	}

	public void setListPhoto(ArrayList<Photo> listPhoto) {
		this.listPhoto = listPhoto;
	}

	public PromotionTypes getPromotionTypes() {
		return mPromotionTypes;
	}

	public void setPromotionTypes(PromotionTypes mPromotionTypes) {
		this.mPromotionTypes = mPromotionTypes;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User mUser) {
		this.mUser = mUser;
	}

	public PromotionItem() {

	}

	/**
	 * @param restaurant
	 *            the restaurant to set
	 */
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	/**
	 * @return the restaurant
	 */
	public Restaurant getRestaurant() {
		return restaurant;
	}
	
	/**
	 * @param ID_
	 *            the promotionId to set
	 */
	public void setPromotionId(String ID_) {
		this.promotionId = ID_;
	}

	/**
	 * @return the promotionId
	 */
	public String getPromotionId() {
		return promotionId;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param promotionStartDate
	 *            the promotionStartDate to set
	 */
	public void setPromotionStartDate(String promotionStartDate) {
		this.promotionStartDate = promotionStartDate;
	}

	/**
	 * @return the promotionStartDate
	 */
	public String getPromotionStartDate() {
		return promotionStartDate;
	}

	/**
	 * @param promotionEndDate
	 *            the promotionEndDate to set
	 */
	public void setPromotionEndDate(String promotionEndDate) {
		this.promotionEndDate = promotionEndDate;
	}

	/**
	 * @return the promotionEndDate
	 */
	public String getPromotionEndDate() {
		return promotionEndDate;
	}

	/**
	 * @param photo
	 *            the promotionAvatar to set
	 */
	public void setPromotionAvatar(Photo photo) {
		this.photo = photo;
	}

	/**
	 * @return the promotionAvatar
	 */
	public Photo getPromotionAvatar() {
		return photo;
	}

	/**
	 * @param shortDescription
	 *            the shortDescription to set
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * @return the shortDescription
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * @param viewTotalCount
	 *            the viewTotalCount to set
	 */
	public void setViewTotalCount(int viewTotalCount) {
		this.viewTotalCount = viewTotalCount;
	}
	
	/**
	 * @return the viewTotalCount
	 */
	public int getViewTotalCount() {
		return viewTotalCount;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
}
