/*
 * Hosts the campaign reward list. The campaign id has to be set before the presenter is created,
 * because createViewPresenter passes it to CampaignRewardPresenter. Changes in tab visibility are
 * forwarded to that presenter.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class CampaignRewardFragment extends BaseFragment<CampaignRewardPresenter> {

    protected String campaignId;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public void onTabVisible() {
        viewPresenter.onTabVisible();
    }

    @Override
    public void onTabInvisible() {
        viewPresenter.onTabInvisible();
    }

    @Override
    @NonNull
    public CampaignRewardPresenter createViewPresenter() {
        return new CampaignRewardPresenter(campaignId, getActivity());
    }
}
