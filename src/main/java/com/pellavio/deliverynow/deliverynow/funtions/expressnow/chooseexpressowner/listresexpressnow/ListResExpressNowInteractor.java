/*
 * Fetches the ownership list for the presenter's data pipeline. onRequestData starts a
 * GetListResExpressNowTask with nextItemId from the base class, and the task's reply goes straight
 * to the view data presenter's onDataReceived. onRequestLoadMore does nothing, so no further pages
 * are fetched here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.tasks.GetListResExpressNowTask;

public class ListResExpressNowInteractor extends BaseDataInteractor<ResOwnerShipResponse> {
    private GetListResExpressNowTask getListResExpressNowTask;
    public ListResExpressNowInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getGetListResExpressNow();
    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void handleDataReceived(CloudResponse baseResponse) {
        super.handleDataReceived(baseResponse);
        // After the base handling, the reply's result count is stored as the current total count.
        setCurrentTotalCount(baseResponse.getResultCount());
    }

    private void getGetListResExpressNow(){
        // The earlier task goes to checkAndCancelTasks before the field is replaced, so a repeated
        // request does not leave two fetches tracked.
        DNUtilFuntions.checkAndCancelTasks(getListResExpressNowTask);

        getListResExpressNowTask = new GetListResExpressNowTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<ResOwnerShipResponse>() {
            @Override
            public void onPostExecute(ResOwnerShipResponse data) {
                getViewDataPresenter().onDataReceived(data);
            }
        });
        getListResExpressNowTask.execute();
    }
}
