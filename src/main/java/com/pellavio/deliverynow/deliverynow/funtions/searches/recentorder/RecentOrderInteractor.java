/*
 * Data source for RecentOrderPresenter that fetches recent orders page by page with
 * GetRecentOrderTask and hands each response to the view data presenter. The first load and
 * load-more both go through the same request. The inherited nextItemId cursor decides which page
 * is requested.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.recentorder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.searches.tasks.GetRecentOrderTask;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class RecentOrderInteractor extends BaseDataInteractor<ListResDeliveryResponse> {
    private GetRecentOrderTask getRecentOrderTask;

    public RecentOrderInteractor(@NonNull BaseCommonViewDIPresenter viewPresenter, ITaskManager taskManager) {
        super(viewPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getRecentOrder();
    }

    @Override
    public void onRequestLoadMore() {
        getRecentOrder();
    }


    private void getRecentOrder() {
        // The previous task, if any, is handed to checkAndCancelTasks before the field points at a
        // new one.
        DNUtilFuntions.checkAndCancelTasks(getRecentOrderTask);
        // The shorter constructor is used, so each page asks for 20 rows.
        getRecentOrderTask = new GetRecentOrderTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {

            @Override
            public void onPostExecute(ListResDeliveryResponse listResDeliveryResponse) {
                // The raw response is passed unchanged to the view data presenter.
                getViewDataPresenter().onDataReceived(listResDeliveryResponse);
            }
        });
        getRecentOrderTask.executeTaskMultiMode();
    }

}
