/*
 * Loads the group member list and passes each response to the view presenter. The first request
 * and load-more both run the same fetch with no paging argument. Each fetch first passes any
 * earlier task to checkAndCancelTasks, then starts a new GetListGroupMemberTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetListGroupMemberTask;

public class CreateGroupOrderInteractor extends BaseDataInteractor<ListMemberResponse> {
    /**
     * Holds the last started task so that the next fetch can cancel it first.
     */
    private GetListGroupMemberTask getListGroupOrderTask;
    public CreateGroupOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getListGroupMember();
    }

    @Override
    public void onRequestLoadMore() {
        getListGroupMember();
    }

    private void getListGroupMember() {
        DNUtilFuntions.checkAndCancelTasks(getListGroupOrderTask);
        getListGroupOrderTask = new GetListGroupMemberTask(getActivity(), new OnAsyncTaskCallBack<ListMemberResponse>() {
            @Override
            public void onPostExecute(ListMemberResponse listMemberResponse) {
                // The response is passed on unchecked, so a null or failed response reaches
                // onDataReceived unchanged.
                getViewDataPresenter().onDataReceived(listMemberResponse);
            }
        });
        // This runs through execute() directly, not through the task manager handed to the
        // constructor.
        getListGroupOrderTask.execute();
    }

}
