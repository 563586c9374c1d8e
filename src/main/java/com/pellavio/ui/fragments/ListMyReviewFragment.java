/*
 * Lists the logged-in user's own reviews (TypeListReview.MY_REVIEW) and loads them only while a
 * user exists. With no user it shows the require-login view and registers for events. An
 * ActionLoginRequestEvent received while visible with a logged-in user unregisters the fragment
 * and loads the list.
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

public class ListMyReviewFragment extends BaseListReviewFragment implements FoodyEventHandler {

    @Override
    public void onTabVisible() {
        // Each time the tab appears: with no user, register and prompt; if the list is empty, load
        // it; otherwise leave the rows as they are.
        if(UserManager.getInstance().getLoginUser() == null){
            onRequiredLoginViewClicked();
            showRequireLoginView();
        }else if(mData.isEmpty()){
            loadData();
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Hidden fragments skip events and remain registered.
        if (ev != null && isVisible()) {
            if (ActionLoginRequestEvent.class.isInstance(ev)) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && loginUser.isLoggedIn()) {
                    // Unregistered first, so that only one login leads to a load.
                    DefaultEventManager.getInstance().unregister(this);
                    loadData();
                }
            }
        }
    }

    @Override
    protected TypeListReview getTypeListReview() {
        return TypeListReview.MY_REVIEW;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        if(UserManager.getInstance().getLoginUser() == null){
            showRequireLoginView();
        }
    }

    /**
     * One row type and no header view: its holder is null and its bind is empty.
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
        // Registers before the base class handles the click, so the login result is received.
        DefaultEventManager.getInstance().register(this);
        super.onRequiredLoginViewClicked();
    }

    @Override
    protected void loadData() {
        // Does nothing without a user.
        if(UserManager.getInstance().getLoginUser() != null)
            super.loadData();
    }
}
