/*
 * Runs the draft-order reset request for the microsite menu and routes its result. A valid cloud
 * response is reported to the view callback, and any other response is shown as a cloud alert
 * dialog on the held activity. One ResetOrderTask reference is kept so that each new request first
 * passes the pending one to the cancel helper.
 */
package com.pellavio.ui.functions.deliverynow.menu;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.tasks.ResetOrderTask;

public class MenuDeliveryFromMicrositeInteractor {

    private FragmentActivity activity;
    private IMenuDeliveryFromMicrositeView iMenuDeliveryFromMicrositeView;
    private ResetOrderTask resetOrderTask;

    public MenuDeliveryFromMicrositeInteractor(FragmentActivity activity, IMenuDeliveryFromMicrositeView iMenuDeliveryFromMicrositeView) {
        this.activity = activity;
        this.iMenuDeliveryFromMicrositeView = iMenuDeliveryFromMicrositeView;
    }

    public void clearDraftOrderTask(String orderId, boolean showloading) {
        // Passes the previous task to checkAndCancelTasks before the field is replaced; before the
        // first call the field is still null.
        DNUtilFuntions.checkAndCancelTasks(resetOrderTask);

        resetOrderTask = new ResetOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuDeliveryFromMicrositeView.onClearDraftOrderSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });

        // The loading flag is applied before execute, so it is already set when the task starts.
        resetOrderTask.setShowLoading(showloading);
        resetOrderTask.execute();
    }

    private FragmentActivity getActivity() {
        return activity;
    }
}
