/*
 * Lets the user report a problem with one coupon program. The program id from the launching intent
 * goes to ReportProblemEcouponFragment, and the menu's done item hides the keyboard and asks the
 * fragment to check and send the report.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.fragments.ReportProblemEcouponFragment;

public class ReportProblemEcouponActivity extends BaseCompatActivity {
    ReportProblemEcouponFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.text_ecoupon_report_problems));
        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // fragment unchanged.
        String programId = getIntent().getStringExtra(Constants.EXTRA_PROGRAM_COUPON_ID);
        fragment = ReportProblemEcouponFragment.newInstance(programId);
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == com.pellavio.base.R.id.item_menu_done) {
            // The keyboard is closed first. Validation and sending are left to the fragment, and
            // sendReport does nothing if the fragment was never created.
            hideSoftKeyboard();
            sendReport();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendReport(){
        if (fragment != null){
            fragment.checkAndSendReport();
        }
    }

    @Override
    protected int menuId() {
        return com.pellavio.base.R.menu.menu_done;
    }

    @Override
    protected String getScreenName() {
        return "Report Coupon Screen";
    }
}
