/*
 * Builds a list of friend reviewers from parser callbacks keyed by element path. Each start of a
 * User, Photo or img element creates a fresh object in a shared field; attributes fill the current
 * image and the total count; end callbacks assemble the pieces, putting the img URL into the
 * photo, the photo into the user and the user into the list. Callbacks must arrive in document
 * order, since the attribute and end handlers write into whatever object the last start created.
 */
package com.pellavio.ui.functions.homescreen;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class FriendReviewResponse extends CloudResponse {

	private int friendReviewCount;
	List<User> friendReviews =  new ArrayList<User>();

	public int getFriendReviewCount() {
		return friendReviewCount;
	}
	public List<User> getFriendReviews() {
		return friendReviews;
	}
	ImageResource imageResource;
	User userReview;
	Photo photo;
	@Override
	public void onStartElement(String URI, String name) {
		super.onStartElement(URI, name);
		if ("/response/User".equalsIgnoreCase(URI)) {
			userReview = new User();			
		} else if("/response/User/Photo".equalsIgnoreCase(URI)) {
			photo = new Photo();
		} else if("/response/User/Photo/img".equalsIgnoreCase(URI)) {
			imageResource = new ImageResource();
		}
	}
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if ("/response/@totalCount".equalsIgnoreCase(path)) {
			// Integer.parseInt throws NumberFormatException if totalCount is not a decimal
			// integer.
			friendReviewCount = Integer.parseInt(value);
		} else if ("/response/User/Photo/img/@width".equalsIgnoreCase(path)) {
			imageResource.setWidth(value);			
		}else if ("/response/User/Photo/img/@height".equalsIgnoreCase(path)) {
			imageResource.setHeight(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);
		if ("/response/User".equalsIgnoreCase(path)) {
			// Each closed User adds one entry, so three User elements yield three reviewers
			// whatever totalCount says.
			friendReviews.add(userReview);
		} else if ("/response/User/Name".equalsIgnoreCase(path)) {
			userReview.setDisplayName(value);
		}else if ("/response/User/Photo".equalsIgnoreCase(path)) {
			userReview.setPhoto(photo);
		}else if ("/response/User/Photo/img".equalsIgnoreCase(path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		}
	}
}
