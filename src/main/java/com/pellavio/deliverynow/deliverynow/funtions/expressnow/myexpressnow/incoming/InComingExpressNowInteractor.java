/*
 * Fetches the list of incoming express-now orders for a paged list. onRequestData starts a
 * background task, and the task's callback hands the ListExpressNowOrderResponse to the view data
 * presenter. handleDataReceived lets the base class process the response first and then stores the
 * response's result count as the current total.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.utils.FUtils;

public class InComingExpressNowInteractor extends BaseDataInteractor<ListExpressNowOrderResponse> {

    /**
     * Holds the last task started so the next request can cancel it before replacing it.
     */
    private GetInComingExpressNowTask getInComingExpressNowTask;

    public InComingExpressNowInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getInComingExpressNow();
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        // Runs after the base handling, so the total reflects the same response the base just
        // processed.
        setCurrentTotalCount(response.getResultCount());
    }

    private void getInComingExpressNow() {
        // When the global master-root express-now data is null, no task is started and the
        // presenter never receives a callback for this request.
        if (DNGlobalData.getInstance().getMasterRootExpressNow() != null) {
            // Cancels any earlier request so only the newest task delivers orders to the
            // presenter.
            FUtils.checkAndCancelTasks(getInComingExpressNowTask);
            getInComingExpressNowTask = new GetInComingExpressNowTask(getActivity(), new OnAsyncTaskCallBack<ListExpressNowOrderResponse>() {
                @Override
                public void onPostExecute(ListExpressNowOrderResponse listExpressNowOrderResponse) {
                    getViewDataPresenter().onDataReceived(listExpressNowOrderResponse);
                }
            });
            getInComingExpressNowTask.execute();
        }
    }
}
