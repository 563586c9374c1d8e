/*
 * Tab fragment that lists the user's recent delivery orders through a RecentOrderPresenter and
 * loads them only while the user is logged in. Between setUpUI and onDestroy it is registered with
 * DefaultEventManager. During that time, login request and login status events either refresh the
 * list or show the require-login view. Becoming visible triggers a load only while the list is
 * empty.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.recentorder;

import android.os.Bundle;
import android.support.annotation.NonNull;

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
import com.pellavio.utils.ValidUtil;

public class RecentOrderFragment extends BaseFragment <RecentOrderPresenter> implements FoodyEventHandler,OnClickRequestLoginListener {
    public static RecentOrderFragment newInstance() {
        Bundle args = new Bundle();
        RecentOrderFragment fragment = new RecentOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Either event type counts as a possible login change; any other event is ignored. The
        // isLoggedIn check picks between reloading and prompting.
        if (ActionLoginRequestEvent.class.isInstance(ev)||LoginStatusEvent.class.isInstance(ev)) {
            if (UserManager.getInstance().isLoggedIn()) {
                refresh();
            } else {
                getViewPresenter().getLoadingStateView().showRequireLoginView();
            }
        }
    }

    @NonNull
    @Override
    public RecentOrderPresenter createViewPresenter() {
        // RecentOrderPresenter forwards clicks on its require-login view to this fragment's
        // onRequiredLoginViewClicked, and it null-checks the listener before doing so.
        return new RecentOrderPresenter(getActivity(),this);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        DefaultEventManager.getInstance().register(this);

    }

    @Override
    public void onTabVisible() {
        ActionLoginRequestEvent intent = new ActionLoginRequestEvent<>(ActionLoginRequired.open_my_deli_favourite.name());
        // When checkLogin returns false, the require-login view is shown. When it returns true, a
        // request is made only for an empty list, so revisiting the tab with rows already loaded
        // sends nothing.
        if (DNFoodyAction.checkLogin(getActivity(),intent)) {
            if (ValidUtil.isListEmpty(getViewPresenter().getViewDataPresenter().getData())) {
                getViewPresenter().getLoadDataStateViewPresenter().showLoadingView();
                refresh();
            }
        } else {
            getViewPresenter().getLoadDataStateViewPresenter().showRequireLoginView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onRequiredLoginViewClicked() {
        // This re-runs the login check with the same event as onTabVisible, ignoring the result;
        // onFoodyEvent handles the reload.
        ActionLoginRequestEvent intent = new ActionLoginRequestEvent<>(ActionLoginRequired.open_my_deli_favourite.name());
        DNFoodyAction.checkLogin(getActivity(),intent);
    }
}
