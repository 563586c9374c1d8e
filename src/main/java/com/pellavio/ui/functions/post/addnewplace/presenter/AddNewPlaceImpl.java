/*
 * Posts a new restaurant by running GetAddNewPlaceResultTask and reports its start and its
 * response to the view through a callback.
 */
package com.pellavio.ui.functions.post.addnewplace.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.post.addnewplace.view.IAddNewPlaceView;
import com.pellavio.ui.tasks.GetAddNewPlaceResultTask;

public class AddNewPlaceImpl implements IAddNewPlacePresenter {
	private IAddNewPlaceView addNewPlaceView;
	public AddNewPlaceImpl(IAddNewPlaceView addNewPlaceView){
		this.addNewPlaceView = addNewPlaceView;
	}
	@Override
	public void doPostAddNewPlace(Activity activity, Restaurant res, boolean hasPhoto) {
		// onPreExecute tells the view a post is starting, and onPostExecute hands it the response
		// exactly as received.
		OnAsyncTaskCallBack<PostNewRestaurantResponse> callback = new OnAsyncTaskCallBack<PostNewRestaurantResponse>(){
			@Override
			public void onPreExecute() {
				addNewPlaceView.onStartPostResaurant();
			}

			@Override
			public void onPostExecute(PostNewRestaurantResponse obj) {
				addNewPlaceView.onRestaurantPosted(obj);
			}

			
		};
		// The task gets the activity, restaurant and photo flag as passed in, and a new task is
		// built on each call.
		GetAddNewPlaceResultTask task = new GetAddNewPlaceResultTask(activity, res, hasPhoto, callback);
		task.execute();
	}
}
