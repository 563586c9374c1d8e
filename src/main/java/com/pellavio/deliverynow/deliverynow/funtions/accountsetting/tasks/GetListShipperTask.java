/*
 * Fetches one page of shippers for a restaurant id through DNCloudService.getListShipper. The
 * request passes a page size and the id of the next item as a cursor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.responses.ShipperResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetListShipperTask extends BaseAsyncTask<Void, Void, ShipperResponse> {
    private String resId;
    private int requestCount;
    /**
     * Cursor taken from the previous page; it is null on a first-page request.
     */
    private String nextItemId;

    public GetListShipperTask(Activity context, String resId, int requestCount, String nextItemId, OnAsyncTaskCallBack<ShipperResponse> listener) {
        super(context, listener);
        this.resId = resId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    /**
     * First-page form: the page size is set to 20 and nextItemId stays null, so the request starts
     * without a cursor.
     */
    public GetListShipperTask(Activity context, String resId, OnAsyncTaskCallBack<ShipperResponse> listener) {
        super(context, listener);
        this.resId = resId;
        requestCount = 20;
    }

    @Override
    protected ShipperResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getListShipper(resId, requestCount, nextItemId);
    }
}
