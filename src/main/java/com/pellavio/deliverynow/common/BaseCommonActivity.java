/*
 * Base activity that registers itself with the default event manager in onCreate and unregisters
 * in onDestroy, so it gets events only while it exists. A login-token-expired event clears the
 * user session. Swipe-back is installed at creation unless a subclass overrides isSwipeBackFinish
 * to return false.
 */
package com.pellavio.deliverynow.common;

import android.os.Bundle;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.login.UserManager;

public abstract class BaseCommonActivity<V extends BaseViewPresenter> extends BaseActivity<V> {

    @Override
    protected boolean isActivityAvailable() {
        return super.isActivityAvailable();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only LoginTokenExpiredEvent is handled; any other event type passes through with no
        // effect.
        if (LoginTokenExpiredEvent.class.isInstance(ev)) {
            UserManager.getInstance().clearSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once per creation, after super.onCreate; a subclass returns false to keep its
        // activity from being closed by a swipe.
        if (isSwipeBackFinish())
            DNUtilFuntions.setUpSwipeBack(this);

        DefaultEventManager.getInstance().register(this);
    }

    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected CharSequence getActivityTitle() {
        return null;
    }
}
