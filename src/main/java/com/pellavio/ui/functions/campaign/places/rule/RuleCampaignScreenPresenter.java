/*
 * Drives a tab that shows a campaign's rules. An inner web-view presenter, built from a builder
 * with no URL and no data, asks its data interactor for data. The interactor runs a
 * RuleCampaignTask for the outer campaign id. The task's callback passes the response to the outer
 * presenter, which loads the rule text into the web view or shows the error view. The web view is
 * refreshed once, the first time the tab becomes visible.
 */
package com.pellavio.ui.functions.campaign.places.rule;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.ui.functions.campaign.places.ICampaignMainView;
import com.pellavio.utils.FUtils;

public class RuleCampaignScreenPresenter extends BaseHFCommonPresenter<RuleCampaignScreenPresenter.RuleCampaignScreenWebViewPresenter> {

    private String campaignId;
    /**
     * Starts with a null URL, null data and the swipe-refresh layout hidden; page content only
     * arrives later through loadData.
     */
    private WebViewBuilder builder;
    protected ICampaignMainView campaignMainView;
    private RuleCampaignTask ruleCampaignTask;

    public RuleCampaignScreenPresenter(FragmentActivity activity, String campaignId, ICampaignMainView campaignMainView) {
        super(activity);
        this.campaignId = campaignId;
        this.campaignMainView = campaignMainView;
        builder = new WebViewBuilder(getActivity())
                .setUrl(null)
                .setData(null)
                .showSwipeRefreshLayout(false);
    }

    /**
     * Refreshes only once, because the first-clicked flag is set after the first refresh; nothing
     * happens while the main view presenter is still null.
     */
    public void onTabVisible() {
        if (mainViewPresenter != null && !isFirstClicked()) {
            mainViewPresenter.refresh();
            setFirstClicked(true);
        }
    }

    @Override
    protected RuleCampaignScreenWebViewPresenter createMainViewPresenter() {
        return new RuleCampaignScreenWebViewPresenter(getActivity(), builder);
    }

    private void handleRuleCampaignDescriptionResponse(CampaignRuleResponse campaignRuleResponse) {
        if (CloudUtils.isResponseValid(campaignRuleResponse)) {
            getMainViewPresenter().loadData(campaignRuleResponse.getRuleDesc());
        } else {
            getMainViewPresenter().showErrorView();
        }
    }

    /**
     * Non-static inner class, so its interactor can read campaignId and store the current task in
     * the outer presenter's field.
     */
    public class RuleCampaignScreenWebViewPresenter extends BaseWebViewPresenter {

        public RuleCampaignScreenWebViewPresenter(FragmentActivity activity, @NonNull WebViewBuilder builder) {
            super(activity, builder);
        }

        @Override
        public void initData() {
            loadData();
        }

        @Override
        public BaseDataInteractor createDataInteractor() {
            return new BaseDataInteractor(this, getTaskManager()) {
                @Override
                public void onRequestData() {
                    // Any task still held from an earlier request is passed to checkAndCancelTasks
                    // before a new task replaces the field.
                    FUtils.checkAndCancelTasks(ruleCampaignTask);
                    ruleCampaignTask = new RuleCampaignTask(getActivity(), campaignId);
                    ruleCampaignTask.setCallBack(new OnAsyncTaskCallBack<CampaignRuleResponse>() {
                        @Override
                        public void onPostExecute(CampaignRuleResponse campaignRuleResponse) {
                            handleRuleCampaignDescriptionResponse(campaignRuleResponse);
                        }
                    });
                    executeTaskMultiMode(ruleCampaignTask);
                }
            };

        }


    }

}
