/*
 * Tab fragment that shows the user's delivery favourites through a ListMyFavPresenter and loads
 * them only once the user is logged in. It registers with the DefaultEventManager in setUpUI and
 * unregisters in onDestroy. Login events that arrive between those two calls trigger either a
 * refresh or the require-login view. When the tab becomes visible, data is requested only if the
 * list is still empty.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.myfavourite;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.favourite.ListMyFavPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

public class MyFavouriteFragment extends BaseFragment<ListMyFavPresenter> implements FoodyEventHandler, OnClickRequestLoginListener {
    /**
     * Factory that attaches an empty argument Bundle.
     */
    public static MyFavouriteFragment newInstance() {
        Bundle args = new Bundle();
        MyFavouriteFragment fragment = new MyFavouriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Both event types are treated as a possible login change, and all other events are
        // ignored. Checking isLoggedIn again here decides between reloading and prompting for
        // login.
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
    public ListMyFavPresenter createViewPresenter() {
        // The fragment passes itself as the OnClickRequestLoginListener, which gives the presenter
        // a way back to onRequiredLoginViewClicked.
        return new ListMyFavPresenter(getActivity(),this);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Registration lasts until onDestroy, so events are handled only between the two calls.
        DefaultEventManager.getInstance().register(this);

    }

    @Override
    public void onTabVisible() {
        ActionLoginRequestEvent intent = new ActionLoginRequestEvent<>(ActionLoginRequired.open_my_deli_favourite.name());
        // checkLogin gets an ActionLoginRequestEvent built from the open_my_deli_favourite action.
        // If it returns false, the require-login view is shown instead. Loading only when the list
        // is empty means that returning to a tab that already holds data keeps it without sending
        // a new request.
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
        ActionLoginRequestEvent intent = new ActionLoginRequestEvent<>(ActionLoginRequired.open_my_deli_favourite.name());
        // This is the same request as in onTabVisible. The result is ignored here, and reloading
        // is left to onFoodyEvent.
        DNFoodyAction.checkLogin(getActivity(),intent);
    }
}
