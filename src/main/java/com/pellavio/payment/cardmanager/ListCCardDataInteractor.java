/*
 * Fetches the logged-in user's saved cards for a list presenter. Each request builds a
 * GetCyberCardTask against the formatted payment link API. When the task finishes it passes the
 * CyberCardResponse back to the presenter through onDataReceived.
 */
package com.pellavio.payment.cardmanager;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.utils.FUtils;

public class ListCCardDataInteractor extends BaseDataInteractor<CyberCardResponse> {

    /**
     * Holds the latest task so that a new request can deal with the one still running.
     */
    private GetCyberCardTask getCCardTask;

    public ListCCardDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // With no logged-in user nothing is requested, so the presenter never gets onDataReceived
        // for this call.
        if (UserManager.getInstance().getLoginUser() != null) {
            // Passes the previous task to checkAndCancelTasks before replacing it, so two fetches
            // started back to back do not both report to the presenter.
            FUtils.checkAndCancelTasks(getCCardTask);
            getCCardTask = new GetCyberCardTask(viewDataPresenter.getActivity(), CommonApiConfigs.getFormatLinkPaymentApi()) {
                @Override
                protected void onPostExecuteOverride(CyberCardResponse cyberResponse) {
                    super.onPostExecuteOverride(cyberResponse);
                    // Runs after the base handling and forwards even a null or failed response,
                    // leaving the status check to the presenter.
                    ListCCardDataInteractor.this.viewDataPresenter.onDataReceived(cyberResponse);
                }
            };
            getCCardTask.executeTaskMultiMode();
        }
    }
}
