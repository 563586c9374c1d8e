/*
 * Shows one week's ranking at a time. A single GetTopWeekMemberTask fetches every week. On a valid
 * response the interactor stores it, gives it to the screen presenter so the spinner can be
 * filled, and re-applies the last chosen week. The fetch itself never fills the list. Rows appear
 * only when selectWeekly builds a response holding one week's users and sends it through
 * onDataReceived, and for a logged-in user it also requests the unlock count for that week's date
 * range.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.login.LoginUtils;
import com.pellavio.utils.FTransformUtil;
import com.pellavio.utils.FUtils;

public class TopWeeklyMemberListPresenter extends BaseTopMemberListPresenter<TopMemberCampaignWeeklyResponse, TopWeeklyMemberListPresenter.TopWeeklyMemberDataInteractor> {
    /**
     * The last valid full response; while it is null, selectWeekly only records the position.
     */
    private TopMemberCampaignWeeklyResponse topMemberCampaignWeeklyResponse;
    /**
     * The chosen week index; -1 means none yet, and then a completed fetch selects nothing by
     * itself.
     */
    private int selectPos = -1;

    public TopWeeklyMemberListPresenter(FragmentActivity activity, ITopMemberScreenPresenter topMemberScreenPresenter, String campaignId) {
        super(activity, topMemberScreenPresenter, campaignId);
    }

    @Override
    protected void handleSuccessDataReceived(TopMemberCampaignWeeklyResponse response) {
        ((BaseListViewPresenter) getViewDataPresenter()).getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        setData(FTransformUtil.transformList(response.getMemberCampaignModels(), MemberCampaignViewModel::new));
    }

    @Override
    public void onEmptyViewClicked(int pos) {
    }

    public void selectWeekly(int position) {
        if (topMemberCampaignWeeklyResponse != null) {
            // An out-of-range position shows nothing but is still stored below; the next fetch
            // then falls back to week 0.
            if (position >= 0 && position < topMemberCampaignWeeklyResponse.getWeeklyTopMemberModels().size()) {
                WeeklyTopMemberModel weeklyTopMemberModel = topMemberCampaignWeeklyResponse.getWeeklyTopMemberModels().get(position);
                TopMemberCampaignWeeklyResponse topMemberCampaignListResponse = new TopMemberCampaignWeeklyResponse();
                // Gives the response built here the success status code that a server reply would
                // carry before it is sent through onDataReceived.
                topMemberCampaignListResponse.setHttpCode(200);
                topMemberCampaignListResponse.getMemberCampaignModels().addAll(weeklyTopMemberModel.getMemberCampaignModels());
                onDataReceived(topMemberCampaignListResponse);
                if (LoginUtils.isLogin()) {
                    if (weeklyTopMemberModel.getTimeRange() != null) {
                        // The counter request needs the week's From and To, so weeks without a
                        // date range are skipped.
                        getDataInteractor().getUserUnlockCounter(weeklyTopMemberModel);
                    }
                }
            }
        }
        // Stored even when nothing was shown, so a choice made before the first fetch finishes is
        // applied when the fetch completes.
        selectPos = position;
    }

    @Override
    public TopWeeklyMemberDataInteractor createDataInteractor() {
        return new TopWeeklyMemberDataInteractor(this, getTaskManager());
    }

    public class TopWeeklyMemberDataInteractor extends BaseDataInteractor<TopMemberCampaignWeeklyResponse> {
        private GetTopWeekMemberTask getTopMemberTask;
        private GetUserUnlockCounterTask getUserUnlockCounterTask;

        public TopWeeklyMemberDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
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
            FUtils.checkAndCancelTasks(getTopMemberTask);
            getTopMemberTask = new GetTopWeekMemberTask(getActivity(), TopWeeklyMemberListPresenter.this.campaignId, getNextItemId());
            getTopMemberTask.setCallBack(new OnAsyncTaskCallBack<TopMemberCampaignWeeklyResponse>() {
                @Override
                public void onPostExecute(TopMemberCampaignWeeklyResponse topMemberPackageResponse) {
                    // An invalid response changes nothing: the stored response, the spinner and
                    // the selection all stay as they were.
                    if (CloudUtils.isResponseValid(topMemberPackageResponse)) {
                        topMemberCampaignWeeklyResponse = topMemberPackageResponse;
                        // The screen presenter may change the spinner selection, and that can lead
                        // back into selectWeekly and update selectPos.
                        TopWeeklyMemberListPresenter.this.topMemberScreenPresenter.onTopWeeklyReceived(topMemberPackageResponse);
                        if (selectPos > -1) {
                            // Example: with selectPos 4 and only 3 weeks returned, week 0 is
                            // selected instead.
                            if (selectPos < topMemberCampaignWeeklyResponse.getWeeklyTopMemberModels().size()) {
                                selectWeekly(selectPos);
                            } else {
                                selectWeekly(0);
                            }
                        }
                    }
                }
            });
            TopWeeklyMemberListPresenter.this.executeTaskMultiMode(getTopMemberTask);
        }

        public void getUserUnlockCounter(WeeklyTopMemberModel weeklyTopMemberModel) {
            // Passes any earlier counter task to checkAndCancelTasks before replacing it, so
            // choosing another week supersedes the pending request.
            FUtils.checkAndCancelTasks(getUserUnlockCounterTask);
            getUserUnlockCounterTask = new GetUserUnlockCounterTask(getActivity(), TopWeeklyMemberListPresenter.this.campaignId, weeklyTopMemberModel.getTimeRange().getFrom(), weeklyTopMemberModel.getTimeRange().getTo()) {
                @Override
                protected void onPostExecuteOverride(UserUnlockCounterResponse userUnlockCounterResponse) {
                    super.onPostExecuteOverride(userUnlockCounterResponse);
                    if (CloudUtils.isResponseValid(userUnlockCounterResponse)) {
                        TopWeeklyMemberListPresenter.this.topMemberScreenPresenter.onReceiveUserUnlockCounter(weeklyTopMemberModel, userUnlockCounterResponse.getUnlocks());
                    }
                }
            };
            // The counter task is started on itself, not through the presenter's
            // executeTaskMultiMode.
            getUserUnlockCounterTask.executeTaskMultiMode();
        }
    }

}
