/*
 * Screen that shows PayNow transaction history: it supplies the title and screen name, allows
 * swipe-back to close, and builds a PayNowTransactionPresenter whose header is the app bar layout.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.paynow;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class PayNowTransactionActivity extends BaseCommonActivity<PayNowTransactionPresenter> {

	@Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "PayNow Transaction Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_paynow_transaction_history);
    }

    @NonNull
    @Override
    public PayNowTransactionPresenter createViewPresenter() {
        // The anonymous subclass supplies the header by inflating appbar_layout, with this
        // activity's initActivityHeaderUI as the callback that sets it up.
        return new PayNowTransactionPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, PayNowTransactionActivity.this::initActivityHeaderUI);
            }
        };
    }
}
