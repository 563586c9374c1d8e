/*
 * Groups a restaurant's photos with total photo and video counts, and its setters convert those
 * counts from strings.
 */
package com.pellavio.common.model;

import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoGroup implements Serializable {
	String id;
	private ArrayList<Photo> photos;
	private Restaurant restaurant;
	private int totalPhoto;
	private int totalVideo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public ArrayList<Photo> getPhotos() {
		// Returns the stored list, which stays null until setPhotos is called.
		return photos;
	}
	public Restaurant getRestaurant() {
		return restaurant;
	}
	public int getTotalPhoto() {
		return totalPhoto;
	}
	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
	
	public void setTotalPhoto(String totalPhoto) {
		// A null or non-numeric string makes parseInt throw, and the exception is swallowed, so
		// the previous count stays. For example, "12" sets 12, while "abc" leaves the count
		// unchanged.
		try {
			this.totalPhoto = Integer.parseInt(totalPhoto);
		} catch (Exception e) {}
		
	}
	public void setTotalVideo(String totalVideo) {
		// Unlike setTotalPhoto, this parses through NumberParseUtils, so bad input follows that
		// helper's rules.
		this.totalVideo = NumberParseUtils.newInstance().parseInt(totalVideo);
	}
	
	public void setTotalVideo(int totalVideo) {
		this.totalVideo = totalVideo ;
	}
	
	public int getTotalVideo() {
		return this.totalVideo;
	}
	

}
