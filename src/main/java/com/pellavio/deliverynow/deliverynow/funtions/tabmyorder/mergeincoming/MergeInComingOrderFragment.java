/*
 * Shows the incoming-order list through an InComingOrderPresenter and passes each fragment
 * lifecycle call on to it. The fragment listens on the default event manager from onCreate until
 * onDestroy, and reloads when a login event finds the user logged in. When the user is logged out,
 * the presenter's loading view shows the login prompt, and tapping it starts a login check.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergeincoming;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.OnInComingOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.ShowPinMyOrderEvent;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

/**
 * Shows incoming orders together with incoming ExpressNow orders.
 */
@Deprecated
public class MergeInComingOrderFragment extends BaseFragment<InComingOrderPresenter> implements FoodyEventHandler, OnClickRequestLoginListener {

    /**
     * This is handed to the presenter in createViewPresenter, so the presenter only gets the value
     * held at that moment. onTabVisible reads the field directly each time, so a later set still
     * affects that path.
     */
    protected OnInComingOrderListener onInComingOrderListener;

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Either event type triggers the same check. The login state is read again from
        // UserManager rather than taken from the event.
        if (ActionLoginRequestEvent.class.isInstance(ev) || LoginStatusEvent.class.isInstance(ev)) {
            if (UserManager.getInstance().isLoggedIn()) {
                //login success, force reload data
                refresh();
            } else {
                // Logged out: the data already shown is left alone and the loading view switches
                // to the login prompt.
                getViewPresenter().getLoadingStateView().showRequireLoginView();
            }
        }
    }

    public MergeInComingOrderFragment() {

    }

    public static MergeInComingOrderFragment newInstance() {
        // The arguments bundle is empty. It is set only so the fragment always has an arguments
        // object.
        Bundle args = new Bundle();
        MergeInComingOrderFragment fragment = new MergeInComingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy, so login events stop reaching this
        // fragment once it is destroyed.
        DefaultEventManager.getInstance().register(this);
    }

    @NonNull
    @Override
    public InComingOrderPresenter createViewPresenter() {
        return new InComingOrderPresenter(getActivity(), this, onInComingOrderListener);
    }

    @Override
    public void onTabVisible() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Data is fetched again only when the presenter holds no items. Otherwise the listener
            // is just told that incoming orders are present, which avoids a reload on every tab
            // switch.
            if (ValidUtil.isListEmpty(getViewPresenter().getViewDataPresenter().getData())) {
                refresh();
            } else {
                if (onInComingOrderListener != null) {
                    onInComingOrderListener.onInComingOrder();
                }
            }
        } else {
            getViewPresenter().getLoadingStateView().showRequireLoginView();
            // Logged out: besides the login prompt, a ShowPinMyOrderEvent with false is published
            // to the other listeners.
            DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, false));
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
        // The presenter is destroyed before the fragment stops listening, so a login event can
        // still arrive during this call.
        getViewPresenter().destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onRequiredLoginViewClicked() {
        ActionLoginRequestEvent getHistoryOrder = new ActionLoginRequestEvent<>(ActionLoginRequired.login_to_get_in_coming_order.name());
        // The request carries the incoming-order login action name, so the login result can be
        // matched to this screen.
        DNFoodyAction.checkLogin(getActivity(), getHistoryOrder);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged so the presenter can react to screens it started.
        getViewPresenter().onActivityResult(requestCode, resultCode, data);
    }

    public void setOnInComingOrderListener(OnInComingOrderListener onInComingOrderListener) {
        this.onInComingOrderListener = onInComingOrderListener;
    }
}
