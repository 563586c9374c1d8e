/*
 * Fetches the list of restaurant ownerships for the express flow in the background by calling
 * DNCloudService.getListResExpressNow(). The result is handed to the base task along with the
 * callback given to the constructor. Both constructors fix the page size at 20.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetListResExpressNowTask extends BaseAsyncTask<Void, Void, ResOwnerShipResponse> {

    //request
    private int requestCount;
    private String nextItemId;

    public GetListResExpressNowTask(Activity context,  OnAsyncTaskCallBack<ResOwnerShipResponse> taskCallBack) {
        super(context, taskCallBack);
        this.requestCount = 20;
    }

    /**
     * Use this constructor to continue a paged listing: nextItemId is the identifier of the item
     * to resume from.
     */
    public GetListResExpressNowTask(Activity context, String nextItemId,  OnAsyncTaskCallBack<ResOwnerShipResponse> taskCallBack) {
        super(context, taskCallBack);
        this.requestCount = 20;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ResOwnerShipResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getListResExpressNow();
    }
}
