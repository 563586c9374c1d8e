/*
 * Shows the delivery account balance screen and gives it a presenter that adds an app bar header.
 * The title comes from the DeliPay service metadata in the global data. If that metadata is
 * missing or has no payment name, it falls back to a string resource chosen by whether the app
 * runs against the Vietnam server.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class DeliveryCreditActivity extends BaseCommonActivity<DeliveryCreditPresenter> {

    @Override
    protected String getScreenName() {
        return "Delivery Credit Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getNamePayment();
    }

    @NonNull
    @Override
    public DeliveryCreditPresenter createViewPresenter() {
        // Anonymous presenter subclass whose only change is the header: it inflates the app bar
        // layout and hands the view back to this activity's header setup.
        return new DeliveryCreditPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    private String getNamePayment() {
        String region = Services.CountryServices.DeliPay.name();
        String namePayment;
        // Picks the default title by server region before looking at metadata, so a title exists
        // even when no service info has loaded.
        if (FoodySettings.getInstance().isVietNamServer()) {
            namePayment = FUtils.getString(R.string.txt_deli_account_balance);
        } else {
            namePayment = FUtils.getString(R.string.txt_deli_account_balance_th);
        }
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(region);
        // A server-provided name wins only when the service exists and its name is non-empty. For
        // example, a null service or an empty name keeps the resource string chosen above.
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            namePayment = countryService.getNamePayment();
        }
        return namePayment;
    }
}
