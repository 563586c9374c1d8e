/*
 * Parses a response that lists actions, each carrying a user with a photo, into a list of Action
 * objects as CloudResponse reports each path. Opening tags allocate the current Action, User,
 * Photo and ImageResource, and the attribute and end callbacks copy values into them. Each closing
 * tag hands the finished child to its parent, ending with the Action appended to listAction. The
 * root attributes supply resultCount, totalCount and nextItemId for the getters. The attribute
 * handlers dereference the current objects, so they depend on the matching start callback having
 * run first.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class ListUsersLikeReviewResponse extends CloudResponse { 
	private List<Action> listAction;
	private Action action;
	private User mUser;
	private Photo mPhoto;
	private ImageResource image;
	private int resultCount;
	private int totalCount;
	private String nextItemId;
	
	public ListUsersLikeReviewResponse() {
		// The list exists from construction on and is never replaced, so getListAction returns an
		// empty list rather than null for a response with no actions.
		listAction = new ArrayList<Action>();
	}
	
	public List<Action> getListAction() {
		return listAction;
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
	public void onAttribute(String pPath, String pName, String pValue) {
		super.onAttribute(pPath, pName, pValue);
		// A user attribute reported before any user element has opened finds mUser null and throws
		// NullPointerException.
		if("/response/action/user/@id".equalsIgnoreCase(pPath)){
			mUser.setId(pValue);
		}
		if("/response/action/user/@status".equalsIgnoreCase(pPath)){
			mUser.setStatus(pValue);
		}else 
		if("/response/action/user/photo/img/@width".equalsIgnoreCase(pPath)){
			// Float.parseFloat accepts a dotted decimal such as 250.4 but throws on a comma
			// decimal such as 250,4.
			image.setWidth(Float.parseFloat(pValue));
		}
		else if("/response/action/user/photo/img/@height".equalsIgnoreCase(pPath)){
			image.setHeight(Float.parseFloat(pValue));
		}
		else if("/response/action/@type".equalsIgnoreCase(pPath)){
			action.setType(pValue);
		}else if("/response/@nextItemId".equalsIgnoreCase(pPath)){
			nextItemId = pValue;
		}else if("/response/@totalCount".equalsIgnoreCase(pPath)){
			totalCount = Integer.parseInt(pValue);
		}else if("/response/@resultCount".equalsIgnoreCase(pPath)){
			resultCount = Integer.parseInt(pValue);
		}else if("/response/action/user/reviews/@totalCount".equalsIgnoreCase(pPath)){
			mUser.setReviewCount(Integer.parseInt(pValue));
		}else if("/response/action/user/photos/@totalCount".equalsIgnoreCase(pPath)){
			mUser.setPhotoCount(Integer.parseInt(pValue));
		}
	}

	@Override
	public void onEndElement(String pPath, String pName, String pText) {
		super.onEndElement(pPath, pName, pText);
		if("/response/action/date".equalsIgnoreCase(pPath)){
			action.setDate(pText);
		}else if("/response/action/user/name".equalsIgnoreCase(pPath)){
			mUser.setDisplayName(pText);
		}else if("/response/action/user/photo/img".equalsIgnoreCase(pPath)){
			image.setURL(pText);
			// Adding the image when img closes means its URL, width and height are all set before
			// it joins the photo.
			mPhoto.add(image);
		}else if("/response/action/user/photo".equalsIgnoreCase(pPath)){
			mUser.setPhoto(mPhoto);
		}else if("/response/action/user".equalsIgnoreCase(pPath)){
			action.setUser(mUser);
		}else if("/response/action".equalsIgnoreCase(pPath)){
			listAction.add(action);
		}else if("/response/action/user/Relationship".equalsIgnoreCase(pPath)){
			// The Relationship text must be an integer; Integer.parseInt throws on anything else,
			// including empty text.
			mUser.setRelationShip(Integer.parseInt(pText));
		}else if("/response/action/user/following".equalsIgnoreCase(pPath)){
			mUser.setFollowing(true);
		}
	}

	@Override
	public void onStartElement(String pPath, String pName) {
		super.onStartElement(pPath, pName);
		if("/response/action".equalsIgnoreCase(pPath)){
			action = new Action();
		}else if("/response/action/user".equalsIgnoreCase(pPath)){
			mUser = new User();
		}else if("/response/action/user/photo".equalsIgnoreCase(pPath)){
			mPhoto = new Photo();
		}else if("/response/action/user/photo/img".equalsIgnoreCase(pPath)){
			image = new ImageResource();
		}
	} 
}
