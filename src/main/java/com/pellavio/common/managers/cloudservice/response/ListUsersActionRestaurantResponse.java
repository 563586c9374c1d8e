/*
 * Turns a list response of actions into Action objects through the path callbacks of
 * CloudResponse, with paths matched ignoring case. onStartElement creates a fresh Action, User,
 * Photo or ImageResource as each element opens. onAttribute and onEndElement fill those objects
 * from attributes and text. Each closing tag then links a child into its parent, until a closed
 * action joins listAction. The handlers write into objects that the start callback created, so
 * each element's start callback must come before its attributes and children.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class ListUsersActionRestaurantResponse extends CloudResponse { 
	private List<Action> listAction;
	private Action action;
	private User mUser;
	private Photo mPhoto;
	private ImageResource image;
	private int resultCount;
	private int totalCount;
	private String nextItemId;
	
	
	
	/**
	 * 	
		<response
			resultCount="integer"
			nextItemId="string"
			totalCount="integer">
			<action type="string">
			    <date  type="string"></date>
				<user id="string">
					<name type="string"></name>
					<photo>
						<img 
							width="integer"
							height="integer">string</img>
				 	</photo>
				</user>
			</action>
		</response>
	 */
	public ListUsersActionRestaurantResponse() {
		// Created once here, so the list is empty rather than null when no action element arrives,
		// and it grows by one with each closed action.
		listAction = new ArrayList<Action>();
	}
	
	/**
	 * Returns the field itself, so callers see the same list the parser fills.
	 */
	public List<Action> getListUserCheckedInRestaurant() {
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
		if("/response/action/user/@id".equalsIgnoreCase(pPath)){
			mUser.setId(pValue);
		}
		if("/response/action/user/@status".equalsIgnoreCase(pPath)){
			mUser.setStatus(pValue);
		}else 
		if("/response/action/user/photo/img/@width".equalsIgnoreCase(pPath)){
			// Float.parseFloat throws NumberFormatException for a width that is not a number, such
			// as an empty value.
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
			// Integer.parseInt throws on a non-numeric or out-of-range count, and the exception
			// propagates out of this callback.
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
			// The image gets its URL only when its text arrives, so it is added to the photo here
			// rather than when it opens.
			image.setURL(pText);
			mPhoto.add(image);
		}else if("/response/action/user/photo".equalsIgnoreCase(pPath)){
			mUser.setPhoto(mPhoto);
		}else if("/response/action/user".equalsIgnoreCase(pPath)){
			action.setUser(mUser);
		}else if("/response/action".equalsIgnoreCase(pPath)){
			// The action is added at its closing tag, after the user closed and was attached to
			// it.
			listAction.add(action);
		}else if("/response/action/user/Relationship".equalsIgnoreCase(pPath)){
			mUser.setRelationShip(Integer.parseInt(pText));
		}else if("/response/action/user/following".equalsIgnoreCase(pPath)){
			// Only the presence of a following element matters; its text is not read.
			mUser.setFollowing(true);
		}
	}

	@Override
	public void onStartElement(String pPath, String pName) {
		super.onStartElement(pPath, pName);
		// A new Action for each action element keeps earlier entries intact, so two action
		// elements give two separate objects in listAction.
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
