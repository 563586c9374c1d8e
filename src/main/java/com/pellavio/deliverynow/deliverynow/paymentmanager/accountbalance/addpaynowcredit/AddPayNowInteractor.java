/*
 * Provides a data interactor over CloudResponse, bound to a view presenter and a task manager.
 * Because onRequestData is empty, asking it for data sends no request.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.cloudservice.CloudResponse;

public class AddPayNowInteractor extends BaseDataInteractor<CloudResponse> {


    public AddPayNowInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {

    }
}
