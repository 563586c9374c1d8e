/*
 * Requests a ListUserReviewResponse for one user from the cloud service, forwarding all four
 * values given to the constructor. No callback is passed to the base task, and no result step is
 * overridden here.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;

public class UserprofileReviewCheckInUploadLoader extends BaseAsyncTask<Object, Object, ListUserReviewResponse> {

    private String userId;
    private String nextItemId;
    private String cityId;
    private TypeOfData typeOfData;

    public UserprofileReviewCheckInUploadLoader(Activity activity, String userId, String nextItemId, String cityId, TypeOfData typeOfData) {
        super(activity);
        this.userId = userId;
        this.nextItemId = nextItemId;
        this.cityId = cityId;
        this.typeOfData = typeOfData;
    }

    @Override
    protected ListUserReviewResponse doInBackgroundOverride(Object[] objects) {
        // The next item id comes before the city id here, the reverse of the check-in loader, so
        // this order must be kept.
        return CloudService.getListUserReviewCheckInUpload(userId, nextItemId, cityId, typeOfData);
    }
}
