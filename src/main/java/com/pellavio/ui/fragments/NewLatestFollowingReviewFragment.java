/*
 * A friends' review feed tab that requires a logged-in user: without one, loading shows the
 * require-login view and refresh only stops the spinner. With a user it uses the base review list,
 * loads on first show, and reloads after a login request event.
 */
package com.pellavio.ui.fragments;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;

public class NewLatestFollowingReviewFragment extends BaseLatestReviewFragment {

    @Override
    protected TypeListReview getTypeListReview() {
        return TypeListReview.FRIEND;
    }

    @Override
    public void onTabVisible() {
        if (UserManager.getInstance().getLoginUser() == null) {
            onRequiredLoginViewClicked();
            showRequireLoginView();
        } else {
            // Loads only when the tab is shown with no rows, so switching tabs back does not
            // reload.
            if (mData.isEmpty()) {
                loadData();
            }
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // Reloads after a login request event, but only once a user is logged in.
        if (ActionLoginRequestEvent.class.isInstance(ev)
                && UserManager.getInstance().getLoginUser() != null) {
            ((ActionLoginRequestEvent) ev).getRequestId();
            loadData();
        }
    }


    @Override
    protected void loadData() {
        if (UserManager.getInstance().getLoginUser() != null) {
            super.loadData();
        } else {
            onRequiredLoginViewClicked();
            showRequireLoginView();
        }
    }

    @Override
    public void refresh() {
        if (UserManager.getInstance().getLoginUser() != null) {
            super.refresh();
        } else {
            // Without a user the pull-to-refresh spinner is stopped and nothing is fetched.
            mSwipeRefresh.setRefreshing(false);
        }
    }
}
