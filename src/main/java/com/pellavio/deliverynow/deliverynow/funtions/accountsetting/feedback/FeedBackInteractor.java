/*
 * Binds a presenter and task manager to a data interactor typed for DNBaseResponse; onRequestData
 * has an empty body, so asking it for data starts no request, and feedback in this package goes
 * through FeedBackTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

public class FeedBackInteractor extends BaseDataInteractor<DNBaseResponse> {
    public FeedBackInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {

    }
}
