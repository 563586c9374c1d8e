/*
 * Parses a list of User objects from streamed callbacks matched by full path without regard to
 * case. A user, its photo and each image are created at start events, filled from attributes and
 * text, and attached to their parent at end events. Each user joins the list when its element
 * closes. Paging values from the root are kept in this class's own fields, which the overridden
 * getters and setters read and write.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class TopMembersListResponse extends CloudResponse {
	/**
	 * Created with the object, so getListFriend returns an empty list rather than null when no
	 * user elements arrive.
	 */
	private List<User> listUser = new ArrayList<User>();
	private User mUser ;
	private Photo mPhoto ;
	private ImageResource mImage ;
	private String nextItemId ;
	private int resultCount ;
	private int totalCount ;

	public List<User> getListFriend() {
		return listUser;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void onAttribute(String path, String tagName, String value) {
		super.onAttribute(path, tagName, value);
		if ("/response/user/@id".equalsIgnoreCase(path)) {			
			 // mUser comes from this user's start event, so attributes must follow that start.
			 mUser.setId(value);
		} else if("/response/user/@status".equalsIgnoreCase(path)){
			mUser.setStatus(value);
		}  else if ("/response/user/photo/img/@width".equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/user/photo/img/@height".equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		}  else if ("/response/@nextItemid".equalsIgnoreCase(path)) {
			// The key is written in mixed case, but equalsIgnoreCase means a path such as
			// /response/@nextitemid also reaches this branch.
			nextItemId = value;
		} else if ("/response/@totalCount".equalsIgnoreCase(path)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric values; the
			// same holds for the other counts and for relationship.
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount".equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if("/response/user/reviews/@totalCount".equalsIgnoreCase(path)){					
			mUser.setReviewCount(Integer.parseInt(value));								
		} else if("/response/user/photos/@totalCount".equalsIgnoreCase(path)){
			mUser.setPhotoCount(Integer.parseInt(value));				
		} 
	}

	@Override
	public void onEndElement(String path, String tagName, String text) {
		super.onEndElement(path, tagName, text);
		if ("/response/user".equalsIgnoreCase(path)) {
			// A user joins the list only after its name, photo and other children have been
			// applied.
			listUser.add(mUser);
		} else if("/response/user/name".equalsIgnoreCase(path)){
			 mUser.setDisplayName(text);
		} else if ("/response/user/photo".equalsIgnoreCase(path)) {
			mUser.setPhoto(mPhoto);
		} else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			mImage.setURL(text);
			// Example: <img width="50" height="50">u</img> gives an ImageResource sized 50.0 by
			// 50.0 with URL u, added to the current user photo.
			mPhoto.add(mImage);
		} else if("/response/user/relationship".equalsIgnoreCase(path)) {
			mUser.setRelationShip(Integer.parseInt(text));
		} else if ("/response/user/following".equalsIgnoreCase(path)) {
			// The element's presence alone sets following; its text is not read.
			mUser.setFollowing(true);
		}
	}

	@Override
	public void onStartElement(String path, String tagName) {
		super.onStartElement(path, tagName);
		if ("/response/user".equalsIgnoreCase(path)) {
			mUser = new User();
		} else if ("/response/user/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void setNextItemId(String nextItemId) {
		// The setters write the same fields as the root attribute branches, so whichever runs last
		// decides the value the getters return.
		this.nextItemId = nextItemId;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
