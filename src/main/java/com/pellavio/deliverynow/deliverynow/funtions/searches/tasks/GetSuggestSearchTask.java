/*
 * Background task that asks DNCloudService for restaurant suggestions matching a keyword within
 * one city and returns a ListResDeliveryResponse to the callback. No paging cursor is sent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetSuggestSearchTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {

    private String keyWord;
    private String cityId;

    public GetSuggestSearchTask(Activity activity, String keyWord,String cityId, OnAsyncTaskCallBack<ListResDeliveryResponse> asyncTaskCallBack) {
        super(activity, asyncTaskCallBack);
        this.keyWord = keyWord;
        this.cityId =  cityId;

    }
    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {
        // Both values are passed through as given, and this code does not check for an empty or
        // null keyword.
        return DNCloudService.getSuggestRestaurant(keyWord,cityId);
    }
}
