/*
 * Data interactor for the group detail member screen, typed to GroupMemberResponse.
 * GroupDetailMemberPresenter builds it with its view-data presenter and task manager.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;

public class GroupDetailMemberInteractor extends BaseDataInteractor<GroupMemberResponse> {
    /**
     * Both arguments go straight to BaseDataInteractor; this class keeps no state of its own.
     */
    public GroupDetailMemberInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }


    @Override
    public void onRequestData() {

    }

    @Override
    public void onRequestLoadMore() {

    }
}
