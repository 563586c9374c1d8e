/*
 * Builds a list of User objects from a friend-list response that arrives as path-keyed parser
 * callbacks, and also reads the paging values nextItemId, totalCount and resultCount.
 * onStartElement creates a new User, Photo or ImageResource when its element opens. onAttribute
 * and onEndElement then fill whichever instance is current, and closing a user element appends it
 * to listUser. The current-object fields are state shared by the three callbacks, so each
 * attribute or child element must come after its owner's start element; all paths are matched
 * ignoring case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class FriendListResponse extends CloudResponse {

	private String nextItemId;
	private int totalCount;
	private int resultCount;
	private List<User> listUser = new ArrayList<User>();
	/**
	 * The user currently being filled. It is replaced at each /response/user start, so it holds
	 * the most recently opened user.
	 */
	private User mUser;
	private Photo mPhoto;
	private ImageResource mImage;

	/**
	 * Returns the live list field itself, so a caller sees, and can change, the parsed users.
	 */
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
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// User attributes need mUser from onStartElement. With no user start element before them,
		// mUser is null and the call throws NullPointerException; otherwise they go to the last
		// user opened.
		if ("/response/user/@id".equalsIgnoreCase(path)) {
			mUser.setId(value);
		} else if ("/response/user/@status".equalsIgnoreCase(path)) {
			mUser.setStatus(value);
		} else if ("/response/user/@network".equalsIgnoreCase(path)) {
			// Only a network value of facebook, in any letter case, sets the flag. Any other value
			// leaves it as it was, and this code never sets it back to false.
			if ("facebook".equalsIgnoreCase(value)) {
				mUser.setHasFBFriend(true);
			}
		} else if ("/response/user/photo/img/@width"
				.equalsIgnoreCase(path)) {
			// Float.parseFloat accepts text such as 120 or 120.5 and throws NumberFormatException
			// for non-numeric text.
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/user/photo/img/@height"
				.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/@nextItemid".equalsIgnoreCase(path)) {
			nextItemId = value;
		} else if ("/response/@totalCount"
				.equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount"
				.equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/user/reviews/@totalcount"
				.equalsIgnoreCase(path)) {
			mUser.setReviewCount(Integer.parseInt(value));
		} else if ("/response/user/photos/@totalcount"
				.equalsIgnoreCase(path)) {
			mUser.setPhotoCount(Integer.parseInt(value));
		}
	}

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/user".equalsIgnoreCase(path)) {
			mUser = new User();
		} else if ("/response/user/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		// Closing a user appends the object mUser points to now. The next user start assigns a
		// fresh object to the field, so users already in the list are not overwritten.
		if ("/response/user".equalsIgnoreCase(path)) {
			listUser.add(mUser);
		} else if ("/response/user/name".equalsIgnoreCase(path)) {
			mUser.setDisplayName(value);
		} else if ("/response/user/username".equalsIgnoreCase(path)) {
			mUser.setUserName(value);
		} else if ("/response/user/photo".equalsIgnoreCase(path)) {
			// The photo is set on the user only when the photo closes, after any img children have
			// been added to it.
			mUser.setPhoto(mPhoto);
		} else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			// The img element's text is taken as the URL before the image is added to the current
			// photo.
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/user/relationship"
				.equalsIgnoreCase(path)) {
			// parseInt needs numeric text; empty or non-numeric relationship text throws
			// NumberFormatException.
			mUser.setRelationShip(Integer.parseInt(value));
		} else if ("/response/user/following".equalsIgnoreCase(path)) {
			// The presence of a following element is enough to set the flag; its text is ignored.
			mUser.setFollowing(true);
		}
	}

}
