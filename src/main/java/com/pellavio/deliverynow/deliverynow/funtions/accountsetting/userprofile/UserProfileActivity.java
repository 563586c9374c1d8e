/*
 * Shows the screen for editing the logged-in user's profile, with the user's display name as its
 * title. It builds its presenter from the current login user and adds an app bar header. The save
 * menu item hands off to the presenter, and activity results are passed on to the presenter too.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.userprofile;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.login.UserManager;

public class UserProfileActivity extends BaseCommonActivity<UserProfilePresenter> {

    /**
     * Empty until createViewPresenter runs, and stays empty when no user is logged in.
     */
    private String userName = "";

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Edit User Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return userName;
    }

    @NonNull
    @Override
    public UserProfilePresenter createViewPresenter() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // A null login user still reaches the presenter, but the title falls back to empty.
        userName = (loginUser != null)?loginUser.getDisplayName():"";
        return new UserProfilePresenter(this, loginUser) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_save) {
            // Super still runs afterwards, so the base handling applies to every item, save
            // included.
            viewPresenter.saveInfoUser();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees each result only after the base activity has handled it.
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
