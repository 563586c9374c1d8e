/*
 * Builds a list of users from a parsed XML response, each with id, status, names, review and photo
 * counts, a relationship value, a following flag and a photo with its sized image. A User is made
 * when a user element opens, its attributes and child text fill it, and it is appended to listUser
 * when the element closes. The photo and image follow the same open, fill and attach pattern.
 * Paging values come from attributes on the root. After parsing, user, photo and image still point
 * at the last ones read and are exposed through getters and setters beside the list.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;

public class UserLikeResBrandResponse extends CloudResponse {
	private int resultCount;
	private int totalCount;
	private String nextItemId;
	private User user;
	private ArrayList<User> listUser = new ArrayList<User>();
	private Photo photo;
	private ImageResource image;
	
	public UserLikeResBrandResponse() {
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/user".equalsIgnoreCase(path)) {
			user = new User();
		}else if ("/response/user/photo".equalsIgnoreCase(path)) {
			photo= new Photo();
		}else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			image= new ImageResource();
		}
	}

	@Override
	public void onAttribute(String path, String name, String text) {
		super.onAttribute(path, name, text);
		// This check stands on its own rather than in the chain below; since every path in the
		// chain differs from this one, at most one branch matches a given path.
		if ("/response/user/@id".equalsIgnoreCase(path)) {
			this.user.setId(text);
		}
		if ("/response/user/@status".equalsIgnoreCase(path)) {
			this.user.setStatus(text);
		}else if ("/response/user/photo/img/@width".equalsIgnoreCase(path)) {
			this.image.setWidth(Float.parseFloat(text));
		}else if ("/response/user/photo/img/@height".equalsIgnoreCase(path)) {
			this.image.setHeight(Float.parseFloat(text));
		}else if ("/response/@nextItemid".equalsIgnoreCase(path)) {
			this.nextItemId=text;
		}else if ("/response/@totalCount".equalsIgnoreCase(path)) {
			this.totalCount=Integer.parseInt(text);
		}else if ("/response/@resultCount".equalsIgnoreCase(path)) {
			this.resultCount=Integer.parseInt(text);
		}else if ("/response/user/reviews/@totalcount".equalsIgnoreCase(path)) {
			// Both counts are parsed as int; non-numeric text throws NumberFormatException.
			this.user.setReviewCount(Integer.parseInt(text));
		}else if ("/response/user/photos/@totalcount".equalsIgnoreCase(path)) {
			this.user.setPhotoCount(Integer.parseInt(text));
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/user".equalsIgnoreCase(path)) {
			// Appended at the close, after its names, counts, relationship, following flag and
			// photo have been set.
			this.listUser.add(user);
		}else if ("/response/user/name".equalsIgnoreCase(path)) {
			this.user.setDisplayName(text);
		}else if ("/response/user/username".equalsIgnoreCase(path)) {
			this.user.setUserName(text);
		}else if ("/response/user/photo".equalsIgnoreCase(path)) {
			this.user.setPhoto(photo);
		}else if ("/response/user/photo/img".equalsIgnoreCase(path)) {
			this.image.setURL(text);
			// The URL comes from the img element's text, so the image joins its photo only once
			// width, height and URL are all known.
			this.photo.add(image);
		}else if ("/response/user/relationship".equalsIgnoreCase(path)) {
			this.user.setRelationShip(Integer.parseInt(text));
		}else if ("/response/user/following".equalsIgnoreCase(path)) {
			// Only the element's presence matters: its text is not read, and any following element
			// sets the flag to true.
			this.user.setFollowing(true);
		}
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}
	
	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}
	
	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}
	
	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}

	public ArrayList<User> getListUser() {
		return listUser;
	}
	
	/**
	 * Replaces the list that parsing appends to, so any user elements parsed afterwards go into
	 * the new list.
	 */
	public void setListUser(ArrayList<User> listUser) {
		this.listUser = listUser;
	}

	public Photo getPhoto() {
		return photo;
	}
	
	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public ImageResource getImage() {
		return image;
	}
	
	public void setImage(ImageResource image) {
		this.image = image;
	}

}
