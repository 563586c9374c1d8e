/*
 * Builds a list of photos from a response whose callbacks report each element and attribute by its
 * full path, matched case-insensitively. onStartElement creates a fresh Photo, ImageResource or
 * User when that element opens, and onAttribute and onEndElement fill whichever object is current.
 * A photo is appended to the list when /response/photo closes. The start callback for an element
 * must arrive before its attribute and end callbacks, because those write through the fields
 * without a null check.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class RestaurantBannerResponse extends CloudResponse {

	/**
	 * Filled in document order. It stays empty, not null, when the response has no photo element.
	 */
	private List<Photo> listPhoto = new ArrayList<Photo>();
	/**
	 * Holds the root element's totalCount attribute as given; nothing here subtracts from it.
	 */
	private int leftItemCount;
	private int resultCount;
	private String nextItemId;
	private Photo photo;
	private ImageResource image;
	private User mUser;
	
	public List<Photo> getPhotos() {
		return listPhoto;
	}
	
	public int getLeftItemCount(){
		return leftItemCount;
	}
	@Override
	public int getResultCount(){
		return resultCount;
	}
	@Override
	public String getNextItemId(){
		return nextItemId;
	}
	
	@Override
	public void onAttribute(String path, String attName, String attValue) {
		super.onAttribute(path, attName, attValue);
		if ("/response/@resultCount".equalsIgnoreCase(path)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, so a
			// malformed count aborts this callback.
			resultCount= Integer.parseInt(attValue);
		}else if("/response/@totalCount".equalsIgnoreCase(path)){
			leftItemCount= Integer.parseInt(attValue);
		}else if("/response/@nextItemId".equalsIgnoreCase(path)){
			nextItemId=attValue;
		}else if("/response/photo/@id".equalsIgnoreCase(path)){
			photo.setId(attValue);
		}else if("/response/photo/user/@id".equalsIgnoreCase(path)){
			mUser.setId(attValue);
		}else if("/response/photo/img/@width".equalsIgnoreCase(path)){
			image.setWidth(Float.parseFloat(attValue));
		}else if("/response/photo/img/@height".equalsIgnoreCase(path)){
			image.setHeight(Float.parseFloat(attValue));
		}else if("/response/photo/likes/@totalcount".equalsIgnoreCase(path)){
			photo.setPhotoLike(Integer.parseInt(attValue));
		}else if("/response/photo/comments/@totalcount".equalsIgnoreCase(path)){
			photo.setPhotoComment(Integer.parseInt(attValue));
		}
	}

	@Override
	public void onEndElement(String path, String elementName, String text) {
		super.onEndElement(path, elementName, text);
		if ("/response/photo".equalsIgnoreCase(path)) {
			listPhoto.add(photo);
		}else if("/response/photo/title".equalsIgnoreCase(path)){
			photo.setPostTitle(text);
		}else if("/response/photo/date".equalsIgnoreCase(path)){
			photo.setPostDate(text);
		}else if("/response/photo/img".equalsIgnoreCase(path)){
			// The img text is its URL. The image is attached to the current photo only here, after
			// its width and height attributes were read when it opened.
			image.setURL(text);
			photo.add(image);
		}else if("/response/photo/userlike".equalsIgnoreCase(path)){
			photo.setUserLike(true);
		}
	}

	@Override
	public void onStartElement(String path, String elementName) {
		super.onStartElement(path, elementName);
		if ("/response/photo".equalsIgnoreCase(path)) {
			photo=new Photo();
		}else if("/response/photo/img".equalsIgnoreCase(path)){
			image=new ImageResource();
		}else if("/response/photo/user".equalsIgnoreCase(path)){
			mUser=new User();
		}
	}

}
