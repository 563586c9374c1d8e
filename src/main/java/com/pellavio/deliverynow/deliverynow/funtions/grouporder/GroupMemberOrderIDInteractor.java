/*
 * Data interactor typed to GroupMemberResponse, built from a view presenter and a task manager
 * that it hands to BaseDataInteractor, whose onRequestData hook it overrides.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember.GroupMemberResponse;

public class GroupMemberOrderIDInteractor extends BaseDataInteractor<GroupMemberResponse> {
    public GroupMemberOrderIDInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {

    }
}
