/*
 * Reuses the quick-order interactor's response handling, then stores the response's result count
 * as the current total count.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder.QuickOrderInteractor;

public class BoxQuickOrderInteractor extends QuickOrderInteractor {
    public BoxQuickOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        // Runs after the parent's handling, so this count is the value left in place when the
        // method returns.
        setCurrentTotalCount(response.getResultCount());
    }
}
