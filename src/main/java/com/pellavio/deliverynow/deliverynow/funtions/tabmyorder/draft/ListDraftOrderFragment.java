/*
 * Draft orders tab fragment driven by login state. It registers with DefaultEventManager in
 * onCreate and unregisters in onDestroy. On a login request or login status event, it refreshes if
 * the user is logged in and otherwise shows the require-login view. onResume and onTabVisible
 * apply the same login check. Tapping the require-login view passes an ActionLoginRequestEvent
 * tagged login_to_get_draft_order to DNFoodyAction.checkLogin.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;

public class ListDraftOrderFragment extends BaseFragment<ListDraftOrderPresenter> implements FoodyEventHandler, OnClickRequestLoginListener {

    public static ListDraftOrderFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no input.
        Bundle args = new Bundle();
        ListDraftOrderFragment fragment = new ListDraftOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only these two event types are handled; every other event is ignored.
        if (ActionLoginRequestEvent.class.isInstance(ev) || LoginStatusEvent.class.isInstance(ev)) {
            if (UserManager.getInstance().isLoggedIn()) {
                refresh();
            } else {
                getViewPresenter().getLoadingStateView().showRequireLoginView();
            }
        }
    }

    @Override
    public @NonNull
    ListDraftOrderPresenter createViewPresenter() {
        return new ListDraftOrderPresenter(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onTabVisible, a logged-out resume shows nothing, and the refresh goes directly
        // through the view data presenter rather than the fragment's refresh.
        if (UserManager.getInstance().isLoggedIn()) {
            getViewPresenter()
                    .getViewDataPresenter()
                    .refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onTabVisible() {
        if (UserManager.getInstance().isLoggedIn()) {
            refresh();
        } else {
            getViewPresenter()
                    .getViewDataPresenter()
                    .getLoadingStateView().showRequireLoginView();
        }
    }

    @Override
    public void onRequiredLoginViewClicked() {
        ActionLoginRequestEvent getHistoryOrder = new ActionLoginRequestEvent<>(ActionLoginRequired.login_to_get_draft_order.name());
        DNFoodyAction.checkLogin(getActivity(), getHistoryOrder);
    }

}
