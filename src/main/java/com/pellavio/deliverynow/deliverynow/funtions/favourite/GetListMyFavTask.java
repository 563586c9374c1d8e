/*
 * Fetches one page of the user's favourites. MyFavInteractor creates this task with a page size
 * and the nextItemId cursor. doInBackgroundOverride passes both to DNCloudService.getListFavUser
 * and returns the ListResDeliveryResponse as the result.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetListMyFavTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {
    private String nextItemId;
    /**
     * Page size is chosen by the caller; MyFavInteractor passes 10.
     */
    private int requestCount;

    public GetListMyFavTask(Activity activity, int requestCount, String nextItemId, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {

        return DNCloudService.getListFavUser(requestCount, nextItemId);
    }

}
