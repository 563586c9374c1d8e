/*
 * Feedback screen that shows a Done item in its options menu and treats tapping it like the back
 * action. Every other menu item goes to the base activity, and the presenter adds nothing beyond
 * the base presenter's UI setup.
 */
package com.pellavio.login.actions;

import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.login.R;

public class UserFeedbackActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {
    @Override
    protected String getScreenName() {
        return "User Feedback Screen";
    }

    @Override
    protected int menuId() {
        return R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Done is consumed here so the base class never sees it; any other id falls through to the
        // base handling.
        if (R.id.item_menu_done == item.getItemId()) {
            handleBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this){
            @Override
            public void initUI(View fakeTittleLayout) {
                super.initUI(fakeTittleLayout);
            }
        };
    }

}
