/*
 * Loads the all-time campaign ranking page by page. Both the first load and load-more start the
 * same GetTopMemberTask with the campaign id and the paging cursor from getNextItemId. The task's
 * callback passes the response to onDataReceived, and handleSuccessDataReceived wraps each
 * MemberCampaignModel in a MemberCampaignViewModel and appends it to the list.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.utils.FTransformUtil;
import com.pellavio.utils.FUtils;

public class TopMemberListPresenter extends BaseTopMemberListPresenter<TopMemberCampaignListResponse, TopMemberListPresenter.TopMemberListDataInteractor> {

    public TopMemberListPresenter(FragmentActivity activity, ITopMemberScreenPresenter topMemberScreenPresenter, String campaignId) {
        super(activity, topMemberScreenPresenter, campaignId);
    }

    @Override
    protected void handleSuccessDataReceived(TopMemberCampaignListResponse response) {
        // Appends instead of replacing, so each page that arrives extends the rows already shown.
        addAllData(FTransformUtil.transformList(response.getMemberCampaignModels(), MemberCampaignViewModel::new));
    }

    @Override
    public TopMemberListDataInteractor createDataInteractor() {
        return new TopMemberListDataInteractor(this, getTaskManager());
    }

    /**
     * An inner class, so the task and its callback can reach the presenter's campaignId, activity
     * and onDataReceived.
     */
    public class TopMemberListDataInteractor extends BaseDataInteractor<TopMemberCampaignListResponse> {
        private GetTopMemberTask getTopMemberTask;

        public TopMemberListDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
            super(viewDataPresenter, taskManager);
        }

        @Override
        public void onRequestData() {
            getTopMember();
        }

        @Override
        public void onRequestLoadMore() {
            getTopMember();
        }

        private void getTopMember() {
            // Any earlier task is passed to checkAndCancelTasks before the field is reassigned, so
            // the interactor keeps a single current request.
            FUtils.checkAndCancelTasks(getTopMemberTask);
            // Which page is fetched depends only on getNextItemId; the first load and load-more
            // differ only in that cursor.
            getTopMemberTask = new GetTopMemberTask(getActivity(), TopMemberListPresenter.this.campaignId, getNextItemId());
            getTopMemberTask.setCallBack(new OnAsyncTaskCallBack<TopMemberCampaignListResponse>() {
                @Override
                public void onPostExecute(TopMemberCampaignListResponse topMemberPackageResponse) {
                    TopMemberListPresenter.this.onDataReceived(topMemberPackageResponse);
                }
            });
            TopMemberListPresenter.this.executeTaskMultiMode(getTopMemberTask);
        }
    }

}
