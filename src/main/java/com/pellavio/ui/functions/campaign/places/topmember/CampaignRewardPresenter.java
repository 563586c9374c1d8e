/*
 * Pages a campaign's rewards into a single-column list. The first request and each load-more both
 * run one GetListCampaignRewardTask for the campaign id and the interactor's next item id, after
 * cancelling any task still held. The task's result goes to onDataReceived, and successful data is
 * appended reward by reward. Loading starts only the first time the tab becomes visible.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.utils.FUtils;

public class CampaignRewardPresenter extends BaseLVRefreshPresenter<ListCampaignRewardResponse, CampaignRewardViewHolderFactory, BaseDataInteractor<ListCampaignRewardResponse>> {

    /**
     * The constructor always replaces this initial value with its argument.
     */
    private String campaignId = "234";

    public CampaignRewardPresenter(@NonNull String campaignId, FragmentActivity activity) {
        super(activity);
        this.campaignId = campaignId;
    }

    public void onTabVisible() {
        if (!isFirstClicked()) {
            refresh();
            setFirstClicked(true);
        }
    }

    public void onTabInvisible() {

    }

    @NonNull
    @Override
    protected CampaignRewardViewHolderFactory createHolderFactory() {
        return new CampaignRewardViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListCampaignRewardResponse data) {
        // Each reward is appended rather than replacing earlier rows, so later pages extend the
        // list.
        for (CampaignRewardModel rewardModel : data.getRewards()) {
            addData(rewardModel);
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object modelView) {

    }

    @Override
    public void initData() {
        loadData();
    }

    @Nullable
    @Override
    public BaseDataInteractor<ListCampaignRewardResponse> createDataInteractor() {
        return new BaseDataInteractor<ListCampaignRewardResponse>(this, getTaskManager()) {

            // Kept in the interactor, so each new request can pass the previous task for
            // cancellation first.
            private GetListCampaignRewardTask getListCampaignRewardTask;

            @Override
            public void onRequestData() {
                getData();
            }

            @Override
            public void onRequestLoadMore() {
                getData();
            }

            private void getData() {
                FUtils.checkAndCancelTasks(getListCampaignRewardTask);
                // getNextItemId supplies the paging position, so the same method serves the first
                // page and every later one.
                getListCampaignRewardTask = new GetListCampaignRewardTask(getActivity(), campaignId, getNextItemId()) {
                    @Override
                    protected void onPostExecuteOverride(ListCampaignRewardResponse aVoid) {
                        super.onPostExecuteOverride(aVoid);
                        CampaignRewardPresenter.this.onDataReceived(aVoid);
                    }
                };
                getListCampaignRewardTask.executeTaskMultiMode();
            }
        };
    }
}
