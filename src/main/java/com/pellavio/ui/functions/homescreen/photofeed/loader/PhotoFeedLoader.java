/*
 * Background task that fetches one page of the photo feed from CloudService, using filter values
 * captured when it is built. Callers pass the filters either as raw strings or with a Property
 * whose id becomes the sort key, and then run the task. doInBackgroundOverride reads the shared
 * GlobalData location. When the near-me sort is chosen and no location is known, it returns null
 * instead of querying.
 */
package com.pellavio.ui.functions.homescreen.photofeed.loader;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.model.Property;

public class PhotoFeedLoader extends BaseAsyncTask<Object, Object, PhotoFeedResponse> {

	private String street;
	String type;
	String resStyle;
	String district;
	String sortType;
	String nextItemId;
	private Context act;
	
	public PhotoFeedLoader(Activity context, String resStyle, String district, String street, String type, String  sortType, String nextItemId, Context act) {
		super(context);
		this.resStyle = resStyle;
		this.district = district;
		this.street = street;
		this.type = type;
		this.sortType = sortType;
		this.nextItemId = nextItemId;
		this.act = act;
	}
	
	/**
	 * Sort type arrives as a Property and only its id is kept. A null Property leaves sortType
	 * null, which the background step treats as not near-me.
	 */
	public PhotoFeedLoader(FragmentActivity context, Property sortType, String resStyle, String district, String streetId, String type, String nextItemId) {
		super(context);
		this.resStyle = resStyle;
		this.district = district;
		this.street = streetId;
		this.type = type;
		this.nextItemId = nextItemId;
		if(sortType != null){
			this.sortType = sortType.getId();
		}
	}

	@Override
	protected PhotoFeedResponse doInBackgroundOverride(Object... params) {
		boolean isNearMe = false;
		// Sort id "3" selects the near-me mode; any other value, or null, leaves isNearMe false.
		if(sortType != null && "3".equalsIgnoreCase(sortType)){
			isNearMe = true;
		}
		Location myloc = GlobalData.getInstance().getMyLocation();
		// A near-me query needs the device location, so without one the task returns null and the
		// service is never called.
		if(isNearMe  && myloc == null){
			return null;
		}else{
			return CloudService.getPhotoFeed(resStyle, district, street, type, sortType, nextItemId, isNearMe);
		}
	}
}
