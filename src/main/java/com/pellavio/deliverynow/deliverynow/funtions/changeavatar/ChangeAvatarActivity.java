/*
 * Activity that hosts ChangeAvatarPresenter, swipes back to close, and titles itself with the
 * logged-in user's display name. createViewPresenter records that name and returns an anonymous
 * presenter subclass. The subclass paints a gray background and adds an app-bar header whose view
 * is handed to initActivityHeaderUI.
 */
package com.pellavio.deliverynow.deliverynow.funtions.changeavatar;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

public class ChangeAvatarActivity extends BaseCommonActivity<ChangeAvatarPresenter> implements View.OnClickListener {

    /**
     * Assigned only in createViewPresenter, so getActivityTitle returns null if it is called
     * before that.
     */
    private String mUserName;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Change avatar Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return mUserName;
    }

    @Override
    @NonNull
    public ChangeAvatarPresenter createViewPresenter() {
        LoginUser user = UserManager.getInstance().getLoginUser();
        // Falls back to an empty title when no user is logged in.
        mUserName = user != null ? user.getDisplayName() : "";
        return new ChangeAvatarPresenter(this) {
            @Override
            public void initUI(View view) {
                super.initUI(view);
                setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
            }

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The inflated app-bar view is passed to the activity's header setup, which ties
                // the toolbar to this screen.
                addHeaderView(R.layout.appbar_layout, (view) -> initActivityHeaderUI(view));
            }
        };
    }

}
