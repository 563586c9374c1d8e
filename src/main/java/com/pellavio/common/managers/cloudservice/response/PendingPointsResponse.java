/*
 * Reads a single activity from streamed XML callbacks: its id attribute, action, point and status
 * text, and a restaurant with id, album id and name. The restaurant is created when its element
 * opens, so its attributes and name must follow that start tag.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;

public class PendingPointsResponse extends CloudResponse {

	private String mId;
	private String mAction;
	private float mPoint;
	private String mStatus;
	private Restaurant mRes; 
	
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if("/activity/res".equalsIgnoreCase(path)){
			// The restaurant stays null, and getRes returns null, unless a res element opens.
			mRes = new Restaurant();
		}
	}
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if("/activity/@id".equalsIgnoreCase(path)){
			mId = value;
		}else if("/activity/res/@id".equalsIgnoreCase(path)){			
			mRes.setId(value);
		}else if("/activity/res/@albumid".equalsIgnoreCase(path)){
			mRes.setAlbumId(value);
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if("/activity/res/name".equalsIgnoreCase(path)){
			mRes.setName(text);
		}else if("/activity/action".equalsIgnoreCase(path)){
			mAction = text;					
		}else if("/activity/point".equalsIgnoreCase(path)){
			// Commas become dots, so "12,5" parses as 12.5; other non-numeric text throws
			// NumberFormatException, which is not caught here.
			mPoint = Float.parseFloat(text.replace(",", "."));
		}else if("/activity/status".equalsIgnoreCase(path)){
			mStatus = text;
		}
	}	
	
	public Restaurant getRes() {
		return mRes;
	}
	/**
	 * Setters let callers replace parsed values after parsing; they do not affect later callbacks
	 * except that mRes is used by them.
	 */
	public void setRes(Restaurant res) {
		this.mRes = res;
	}

	public String getAction() {
		return mAction;
	}
	public void setAction(String action) {
		this.mAction = action;
	}
	public float getPoint() {
		return mPoint;
	}
	public void setPoint(float point) {
		this.mPoint = point;
	}
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		this.mStatus = status;
	} 
}
