/*
 * Fetches one express order by id on a background task and hands the response to the owning
 * presenter. The id must be set through setExpressNowOrderId before onRequestData runs; otherwise
 * the request is made with a null id. Before each fetch, the previous task is passed to
 * FUtils.checkAndCancelTasks and then replaced, so the field only refers to the latest request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.utils.FUtils;

public class DetailExpressNowInteractor extends BaseDataInteractor<ExpressNowOrderResponse> {
    private String expressNowOrderId;
    private GetExpressNowOrderTask getExpressNowOrderTask;

    public DetailExpressNowInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // Uses the id stored by setExpressNowOrderId, not a parameter.
        getExpressNowOrder(expressNowOrderId);
    }

    public void setExpressNowOrderId(String expressNowOrderId) {
        this.expressNowOrderId = expressNowOrderId;
    }

    public void getExpressNowOrder(String expressNowOrderId) {
        FUtils.checkAndCancelTasks(getExpressNowOrderTask);
        getExpressNowOrderTask = new GetExpressNowOrderTask(getActivity(), expressNowOrderId, new OnAsyncTaskCallBack<ExpressNowOrderResponse>() {
            @Override
            public void onPostExecute(ExpressNowOrderResponse result) {
                // The response is forwarded as is, with no check on its contents.
                getViewDataPresenter().onDataReceived(result);
            }
        });
        getExpressNowOrderTask.execute();
    }
}
