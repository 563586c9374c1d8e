/*
 * Lists TypeListReview.FOLLOWING reviews and loads them only while a user is logged in. Without a
 * user it shows the require-login view and registers with DefaultEventManager. An
 * ActionLoginRequestEvent that arrives while the fragment is visible and a user is logged in ends
 * that registration and starts the load.
 */
package com.pellavio.ui.fragments;

import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;

public class ListFollowingReviewFragment extends BaseListReviewFragment implements FoodyEventHandler {
    @Override
    public void onTabVisible() {
        // On every tab show: with no user, register and show the login view; with a user and no
        // rows, load; otherwise keep the current rows.
        if (UserManager.getInstance().getLoginUser() == null) {
            onRequiredLoginViewClicked();
            showRequireLoginView();
        } else if (mData.isEmpty()) {
            loadData();
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Events are ignored while the fragment is not visible. The registration then stays until
        // a later event.
        if (ev != null && isVisible()) {
            if (ActionLoginRequestEvent.class.isInstance(ev)) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && loginUser.isLoggedIn()) {
                    // Unregistering before loading keeps later login events from loading again.
                    DefaultEventManager.getInstance().unregister(this);

                    loadData();
                }
            }
        }
    }

    @Override
    protected TypeListReview getTypeListReview() {
        return TypeListReview.FOLLOWING;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        if (UserManager.getInstance().getLoginUser() == null) {
            showRequireLoginView();
        }
    }

    /**
     * Single row type and no header: the header holder is null and binding it does nothing.
     */
    @Override
    protected int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBaseBindHeaderViewHolder(BaseRvViewHolder holder, int position) {
    }

    @Override
    public void onRequiredLoginViewClicked() {
        // Registration comes before the base handling so the login result event reaches this
        // fragment.
        DefaultEventManager.getInstance().register(this);
        super.onRequiredLoginViewClicked();
    }

    @Override
    protected void loadData() {
        if (UserManager.getInstance().getLoginUser() != null)
            super.loadData();
    }
}
