/*
 * Parses an XML list of users, with their photos and paging attributes, into User objects through
 * the CloudResponse start, attribute and end callbacks. The start tags create the current user,
 * photo or image, attributes and end tags fill them in, and each user is added to listUser when
 * its element closes. Path matching ignores case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class WeekUserResponse extends CloudResponse{
	
	/**
	 * Created at construction, so getListUser returns an empty list rather than null when no user
	 * elements arrive.
	 */
	private List<User> 	listUser = new ArrayList<User>();
	private User 		mUser;
	private Photo 		mPhoto;
	private ImageResource mImage;

	private String 		nextItemId;
	private int 		resultCount;
	private int 		totalCount;
	
	
	public WeekUserResponse( ) {
		super();
	}
	/**
	 * Get listUser
	 * @return listUser
	 */
	public List<User> getListUser() {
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
	public void onAttribute(String uri, String localName, String value) {
		super.onAttribute(uri, localName, value);
		if ("/response/user/@id".equalsIgnoreCase(uri)) {
			// This depends on mUser having been created by the /response/user start tag.
			mUser.setId(value);
		} else if ("/response/user/photo/img/@width".equalsIgnoreCase(uri)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/user/photo/img/@height".equalsIgnoreCase(uri)) {
			mImage.setHeight(Float.parseFloat(value));
		}else if ("/response/@nextItemid".equalsIgnoreCase(uri)) {
			nextItemId = value;
		} else if ("/response/@totalCount".equalsIgnoreCase(uri)) {
			// parseInt throws NumberFormatException on empty or non-numeric text.
			totalCount =  Integer.parseInt(value); 
		}else if ("/response/@resultCount".equalsIgnoreCase(uri)) {
			resultCount =  Integer.parseInt(value);
		}
	}
	
	@Override
	public void onEndElement(String uri, String localName, String data) {
		super.onEndElement(uri, localName, data);
		if ("/response/user".equalsIgnoreCase(uri)) {
			// The user is added only at its closing tag, after its name, username, photo and
			// relationship are set.
			listUser.add(mUser);
		} else if ("/response/user/name".equalsIgnoreCase(uri)) {
			mUser.setDisplayName(data);
		}else if ("/response/user/username".equalsIgnoreCase(uri)) {
			mUser.setUserName(data);
		} else if ("/response/user/photo".equalsIgnoreCase(uri)) {
			mUser.setPhoto(mPhoto);
		} else if ("/response/user/photo/img".equalsIgnoreCase(uri)) {
			// The element's text is the image URL; the image then joins the current photo.
			mImage.setURL(data);
			mPhoto.add(mImage);
		}else if ("/response/user/relationship".equalsIgnoreCase(uri)) {
			// The relationship is parsed from the element text as an int; text such as "2" gives
			// 2, while non-numeric text throws NumberFormatException.
			mUser.setRelationShip(Integer.parseInt(data));
		} 
		
	}
	
	@Override
	public void onStartElement(String uri, String localName) {
		super.onStartElement(uri, localName);
		if ("/response/user".equalsIgnoreCase(uri)) {
			mUser = new User();
		}
		else if ("/response/user/photo".equalsIgnoreCase(uri)) {
			mPhoto = new Photo();
		} else if ("/response/user/photo/img".equalsIgnoreCase(uri)) {
			mImage = new ImageResource();
		}
	}

	/**
	 * These setters let the paging values be assigned outside parsing, overriding what was read
	 * from the attributes.
	 */
	@Override
	public void setNextItemId(String nextItemId) {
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
