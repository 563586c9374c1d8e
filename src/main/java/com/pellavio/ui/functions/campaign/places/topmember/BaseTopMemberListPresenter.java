/*
 * Base for single-column lists of a campaign's top members, loaded the first time the tab is
 * shown. It registers with the default event manager when built and unregisters in destroy, so
 * destroy has to run to stop event delivery. When a login request event tagged for following
 * arrives, the list refreshes. Follow changes made in a row are forwarded to the owning screen
 * presenter through refreshFollow.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;

public abstract class BaseTopMemberListPresenter<D extends TopMemberCampaignResponse, DI extends BaseDataInteractor<D>> extends BaseLVRefreshPresenter<D, BaseRvViewHolderFactory, DI> implements FoodyEventHandler {

    protected String campaignId;
    protected ITopMemberScreenPresenter topMemberScreenPresenter;

    protected BaseTopMemberListPresenter(FragmentActivity activity, ITopMemberScreenPresenter topMemberScreenPresenter, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
        this.topMemberScreenPresenter = topMemberScreenPresenter;
        DefaultEventManager.getInstance().register(this);
    }

    public void onTabVisible() {
        // Loads only on the first visible call; later tab switches keep the rows already loaded.
        if (!isFirstClicked()) {
            refresh();
            setFirstClicked(true);
        }
    }

    public void onTabInvisible() {

    }

    @Override
    public void destroy() {
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected void initDefault() {
        // Both casts assume the view data presenter is a BaseListViewPresenter; any other type
        // throws ClassCastException here.
        super.initDefault();
        ((BaseListViewPresenter) getViewDataPresenter()).setHasFixedSize(true);
        ((BaseListViewPresenter) getViewDataPresenter()).setNestedScrollingEnabled(true);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (ActionLoginRequestEvent.class.isInstance(event)) {
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) event;
            // Only events whose what equals the login_follow name trigger a refresh;
            // CampaignMemberViewHolder sets the same tag when a follow press needs a login.
            if (ActionLoginRequired.login_follow.name().equals(actionLoginRequestEvent.getWhat())) {
                refresh();
            }
        }
    }

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new TopMemberViewHolderFactory(getActivity(), new CampaignMemberViewHolder.OnCampaignMemberViewListener() {
            @Override
            public void onRefreshFollow() {
                topMemberScreenPresenter.refreshFollow();
            }
        });
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int pos, Object modelView) {

    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return false;
    }

}
