/*
 * Loads pages of saved delivery addresses and deletes single addresses through background tasks,
 * and reports the outcome to the view presenter given at construction. A first load and a
 * load-more run the same list fetch, using the inherited nextItemId cursor. Before each new task
 * is created, the previous task of the same kind is passed to DNUtilFuntions.checkAndCancelTasks.
 * A successful delete only publishes an UpdateListAddressDeliveryEvent and leaves the reload to
 * whoever listens; a failed delete shows an alert built from the cloud response.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListDeliveryAddressTask;
import com.pellavio.deliverynow.deliverynow.tasks.RemoveDeliveryAddressTask;
import com.pellavio.eventmanager.DefaultEventManager;

public class ManageAddressInteractor extends BaseDataInteractor<DeliveryAddressResponse> {

    /**
     * Holds the latest list task so the next request can hand it to checkAndCancelTasks; it is
     * null until the first request.
     */
    private GetListDeliveryAddressTask getListDeliveryAddressTask;
    private RemoveDeliveryAddressTask removeDeliveryAddressTask;

    public ManageAddressInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // nextItemId is inherited state that this class only reads, so a first load and a
        // load-more differ only by the value the base class has stored there.
        getListDeliveryAddress(nextItemId);
    }

    @Override
    public void onRequestLoadMore() {
        getListDeliveryAddress(nextItemId);
    }

    private void getListDeliveryAddress(String nextItemId){
        DNUtilFuntions.checkAndCancelTasks(getListDeliveryAddressTask);
        getListDeliveryAddressTask = new GetListDeliveryAddressTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse responseData) {
                // The response is forwarded unchanged, with no validity check here, unlike the
                // removal path below.
                getViewDataPresenter().onDataReceived(responseData);
            }
        });
        getListDeliveryAddressTask.execute();
    }

    public void removeDeliveryAddressTask(String addressID){
        DNUtilFuntions.checkAndCancelTasks(removeDeliveryAddressTask);
        removeDeliveryAddressTask = new RemoveDeliveryAddressTask(getActivity(), addressID, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if(CloudUtils.isResponseValid(cloudResponse)){
                    // The event carries a null payload; ManageAddressPresenter reacts to this
                    // event type by calling refresh().
                    DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
                }else{
                    // On failure the list is left as it is, and the alert is shown on the activity
                    // that is current when the callback runs.
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        removeDeliveryAddressTask.execute();
    }
}
