/*
 * Screen that hosts the express order list through ExpressNowPresenter. It reads the master root
 * code from the launching intent in setUpData and passes it to the presenter. It also adds a
 * toolbar header whose back button closes the screen. Swipe-back closing is turned on.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;

public class ExpressNowActivity extends BaseCommonActivity<ExpressNowPresenter> {
    private String masterRootCode = null;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Express Now Screen";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Stays null when the intent has no such extra, and the presenter then receives null.
        masterRootCode = getIntent().getStringExtra(Constants.EXTRA_EXPRESS_NOW_MASTER_ROOT);
    }

    @NonNull
    @Override
    public ExpressNowPresenter createViewPresenter() {
        // The presenter gets whatever masterRootCode holds at this moment, so it sees the intent
        // value only if setUpData has already run.
        return new ExpressNowPresenter(this, masterRootCode){
            @Override
            protected void addHeaderFooter() {
                this.addHeaderView(R.layout.dn_partial_tool_bar_express_now, (View v) -> {
                    // The back button is looked up on the activity, not inside the header view v.
                    findViewById(R.id.btn_back).setOnClickListener((View v1) -> {
                        finish();
                    });
                });
            }
        };
    }
}
