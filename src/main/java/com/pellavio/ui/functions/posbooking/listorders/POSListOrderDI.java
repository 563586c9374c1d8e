/*
 * Data interactor for the order history list. An initial request and a load-more request both
 * build a new LisPOSOrderLoader for the current nextItemId, run it through the task manager, and
 * pass the response to the view data presenter.
 */
package com.pellavio.ui.functions.posbooking.listorders;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.utils.UtilFuntions;

public class POSListOrderDI extends BaseDataInteractor<PosOderOfUserResponse> {

    /**
     * Holds only the most recent loader, so the next request can hand it to checkAndCancelTasks
     * before replacing it.
     */
    private LisPOSOrderLoader listPOSOrderLoader;

    public POSListOrderDI(@NonNull BaseCommonViewDIPresenter presenter, ITaskManager taskManager) {
        super(presenter, taskManager);
    }

    @Override
    public void onRequestData() {
        build();
    }

    private void build() {
        // The previous loader goes to checkAndCancelTasks before it is replaced; on the first
        // request the field is still null.
        UtilFuntions.checkAndCancelTasks(listPOSOrderLoader);
        // nextItemId is read when the loader is built, so each request uses the cursor value at
        // that moment.
        listPOSOrderLoader = new LisPOSOrderLoader(getActivity(), nextItemId);
        listPOSOrderLoader.setCallBack(new OnAsyncTaskCallBack<PosOderOfUserResponse>() {
            @Override
            public void onPostExecute(PosOderOfUserResponse posOderOfUserResponse) {
                getViewDataPresenter().onDataReceived(posOderOfUserResponse);
            }
        });
        taskManager.executeTaskMultiMode(listPOSOrderLoader);
    }

    @Override
    public void onRequestLoadMore() {
        build();
    }
}
