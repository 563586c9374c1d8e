/*
 * Hosts the weekly top-member tab. newInstance stores the campaign id and the screen presenter in
 * fields, and createViewPresenter passes them to a new TopWeeklyMemberListPresenter. Tab
 * visibility events and week choices from the screen presenter are forwarded to that presenter.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class TopWeeklyMemberListFragment extends BaseFragment<TopWeeklyMemberListPresenter> {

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

    public static TopWeeklyMemberListFragment newInstance(ITopMemberScreenPresenter topMemberScreenPresenter, String campaignId) {

        Bundle args = new Bundle();
        TopWeeklyMemberListFragment fragment = new TopWeeklyMemberListFragment();
        // The bundle is empty, so the setters below are the only source of these values.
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
    public TopWeeklyMemberListPresenter createViewPresenter() {
        // This reads the fields, so newInstance must have set them before the base fragment
        // creates its presenter.
        return new TopWeeklyMemberListPresenter(getActivity(), getTopMemberScreenPresenter(), getCampaignId());
    }

    public void selectWeekly(int position) {
        // A week chosen in the header spinner reaches the weekly list presenter through this call.
        viewPresenter.selectWeekly(position);
    }
}
