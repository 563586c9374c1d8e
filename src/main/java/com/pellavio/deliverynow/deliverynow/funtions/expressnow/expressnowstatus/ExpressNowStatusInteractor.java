/*
 * Loads one express-now order on a background task and forwards the response to the presenter
 * through onDataReceived. setExpressNowOrderId must be called before onRequestData, or the request
 * runs with a null id. Each new request hands the previous task to FUtils.checkAndCancelTasks
 * before replacing it, so the field always holds the latest task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.utils.FUtils;

public class ExpressNowStatusInteractor extends BaseDataInteractor<ExpressNowOrderResponse> {

    private String expressNowOrderId;
    private GetExpressNowOrderStatusTask getExpressNowOrderStatusTask;

    public ExpressNowStatusInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // Uses the id stored by the setter, so repeated refreshes re-query the same order.
        getExpressNowOrder(expressNowOrderId);
    }

    public void setExpressNowOrderId(String expressNowOrderId) {
        this.expressNowOrderId = expressNowOrderId;
    }

    public void getExpressNowOrder(String expressNowOrderId) {
        FUtils.checkAndCancelTasks(getExpressNowOrderStatusTask);

        getExpressNowOrderStatusTask = new GetExpressNowOrderStatusTask(getActivity(), expressNowOrderId, new OnAsyncTaskCallBack<ExpressNowOrderResponse>() {
            @Override
            public void onPostExecute(ExpressNowOrderResponse response) {
                // The raw response goes to the presenter unchanged; any parsing or error handling
                // happens there.
                getViewDataPresenter().onDataReceived(response);
            }
        });

        getExpressNowOrderStatusTask.execute();
    }
}
