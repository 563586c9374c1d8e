/*
 * Requests restaurant suggestions for a text query within a city on a background thread and hands
 * the SuggestRestaurantResponse to the callback through BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;

public class SuggestSearchRestaurantTask extends BaseAsyncTask<Void, Void, SuggestRestaurantResponse> {

    private String mText;
    private String mCityId;
    public SuggestSearchRestaurantTask(Activity activity, String text, String cityId, OnAsyncTaskCallBack<SuggestRestaurantResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mCityId = cityId;
    }

    @Override
    protected SuggestRestaurantResponse doInBackgroundOverride(Void... args) {
        // The third argument is always an empty string here, so each task varies only in its text
        // and city id.
        return CloudService.getSuggestRestaurant(mText,mCityId,"");
    }
}
