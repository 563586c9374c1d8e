/*
 * Shows the signed-in user's incoming orders in a tab and swaps to a login prompt when no one is
 * signed in. It registers with the event manager in onCreate and unregisters in onDestroy,
 * reloading when a login event arrives in between, and forwards resume, pause, low-memory and
 * destroy to its presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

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
import com.pellavio.utils.ValidUtil;

public class InComingOrderFragment extends BaseFragment<InComingOrderPresenter> implements FoodyEventHandler,
        OnClickRequestLoginListener {
    /**
     * Read when the presenter is created, so setOnInComingOrderListener must be called before that
     * for the presenter to get it; onTabVisible uses whatever value is current.
     */
    protected OnInComingOrderListener onInComingOrderListener;

    public static InComingOrderFragment newInstance() {
        Bundle args = new Bundle();
        InComingOrderFragment fragment = new InComingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultEventManager.getInstance().register(this);
    }

    @NonNull
    @Override
    public InComingOrderPresenter createViewPresenter() {
        return new InComingOrderPresenter(getActivity(), this, onInComingOrderListener);
    }

    @Override
    public void onTabVisible() {
        // Logged out: show the login prompt, publish ShowPinMyOrderEvent with null and false, then
        // stop. Logged in with no loaded orders: refresh; otherwise the loaded data is kept and
        // only the listener is told.
        if (!UserManager.getInstance().isLoggedIn()) {
            getViewPresenter().getLoadingStateView().showRequireLoginView();
            DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, false));
            return;
        }

        if (ValidUtil.isListEmpty(getViewPresenter().getViewDataPresenter().getData())) {
            refresh();
        } else {
            if (onInComingOrderListener != null) {
                onInComingOrderListener.onInComingOrder();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewPresenter().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getViewPresenter().pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getViewPresenter().lowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewPresenter().destroy();

        // Unregistering pairs with the register in onCreate so the event manager stops calling
        // this fragment once it is destroyed.
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onRequiredLoginViewClicked() {
        ActionLoginRequestEvent getHistoryOrder = new ActionLoginRequestEvent(ActionLoginRequired.login_to_get_in_coming_order.name());
        DNFoodyAction.checkLogin(getActivity(), getHistoryOrder);
    }

    public void setOnInComingOrderListener(OnInComingOrderListener onInComingOrderListener) {
        this.onInComingOrderListener = onInComingOrderListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only login-request and login-status events matter; any other event is ignored. Both lead
        // to a refresh when a user is now logged in, or to the login prompt otherwise.
        if (ActionLoginRequestEvent.class.isInstance(ev) || LoginStatusEvent.class.isInstance(ev)) {
            if (UserManager.getInstance().isLoggedIn()) {
                refresh();
            } else {
                getViewPresenter().getLoadingStateView().showRequireLoginView();
            }
        }
    }
}
