/*
 * Fetches delivery addresses through GetGroupAddressTask in the background and passes the list to
 * IBoxAddressView. Each call cancels any task still running before starting a new one, so only the
 * latest request can report back.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.GetGroupAddressTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;

public class BoxAddressInteractor {
    private Activity activity;
    private IBoxAddressView iBoxAddressView;
    private GetGroupAddressTask getGroupAddressTask;

    public BoxAddressInteractor(Activity activity, IBoxAddressView iBoxAddressView) {
        this.activity = activity;
        this.iBoxAddressView = iBoxAddressView;
    }

    public void getLatestDeliveryAddress() {
        // Cancelling first keeps an older, slower request from reaching the view after a newer
        // one.
        DNUtilFuntions.checkAndCancelTasks(getGroupAddressTask);
        getGroupAddressTask = new GetGroupAddressTask(activity, 0, new OnAsyncTaskCallBack<DeliveryAddressResponse>() {

            @Override
            public void onPostExecute(DeliveryAddressResponse deliveryAddressResponse) {
                // An invalid response is dropped without telling the view, so the view gets no
                // failure callback.
                if (CloudUtils.isResponseValid(deliveryAddressResponse)) {
                    iBoxAddressView.onGetListAddressSuccess(deliveryAddressResponse.getDeliverAddresses());
                }
            }
        });
        getGroupAddressTask.executeTaskMultiMode();
    }
}
