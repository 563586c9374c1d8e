/*
 * Draft-order list presenter that only loads data while a user is logged in. refresh calls the
 * base presenter's refresh only when LoginUtils reports a login; otherwise it clears the list and
 * shows a require-login view. It registers with the global DefaultEventManager in initData and
 * unregisters in destroy. Between those two calls, login request and login status events trigger a
 * refresh.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.draftorder;

import android.support.v4.app.FragmentActivity;

import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft.ListDraftOrderPresenter;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class FoodyListDraftOrderPresenter extends ListDraftOrderPresenter implements FoodyEventHandler {

    public FoodyListDraftOrderPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (ActionLoginRequestEvent.class.isInstance(event) || LoginStatusEvent.class.isInstance(event)) {
            refresh();
        }
    }

    @Override
    public void initData() {
        super.initData();
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void resume() {
        // Resume reloads only when the list is empty, so a tab that already has items keeps them.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Clears the list first so that old drafts are not left visible under the login prompt.
        setData(new ArrayList());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public void onRequiredLoginViewClicked(int viewId) {
        // Login is already confirmed here, so the base refresh is called directly. Otherwise
        // FoodyAction is asked to check login against the activity.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity());
        }
    }
}
