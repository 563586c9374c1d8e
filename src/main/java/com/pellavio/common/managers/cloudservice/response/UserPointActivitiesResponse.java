/*
 * Collects point activities from an XML response. Each Activity start creates a UserActivity,
 * child end events fill it, and the Activity end appends it to a list created in the constructor.
 * Paging attributes on the root are parsed into counts and a next-item token, which the overridden
 * getters return.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.UserActivity;

import java.util.ArrayList;
import java.util.List;

public class UserPointActivitiesResponse extends CloudResponse {

	private String nextItemId;
	private int totalCount;
	private int resultCount;
	private UserActivity activity;
	/**
	 * Created empty in the constructor, so it is non-null after parsing even when no Activity
	 * appears, unless replaced through setListActivities.
	 */
	private List<UserActivity> listActivities;
	
	public UserPointActivitiesResponse() {
		listActivities = new ArrayList<UserActivity>();
	}
	
	@Override
	public void onStartElement(String xpath, String xpatOriginal) {
		super.onStartElement(xpath, xpatOriginal);
		if("/response/Activity".equalsIgnoreCase(xpath)) {
			activity = new UserActivity();
		}
	}
	
	@Override
	public void onAttribute(String xpath, String xpatOriginal, String value) {
		super.onAttribute(xpath, xpatOriginal, value);
		if("/response/@totalcount".equalsIgnoreCase(xpath)) {
			// parseInt throws NumberFormatException on non-numeric text.
			totalCount = Integer.parseInt(value);
		} else if("/response/@resultcount".equalsIgnoreCase(xpath)) {
			resultCount = Integer.parseInt(value);
		} else if("/response/@nextItemId".equalsIgnoreCase(xpath)) {
			nextItemId = value;
		}
	}
	
	@Override
	public void onEndElement(String xpath, String xpatOriginal, String value) {
		super.onEndElement(xpath, xpatOriginal, value);
		if("/response/Activity".equalsIgnoreCase(xpath)) {
			listActivities.add(activity);
		} else if ("/response/Activity/Res/Name".equalsIgnoreCase(xpath)) {
			// Name comes from the nested Res element, and Point is stored as text rather than a
			// number; both need an Activity start first so that activity is set.
			activity.setResName(value);
		} else if ("/response/Activity/Action".equalsIgnoreCase(xpath)) {
			activity.setActionName(value);
		} else if ("/response/Activity/Point".equalsIgnoreCase(xpath)) {
			activity.setPoint(value);
		} else if ("/response/Activity/status".equalsIgnoreCase(xpath)) {
			activity.setStatus(value);
		}
	}

	@Override
	public String getNextItemId() {
		return this.nextItemId;
	}

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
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
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
	public List<UserActivity> getListActivities() {
		return listActivities;
	}

	public void setListActivities(List<UserActivity> listActivities) {
		this.listActivities = listActivities;
	}
}
