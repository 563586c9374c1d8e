/*
 * Data source for the member-management screen, typed to ListMemberResponse. It is built with the
 * presenter and a task manager, and it passes both to its base class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup.ListMemberResponse;

public class ManageListMemberInteractor extends BaseDataInteractor<ListMemberResponse> {

    public ManageListMemberInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager mTaskManager) {
        super(viewDataPresenter, mTaskManager);
    }

    @Override
    public void onRequestData() {

    }
}
