/*
 * Hosts the transaction-history screen: it supplies the screen name and title and creates a
 * TransactionPresenter whose addHeaderFooter adds the app bar layout and initialises it through
 * initActivityHeaderUI.
 */
package com.pellavio.ui.functions.accountbalance.transaction;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class TransactionActivity extends BaseActivity<TransactionPresenter> {
    @Override
    protected String getScreenName() {
        return "TransactionScreen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_transaction_history_capitalized);
    }

    @NonNull
    @Override
    public TransactionPresenter createViewPresenter() {
        // Anonymous subclass, so the activity's own app bar header is inserted without a separate
        // presenter class.
        return new TransactionPresenter(this){
            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

}
