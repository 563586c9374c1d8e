/*
 * Presenter for the transaction detail page. initPageScrollUI binds the views and pre-fills
 * description, fee and source from the values the screen was opened with, then initData asks the
 * data interactor to load the transaction. The interactor runs the card task when a card was
 * supplied and the top-up task otherwise, hands each result to onDataReceived, and
 * handleSuccessDataReceived renders a response, overwriting the pre-filled fields with server
 * values. The two task fields hold the latest request of each kind, so a new load cancels the
 * previous one, and a footer button closes the activity.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.TransactionResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class TransactionDetailViewPresenter
        extends BaseHFScrollViewRefreshPresenter<TransactionResponse, BaseDataInteractor<TransactionResponse>> {

    /**
     * Inputs from the launching screen; each may be null. paymentRequest and transactionDetail
     * only drive the pre-fill, cCard also decides which task loads the data and is the fallback
     * source line, and transationId is the id sent to either task.
     */
    private PaymentRequest paymentRequest;
    private String transactionDetail;
    private String transationId;
    private CyberCard cCard;

    private TextView txtAmount;
    private TextView tvTime;
    private TextView txtStatus;
    private TextView tvFrom;
    private TextView tvFee;
    private TextView tvDetail;
    private TextView tvTransactionId;
    private RelativeLayout llSource;
    private LinearLayout llFee;
    private LinearLayout llOrderInfo;
    private TextView tvOrderCode;

    /**
     * The latest task of each kind, kept so a reload can cancel the one still running before
     * starting another.
     */
    private GetPayNowCreditTransactionDetailTask getPayNowTransactionTask;
    private GetCCardTransactionDetailTask getCCardTransactionDetailTask;

    public TransactionDetailViewPresenter(FragmentActivity activity, PaymentRequest paymentRequest, String transactionDetail, String transactionId, CyberCard cCard) {
        super(activity);
        this.paymentRequest = paymentRequest;
        this.transactionDetail = transactionDetail;
        this.transationId = transactionId;
        this.cCard = cCard;
    }

    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);
        contentView.setBackgroundResource(R.color.line_gray1);
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.topup_transaction_detail_layout;
    }

    @Override
    protected void initPageScrollUI(View contentView) {
        txtAmount = (TextView) contentView.findViewById(R.id.txtAmount);
        tvTime = (TextView) contentView.findViewById(R.id.tvTime);
        txtStatus = (TextView) contentView.findViewById(R.id.txtStatus);
        tvFrom = (TextView) contentView.findViewById(R.id.tvFrom);
        tvFee = (TextView) contentView.findViewById(R.id.tvFee);
        tvDetail = (TextView) contentView.findViewById(R.id.tvDetail);
        tvTransactionId = (TextView) contentView.findViewById(R.id.tvTransactionCode);
        llSource = (RelativeLayout) contentView.findViewById(R.id.llSource);
        llFee = (LinearLayout) contentView.findViewById(R.id.llFee);
        llOrderInfo = (LinearLayout) contentView.findViewById(R.id.llOrderInfo);
        tvOrderCode = (TextView) contentView.findViewById(R.id.tvOrderCode);

        // Description shown before the server responds; handleSuccessDataReceived replaces it only
        // when the transaction has a non-empty action.
        if (!TextUtils.isEmpty(transactionDetail)) {
            tvDetail.setText(transactionDetail);
        }

        // Pre-fill fee and source from the locally configured service for the chosen payment
        // option. Options other than cybersource and vnpay leave countryService null, so nothing
        // is pre-filled for them.
        if (paymentRequest != null && paymentRequest.paidOptionEnum != null) {
            CountryService countryService = null;
            if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)) {
                countryService = DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.Cybersource.name());
            } else if (PaymentRequest.PaidOptionEnum.vnpay.equals(paymentRequest.paidOptionEnum)) {
                countryService = DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.VNPay.name());
            }
            if (countryService != null) {
                // An empty configured fee is shown as the free label.
                if (!TextUtils.isEmpty(countryService.getTopupFee())) {
                    tvFee.setText(countryService.getTopupFee());
                } else {
                    tvFee.setText(R.string.txt_free);
                }
                // For cybersource with a saved card, the source is the card type plus the number
                // formatted by PaymentUtils, rendered as HTML; otherwise it is the service's
                // payment name.
                if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum) && paymentRequest.getCybercard() != null) {
                    tvFrom.setText(Html.fromHtml(paymentRequest.getCybercard().cardType + " " + PaymentUtils.getFormatPaymentCardNumber(paymentRequest.getCybercard(), true)));
                } else {
                    tvFrom.setText(countryService.getNamePayment());
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Guarded against a null interactor; otherwise onRequestData starts either the card or the
        // top-up task.
        if (getDataInteractor() != null) {
            getDataInteractor().onRequestData();
        }
    }

    @Override
    protected void addHeaderFooter() {
        // The click listener is set on the whole footer view, not only on the button, so a tap
        // anywhere in the footer finishes the activity.
        addFooterView(R.layout.footer_done_button_layout, v -> {
            TextView tvDone = (TextView) v.findViewById(R.id.btn_done);
            tvDone.setBackgroundResource(R.drawable.dn_bg_1da41a_radius_3);
            tvDone.setText(R.string.txt_back_to_paynow);
            v.setOnClickListener(v1 -> {
                getActivity().finish();
            });
        });
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        return new int[]{R.id.llMainScrollView};
    }

    @Override
    protected void handleSuccessDataReceived(TransactionResponse response) {
        // Expects a non-null response that carries a non-null transaction; either being null
        // throws here.
        TransactionHistory transaction = response.getTransaction();
        // The server date is reformatted by DateUtils to day/month/year with 24-hour hours,
        // minutes and seconds.
        tvTime.setText(DateUtils.formatDateFromServer(transaction.getDate(), "dd/MM/yyyy HH:mm:ss"));
        txtAmount.setText(transaction.getAmountDisplay());
        txtStatus.setText(transaction.getStatus());
        // A server colour string wins when present, and falls back to green if Color.parseColor
        // rejects it: "green" parses, while "#12" throws IllegalArgumentException. With no string
        // the sign decides, so an amount of 0 or more is green and a negative one is red.
        if (!TextUtils.isEmpty(transaction.getAmountColorDisplay())) {
            int color;
            try {
                color = Color.parseColor(transaction.getAmountColorDisplay());
            } catch (Exception e) {
                FLog.d(Log.getStackTraceString(e));
                color = FUtils.getColor(R.color.green_rating);
            }
            txtAmount.setTextColor(color);
        } else {
            if (transaction.getAmountValue() >= 0) {
                txtAmount.setTextColor(FUtils.getColor(R.color.green_rating));
            } else {
                txtAmount.setTextColor(FUtils.getColor(R.color.red_rating));
            }
        }

        // The status colour has no empty check, so an empty or missing value also ends in the
        // catch and shows green.
        int color;
        try {
            color = Color.parseColor(transaction.getStatusColor());
        } catch (Exception e) {
            FLog.d(Log.getStackTraceString(e));
            color = FUtils.getColor(R.color.green_rating);
        }
        txtStatus.setTextColor(color);

        // The transaction code is preferred; the raw id is shown only when the code is empty.
        if (!TextUtils.isEmpty(transaction.getCode())) {
            tvTransactionId.setText(transaction.getCode());
        } else {
            tvTransactionId.setText(transaction.getId());
        }

        // A top-up model makes the fee row visible, and the server fee replaces the pre-filled one
        // only if it is non-empty.
        if (transaction.getTopUpModel() != null) {
            llFee.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(transaction.getTopUpModel().getFee())) {
                tvFee.setText(transaction.getTopUpModel().getFee());
            }
            // VNPay and promo-code sources are shown as given. Other sources are reformatted only
            // when splitting on spaces gives exactly two parts: "VISA 1234" becomes the type plus
            // the formatted number, while a three-word source is shown unchanged.
            if (transaction.getTopUpModel().isVNPay() || transaction.getTopUpModel().isPromoCode()) {
                tvFrom.setText(Html.fromHtml(transaction.getTopUpModel().getSource()));
            }  else {
                // Source is expected as "<card type> <card number>"
                String[] fromCard = transaction.getTopUpModel().getSource().split(" ");
                if (fromCard != null && fromCard.length == 2) {
                    tvFrom.setText(Html.fromHtml(fromCard[0] + " " +  PaymentUtils.getFormatPaymentCardNumber(fromCard[1], true)));
                } else {
                    tvFrom.setText(Html.fromHtml(transaction.getTopUpModel().getSource()));
                }
            }
        } else {
            // Without a top-up model the fee row is hidden and the source comes from the card
            // passed in, shown as holder name plus formatted number; with no card the whole source
            // row is hidden.
            llFee.setVisibility(View.GONE);
            if (cCard != null) {
                tvFrom.setText(Html.fromHtml(cCard.cardUserName + " " + PaymentUtils.getFormatPaymentCardNumber(cCard, true)));
            } else {
                llSource.setVisibility(View.GONE);
            }
        }

        // The server action replaces the pre-filled description only when it is non-empty.
        if (!TextUtils.isEmpty(transaction.getAction())) {
            tvDetail.setText(transaction.getAction());
        }

        // The order row appears only for a transaction whose order has a non-empty code.
        if (transaction.getOrder() != null && !TextUtils.isEmpty(transaction.getOrder().getOrderCode())) {
            tvOrderCode.setText(transaction.getOrder().getOrderCode());
            llOrderInfo.setVisibility(View.VISIBLE);
        } else {
            llOrderInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseDataInteractor<TransactionResponse> createDataInteractor() {
        // onRequestData goes to the card endpoint when a card was supplied, otherwise to the
        // top-up endpoint, both with the same transationId.
        return new BaseDataInteractor<TransactionResponse>(getViewDataPresenter(), getTaskManager()) {
            @Override
            public void onRequestData() {
                if (cCard == null) {
                    loadPayNowTransactionDetail();
                } else {
                    loadCCardTransactionDetail();
                }
            }

            private void loadPayNowTransactionDetail() {
                // Cancels a still-running earlier request before the field is replaced, so only
                // the newest request is kept.
                FUtils.checkAndCancelTasks(getPayNowTransactionTask);
                getPayNowTransactionTask = new GetPayNowCreditTransactionDetailTask(getActivity(), transationId) {
                    @Override
                    protected void onPostExecuteOverride(TransactionResponse payNowTransactionResponse) {
                        // The base post-execute step runs first, then the response is handed to
                        // the presenter's onDataReceived.
                        super.onPostExecuteOverride(payNowTransactionResponse);
                        TransactionDetailViewPresenter.this.onDataReceived(payNowTransactionResponse);
                    }
                };
                TransactionDetailViewPresenter.this.getTaskManager().executeTaskMultiMode(getPayNowTransactionTask);
            }

            private void loadCCardTransactionDetail() {
                // Same cancel, create and execute sequence as the top-up load, using the card task
                // and its field.
                FUtils.checkAndCancelTasks(getCCardTransactionDetailTask);
                getCCardTransactionDetailTask = new GetCCardTransactionDetailTask(getActivity(), transationId) {
                    @Override
                    protected void onPostExecuteOverride(TransactionResponse payNowTransactionResponse) {
                        super.onPostExecuteOverride(payNowTransactionResponse);
                        TransactionDetailViewPresenter.this.onDataReceived(payNowTransactionResponse);
                    }
                };
                TransactionDetailViewPresenter.this.getTaskManager().executeTaskMultiMode(getCCardTransactionDetailTask);
            }

        };
    }
}
