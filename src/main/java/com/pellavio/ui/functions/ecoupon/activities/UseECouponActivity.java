/*
 * Screen for redeeming a coupon, hosting a UseECouponFragment that receives the launching intent's
 * extras. The menu's cancel item opens a yes/no dialog offering to contact support, by e-mail for
 * one country id and by the hotline number otherwise. When the fragment's program and merchant are
 * known, it also logs a CallToCancel analytics event. getScreenName returns the localized
 * use-coupon title.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.fragments.UseECouponFragment;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public class UseECouponActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_use_ecoupon;
    }

    /**
     * Set in setUpUI; the cancel handler reads its program for analytics only when the fragment,
     * its program and the program's merchant are all non-null.
     */
    UseECouponFragment fragment;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(UIUtil.isIndoServer()?R.string.title_use_coupon2:R.string.title_use_coupon));
        fragment = new UseECouponFragment();
        if (getIntent() != null && getIntent().getExtras() != null)
            fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.flContentView, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.pellavio.base.R.id.item_menu_cancel) {
            // The contact route depends on the current country: the one id checked here gets the
            // e-mail route, while every other country, and a null country, gets the hotline
            // string.
            Country country = GlobalData.getInstance().getCurrentCountry();
            if (country != null) {
                if (country.getId().equals("42"))
                    showAlertForCancel("info@company.example");
                else
                    showAlertForCancel(UtilFuntions.getString(R.string.text_hotline_ecoupon));
            } else
                showAlertForCancel(UtilFuntions.getString(R.string.text_hotline_ecoupon));

            // The event is sent right after the dialog is requested, whatever the user then picks.
            // Its label joins the merchant name and the program title with a slash, e.g. "Cafe
            // A/Free drink".
            if (fragment != null
                    && fragment.getProgram() != null
                    && fragment.getProgram().getMerchant() != null)
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getCouponUseScreenName(),
                        "CallToCancel",
                        fragment.getProgram().getMerchant().getName() + "/" + fragment.getProgram().getTitle(), false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The argument only selects the branch. If it equals the hotline string, the dialog offers to
     * call that number; otherwise it offers an e-mail to the fixed address in that branch rather
     * than the passed text. Both dialogs share the same heading and the same cancel-message
     * format, filled with the chosen contact.
     */
    private void showAlertForCancel(String cases) {
        String msgDialog = UtilFuntions.getString(R.string.text_notice_ecoupon);
        String phoneNumber = UtilFuntions.getString(R.string.text_hotline_ecoupon);
        if (cases.equals(UtilFuntions.getString(R.string.text_hotline_ecoupon))) {
            QuickDialogs.showAlertYesNo(this,
                    msgDialog,
                    String.format(FUtils.getString(UIUtil.isIndoServer()?R.string.text_cancel_ecoupon2:R.string.text_cancel_ecoupon), phoneNumber),
                    (dialog, which) -> UtilFuntions.callPhone(this, phoneNumber));
        } else {
            QuickDialogs.showAlertYesNo(this,
                    msgDialog,
                    String.format(FUtils.getString(UIUtil.isIndoServer()?R.string.text_cancel_ecoupon2:R.string.text_cancel_ecoupon), "info@company.example"),
                    (dialog, which) -> UtilFuntions.sendMail(this, "info@company.example"));
        }
    }


    @Override
    protected int menuId() {
        return R.menu.menu_use_ecoupon;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.title_use_coupon);
    }
}
