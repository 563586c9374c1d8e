/*
 * Loads favourite pages and removes favourites for ListMyFavPresenter. Both the first load and
 * load-more run getListMyFav, which requests 10 items after nextItemId and forwards the response
 * to the view data presenter. removeFavRes sends a SetResMyFavTask with isFav false. On a valid
 * response it reports success to the given view; otherwise it shows an alert.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;

public class MyFavInteractor extends BaseDataInteractor<ListResDeliveryResponse> {

    private GetListMyFavTask mGetListMyFavTask;
    private SetResMyFavTask mSetResMyFavTask;

    public MyFavInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }


    @Override
    public void onRequestData() {
        getListMyFav();
    }

    @Override
    public void onRequestLoadMore() {
        getListMyFav();
    }

    private void getListMyFav() {
        // The previous list task goes to FUtils.checkAndCancelTasks before the field is replaced,
        // so only one list task is tracked at a time.
        FUtils.checkAndCancelTasks(mGetListMyFavTask);
        // nextItemId is the inherited paging cursor; this screen always asks for 10 items.
        mGetListMyFavTask = new GetListMyFavTask(getActivity(), 10, nextItemId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse data) {
                getViewDataPresenter().onDataReceived(data);
            }
        });
        // Runs through the shared task manager, unlike removeFavRes, which executes its task
        // directly.
        taskManager.executeTaskMultiMode(mGetListMyFavTask);
    }

    public void removeFavRes(String resId, IOnRemoveFavView iOnRemoveFavView) {
        FUtils.checkAndCancelTasks(mSetResMyFavTask);
        // Passing false asks the service to clear the favourite for resId.
        mSetResMyFavTask = new SetResMyFavTask(getActivity(), resId, false, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // Only a valid response removes the row. Any other response, failures included,
                // shows an alert and leaves the list unchanged.
                if (CloudUtils.isResponseValid(response)) {
                    iOnRemoveFavView.onRemoveFavSuccess(resId);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        // The loading flag is set before execution so it applies to this run.
        mSetResMyFavTask.setShowLoading(true);
        mSetResMyFavTask.executeTaskMultiMode();
    }
}
