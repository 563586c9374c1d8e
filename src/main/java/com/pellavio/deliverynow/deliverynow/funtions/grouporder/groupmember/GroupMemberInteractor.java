/*
 * Loads group member data. A first request and a load-more request run the same fetch: it hands
 * any earlier GetListGroupTask to checkAndCancelTasks, starts a new task, and passes the task's
 * result to the view-data presenter. The task field holds the most recent fetch so the next call
 * can reach it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetListGroupTask;

public class GroupMemberInteractor extends BaseDataInteractor<ListGroupMemberResponse> {
    private GetListGroupTask getListGroupTask;

    public GroupMemberInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }


    @Override
    public void onRequestData() {
        getListGroupMember();
    }

    @Override
    public void onRequestLoadMore() {
        // Load more repeats the same request; no page or offset is passed to the task.
        getListGroupMember();

    }

    private void getListGroupMember() {
        // The previous task goes to checkAndCancelTasks before the field is overwritten; on the
        // first call the field is still null.
        DNUtilFuntions.checkAndCancelTasks(getListGroupTask);
        getListGroupTask = new GetListGroupTask(getActivity(), new OnAsyncTaskCallBack<ListGroupMemberResponse>() {
            @Override
            public void onPostExecute(ListGroupMemberResponse result) {
                // The result is forwarded to onDataReceived exactly as the task returned it.
                getViewDataPresenter().onDataReceived(result);
            }
        });
        getListGroupTask.execute();


    }
}
