/*
 * Hosts the help screen: the activity supplies its title, screen name and swipe-back finishing,
 * and builds a FoodyHelpPresenter whose anonymous subclass adds a gray page background and an app
 * bar header that the activity itself fills in.
 */
package com.pellavio.ui.functions.morescreen.help;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class FoodyHelpActivity extends BaseCommonActivity<FoodyHelpPresenter> implements View.OnClickListener {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Help Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_now_help);
    }

    @Override
    @NonNull
    public FoodyHelpPresenter createViewPresenter() {
        // The anonymous subclass can reach back into this activity, so the header view is
        // initialised by the activity's own header logic.
        return new FoodyHelpPresenter(this) {
            @Override
            public void initUI(View parent) {
                // The background colour is applied only after the base layout has been set up.
                super.initUI(parent);
                setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
            }

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> FoodyHelpActivity.this.initActivityHeaderUI(view));
            }
        };
    }
}
