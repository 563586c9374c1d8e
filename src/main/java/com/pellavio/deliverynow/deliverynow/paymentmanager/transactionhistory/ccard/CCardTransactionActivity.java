/*
 * Screen listing the transactions of one payment card. The card arrives as the serializable extra
 * "obj_ccard" and is read twice: once for the toolbar subtitle and once for the presenter. The app
 * bar is added to the list as a header view, and its init callback runs initActivityHeaderUI on
 * that header, so the toolbar is set up when the header is built.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.ccard;

import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.FUtils;

public class CCardTransactionActivity extends BaseCommonActivity<CCardTransactionPresenter> {


    @Override
    protected String getScreenName() {
        return "Transaction Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_transaction_detail);
    }

    @Override
    public void initActivityHeaderUI(View viewRoot) {
        super.initActivityHeaderUI(viewRoot);
        // toolbar can be null here, and then the header gets no subtitle or color.
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(FUtils.getColor(R.color.dialog_button_pressed));
            CyberCard cCard = null;
            // If the extra is missing, cCard stays null and no subtitle is set.
            if (getIntent().getSerializableExtra("obj_ccard") != null) {
                cCard = (CyberCard) getIntent().getSerializableExtra("obj_ccard");
            }
            if (cCard != null) {
                // The subtitle is the cardholder name followed by the formatted card number, and
                // the text is parsed as HTML.
                toolbar.setSubtitle(Html.fromHtml(cCard.cardUserName + " " + PaymentUtils.getFormatPaymentCardNumber(cCard, true)));

            }
        }
    }

    @NonNull
    @Override
    public CCardTransactionPresenter createViewPresenter() {
        CyberCard cCard = null;
        if (getIntent().getSerializableExtra("obj_ccard") != null) {
            cCard = (CyberCard) getIntent().getSerializableExtra("obj_ccard");
        }
        // Overrides addHeaderFooter so the app bar scrolls with the list as its header.
        CCardTransactionPresenter presenter = new CCardTransactionPresenter(this, cCard) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View view) {
                        CCardTransactionActivity.this.initActivityHeaderUI(view);
                    }
                });
            }
        };
        return presenter;
    }

}
