/*
 * Background task that fetches the e-card response for one restaurant id through
 * CloudService.getRestantEcard; callers override onPostExecuteOverride to consume the parsed
 * result.
 */
package com.pellavio.ui.dialogs.ecardonrestaurant;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class RestaurantEcardLoader extends BaseAsyncTask<Object, Object, EcardOnRestaurant> {
	
	private String resId;
	
	public RestaurantEcardLoader(Activity context, String id) {
		super(context);
		resId = id;
	}
	
	@Override
	protected EcardOnRestaurant doInBackgroundOverride(Object... args) {
		return CloudService.getRestantEcard(resId);
	}

}
