/*
 * Fetches a user's check-in list for one city from the cloud service. The callback goes straight
 * to the base task, and this class adds no result handling of its own.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserCheckInResponse;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;

public class UserprofileCheckInLoader extends BaseAsyncTask<Object, Object, ListUserCheckInResponse> {

    private String userId;
    private String cityId;
    private String nextItemId;
    private TypeOfData typeOfData;

    public UserprofileCheckInLoader(Activity activity, OnAsyncTaskCallBack<ListUserCheckInResponse> iAsyncTaskCallBack, String userId, String cityId, String nextItem, TypeOfData typeOfData) {
        super(activity, iAsyncTaskCallBack);
        this.userId = userId;
        this.cityId = cityId;
        this.nextItemId = nextItem;
        this.typeOfData = typeOfData;
    }

    @Override
    protected ListUserCheckInResponse doInBackgroundOverride(Object[] objects) {
        // Arguments go in the order user, city, next item, whereas the review loaders put the next
        // item id before the city id.
        return CloudService.getListUserCheckin(userId, cityId, nextItemId);
    }
}
