/*
 * Hosts the all-time top-member list tab. newInstance stores the campaign id and the screen
 * presenter in fields, and when the base fragment asks for its presenter, createViewPresenter
 * passes them to a new TopMemberListPresenter. Tab visibility events are forwarded to that
 * presenter.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class TopMemberListFragment extends BaseFragment<TopMemberListPresenter> {

    /**
     * Both values are held only in these fields; the arguments bundle carries neither of them.
     */
    protected String campaignId;
    protected ITopMemberScreenPresenter topMemberScreenPresenter;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public ITopMemberScreenPresenter getTopMemberScreenPresenter() {
        return topMemberScreenPresenter;
    }

    public void setTopMemberScreenPresenter(ITopMemberScreenPresenter topMemberScreenPresenter) {
        this.topMemberScreenPresenter = topMemberScreenPresenter;
    }

    public static TopMemberListFragment newInstance(ITopMemberScreenPresenter topMemberScreenPresenter, String campaignId) {

        Bundle args = new Bundle();
        TopMemberListFragment fragment = new TopMemberListFragment();
        // The bundle is empty, so the setters that follow are the only source of the campaign id
        // and the screen presenter.
        fragment.setArguments(args);
        fragment.setCampaignId(campaignId);
        fragment.setTopMemberScreenPresenter(topMemberScreenPresenter);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        viewPresenter.onTabVisible();
    }

    @Override
    public void onTabInvisible() {
        viewPresenter.onTabInvisible();
    }

    @NonNull
    @Override
    public TopMemberListPresenter createViewPresenter() {
        // This reads the fields, so the setters must have run before the base fragment creates its
        // presenter.
        return new TopMemberListPresenter(getActivity(), getTopMemberScreenPresenter(), getCampaignId());
    }
}
