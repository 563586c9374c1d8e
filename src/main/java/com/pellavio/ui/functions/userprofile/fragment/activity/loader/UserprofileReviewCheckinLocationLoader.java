/*
 * Requests a RestaurantUserActionResponse for one user from the cloud service, built from the user
 * id, next item id, city id and TypeOfData given to the constructor. No callback is passed to the
 * base task here.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantUserActionResponse;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;

public class UserprofileReviewCheckinLocationLoader extends BaseAsyncTask<Object, Object, RestaurantUserActionResponse> {

    private String userId;
    private String nextItemId;
    private String cityId;
    private TypeOfData typeOfData;

    public UserprofileReviewCheckinLocationLoader(Activity activity, String userId, String nextItemId, String cityId, TypeOfData typeOfData) {
        super(activity);
        this.userId = userId;
        this.nextItemId = nextItemId;
        this.cityId = cityId;
        this.typeOfData = typeOfData;
    }

    @Override
    protected RestaurantUserActionResponse doInBackgroundOverride(Object[] objects) {
        // Same argument order as the review loader: the next item id comes before the city id.
        return CloudService.getListRestaurantReviewCheckinUploadLocation(userId, nextItemId, cityId, typeOfData);
    }
}
