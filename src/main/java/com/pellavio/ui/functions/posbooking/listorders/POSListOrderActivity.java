/*
 * Screen for the user's POS order history. Its presenter, ViewPT, supplies POSListOrderView as the
 * main view presenter and sets the screen title from a string resource once the base data setup
 * has run.
 */
package com.pellavio.ui.functions.posbooking.listorders;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;

public class POSListOrderActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @NonNull
    @Override
    public BaseActivity.BaseActivityPresenter createViewPresenter() {
        return new ViewPT(this);
    }

    @Override
    protected String getScreenName() {
        // Returns null, so this screen supplies no screen name.
        return null;
    }

    /**
     * A non-static inner class, so it can reach the enclosing activity to set its title.
     */
    public class ViewPT extends BaseActivityPresenter{

        public ViewPT(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected BaseViewPresenter createMainViewPresenter() {
            return new POSListOrderView(activity);
        }

        @Override
        public void initData() {
            super.initData();
            POSListOrderActivity.this.setTitle(R.string.txt_my_eatin_take_away_history);
        }

    }
}
