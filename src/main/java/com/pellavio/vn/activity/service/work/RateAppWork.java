/*
 * Sets up the rate-this-app dialog with its own layout and show thresholds, then asks for it to be
 * shown if those thresholds are met; every button only closes it.
 */
package com.pellavio.vn.activity.service.work;

import android.app.Activity;

import com.pellavio.deliverynow.common.dialogs.rateapp.AppRate;
import com.pellavio.deliverynow.common.dialogs.rateapp.OnClickRateAppListener;
import com.pellavio.vn.activity.R;

public class RateAppWork {

    public static void rate(Activity act){
        // Thresholds are 5 install days, 15 launches and a remind interval of 5; monitor() is
        // called on the configured builder before the conditional show call.
        AppRate.with(act)
                .setView(R.layout.dn_dialog_rate_app)
                .setInstallDays(5)
                .setLaunchTimes(15)
                .setRemindInterval(5)
                .setShowLaterButton(true)
                .setCancelable(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickRateAppListener() {
                    @Override
                    public void onClickRateNow() {
                        AppRate.dismiss();
                    }

                    @Override
                    public void onClickRemindMeLater() {
                        AppRate.dismiss();
                    }

                    @Override
                    public void onClickNoThanks() {
                        AppRate.dismiss();
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(act);
    }

}
