/*
 * Screen that shows one transaction's detail. It reads a payment request, a detail text, a
 * transaction id and a card from the launching intent and hands them to a
 * TransactionDetailViewPresenter. That presenter is subclassed inline so the shared app bar layout
 * is added as a header, after the presenter's own footer, and the activity initialises the
 * header's views itself.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.support.annotation.NonNull;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;

public class TransactionDetailActivity extends BaseCommonActivity<TransactionDetailViewPresenter> {

    /**
     * Intent extra keys. The payment request and card must be put as Serializable objects of those
     * types or the casts below fail, the detail text and id as strings, and any of them may be
     * absent and then reaches the presenter as null.
     */
    public static final String EXTRA_PAYMENT_REQUEST = "extra_payment_request";
    public static final String EXTRA_TRANSACTION_DETAIL = "extra_transaction_detail";
    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";
    public static final String EXTRA_CCARD = "extra_ccard";

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Transaction Detail Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_transaction_detail);
    }

    @NonNull
    @Override
    public TransactionDetailViewPresenter createViewPresenter() {
        PaymentRequest paymentRequest = (PaymentRequest) getIntent().getSerializableExtra(EXTRA_PAYMENT_REQUEST);
        String transactionDetail = getIntent().getStringExtra(EXTRA_TRANSACTION_DETAIL);
        String transactionId = getIntent().getStringExtra(EXTRA_TRANSACTION_ID);
        CyberCard cCard = (CyberCard) getIntent().getSerializableExtra(EXTRA_CCARD);
        return new TransactionDetailViewPresenter(this, paymentRequest, transactionDetail, transactionId, cCard) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view ->
                        TransactionDetailActivity.this.initActivityHeaderUI(view));
            }
        };
    }
}
