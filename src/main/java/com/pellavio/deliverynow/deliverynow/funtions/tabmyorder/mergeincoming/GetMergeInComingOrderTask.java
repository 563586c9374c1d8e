/*
 * Loads incoming orders in the background and, only when global data holds an ExpressNow master
 * root, incoming ExpressNow orders as well. Both results are packed into one MergeOrderResponse,
 * which goes to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergeincoming;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory.MergeOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;

public class GetMergeInComingOrderTask extends BaseAsyncTask<Void, Void, MergeOrderResponse> {

    public GetMergeInComingOrderTask(Activity activity, OnAsyncTaskCallBack<MergeOrderResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected MergeOrderResponse doInBackgroundOverride(Void... params) {

        // This fetch always runs. Its response is stored as returned, with no check of its own
        // status here.
        ListOrderResponse listOrderResponse = DNCloudService.getInComingOrder("all", null);
        // This stays null when there is no ExpressNow master root, so readers of the merged
        // response must allow a missing ExpressNow part.
        ListExpressNowOrderResponse listExpressNowOrderResponse = null;
        if (DNGlobalData.getInstance().getMasterRootExpressNow() != null) {
            listExpressNowOrderResponse = DNCloudService.getInComingExpressNow();
        }
        return mergeHistoryOrderResponse(listOrderResponse, listExpressNowOrderResponse);
    }

    private MergeOrderResponse mergeHistoryOrderResponse(ListOrderResponse listOrderResponse, ListExpressNowOrderResponse listExpressNowOrderResponse) {
        MergeOrderResponse mergeOrderResponse = new MergeOrderResponse();
        mergeOrderResponse.setListOrderResponse(listOrderResponse);
        mergeOrderResponse.setListExpressNowOrderResponse(listExpressNowOrderResponse);
        // The merged response is always marked 200. Each inner response keeps whatever status it
        // came back with.
        mergeOrderResponse.setHttpCode(200);
        return mergeOrderResponse;
    }
}
