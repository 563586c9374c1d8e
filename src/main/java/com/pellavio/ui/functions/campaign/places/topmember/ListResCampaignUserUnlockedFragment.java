package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

/**
 * Page of the places a member has unlocked (checked in at) in a campaign. The campaign id and the
 * from / to values must be set before the presenter is created.
 */
public class ListResCampaignUserUnlockedFragment extends BaseFragment<ListResCampaignUserUnlockedPresenter> {

    protected String campaignId;
    protected String from;
    protected String to;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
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
    public ListResCampaignUserUnlockedPresenter createViewPresenter() {
        return new ListResCampaignUserUnlockedPresenter(getActivity(), campaignId, from, to);
    }
}
