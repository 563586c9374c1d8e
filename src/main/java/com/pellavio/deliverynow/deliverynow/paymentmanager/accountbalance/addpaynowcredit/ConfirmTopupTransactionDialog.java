/*
 * Shows a full-screen page where the user confirms a credit top-up before anything is sent. The
 * anonymous presenter's initPageScrollUI binds the views and fills them from the constructor
 * arguments and from the country service that matches the request's paid option. It also builds a
 * description that ends in a tappable link to the credit-card payment explanation. The header's
 * back control only closes the dialog. A tap on the footer calls the caller's listener, which
 * decides what confirming does; the dialog does not dismiss itself there.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.dialog.WhatIsCreditCardPaymentDialog;
import com.pellavio.utils.FUtils;

public class ConfirmTopupTransactionDialog extends BaseDialog<BaseHFScrollViewPresenter> {
    /**
     * These view fields are assigned in initPageScrollUI, so they are null until the presenter has
     * inflated the page layout.
     */
    TextView tvAmountMoney;
    TextView tvDetail;
    TextView tvFrom;
    TextView tvFee;
    TextView txtDescPaynow;
    /**
     * The amount is displayed exactly as passed in; this class does no number formatting of it.
     */
    String amountMoney;
    String transactionDetail;
    PaymentRequest paymentRequest;
    /**
     * This may be null, in which case a tap on the footer does nothing.
     */
    OnConfirmTopupTransactionListener listener;

    public interface OnConfirmTopupTransactionListener {
        void onBtnConfirmClicked();
    }

    /**
     * Only stores the arguments; no views exist yet, because the presenter built by
     * createViewPresenter inflates them later.
     */
    public ConfirmTopupTransactionDialog(@NonNull FragmentActivity context, String amountMoney, PaymentRequest paymentRequest, String transactionDetail, OnConfirmTopupTransactionListener listener) {
        super(context);
        this.amountMoney = amountMoney;
        this.paymentRequest = paymentRequest;
        this.transactionDetail = transactionDetail;
        this.listener = listener;
    }

    /**
     * Together with getHeight returning MATCH_PARENT, this makes the dialog cover the whole
     * screen.
     */
    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @NonNull
    @Override
    public BaseHFScrollViewPresenter createViewPresenter() {
        return new BaseHFScrollViewPresenter(getActivity()) {
            @Override
            protected int pageLayoutId() {
                return R.layout.confirm_topup_transaction_layout;
            }

            @Override
            protected void initPageScrollUI(View rootView) {
                tvAmountMoney = (TextView) rootView.findViewById(R.id.tvAmountMoney);
                tvFrom = (TextView) rootView.findViewById(R.id.tvFrom);
                tvFee = (TextView) rootView.findViewById(R.id.tvFee);
                tvDetail = (TextView) rootView.findViewById(R.id.tvDetail);
                txtDescPaynow = (TextView) rootView.findViewById(R.id.txt_desc_paynow);

                // The currency code is appended after a single space, so an amount of "100000"
                // shows as "100000" followed by a space and the value from
                // CurrencyUtils.getCurrencyCurrency().
                tvAmountMoney.setText(amountMoney + " " + CurrencyUtils.getCurrencyCurrency());
                // A null or empty detail leaves whatever text the layout defines for tvDetail.
                if (!TextUtils.isEmpty(transactionDetail))
                    tvDetail.setText(transactionDetail);

                // Only the cybersource and vnpay options select a service. Any other option leaves
                // this null, and the fee and source rows below then keep their layout defaults.
                CountryService priServiceInfo = null;
                if(PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)){
                    priServiceInfo = DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.Cybersource.name());
                }else if(PaymentRequest.PaidOptionEnum.vnpay.equals(paymentRequest.paidOptionEnum)){
                    priServiceInfo = DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.VNPay.name());
                }

                if(priServiceInfo != null){
                    // An empty fee string from the service is shown as the "free" text instead of
                    // a blank row.
                    if(!TextUtils.isEmpty(priServiceInfo.getTopupFee())){
                        tvFee.setText(priServiceInfo.getTopupFee());
                    }else {
                        tvFee.setText(R.string.txt_free);
                    }

                    // The card label is used only for cybersource when a card is attached;
                    // otherwise the service's payment name is shown. The concatenated text passes
                    // through Html.fromHtml, so it is rendered as HTML.
                    if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum) && paymentRequest.getCybercard() != null) {
                        tvFrom.setText(Html.fromHtml(paymentRequest.getCybercard().cardType + " " + PaymentUtils.getFormatPaymentCardNumber(paymentRequest.getCybercard(), true)));
                    } else {
                        tvFrom.setText(priServiceInfo.getNamePayment());
                    }
                }

                // The same pay-now string fills both placeholders of the description format.
                String txtDesc = FUtils.getString(R.string.dn_txt_desc_payment, FUtils.getString(R.string.dn_txt_pay_now), FUtils.getString(R.string.dn_txt_pay_now));
                String whatIsPaymentTxt = FUtils.getString(R.string.txt_what_is_credit_card_payment_link);
                // The two parts are joined by one space. For example, a 40-character description
                // and a 10-character link give 51 characters, and the clickable span below then
                // covers offsets 41 to 51, which excludes the space.
                String fullText = txtDesc + " " + whatIsPaymentTxt;
                Spannable spanText = new SpannableString(fullText);
                spanText.setSpan(new ForegroundColorSpan(FUtils.getColor(com.pellavio.payment.R.color.black)),
                        txtDesc.length(), txtDesc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // A tap opens the credit-card payment explanation dialog on top of this one.
                // updateDrawState draws the link text in red with an underline.
                ClickableSpan clickspan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WhatIsCreditCardPaymentDialog creditCardPaymentDialog = new WhatIsCreditCardPaymentDialog(getActivity());
                        creditCardPaymentDialog.show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(FUtils.getColor(com.pellavio.payment.R.color.red));
                        ds.setUnderlineText(true);
                    }
                };
                spanText.setSpan(clickspan, txtDesc.length() + " ".length(), fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Without LinkMovementMethod, the ClickableSpan would still be drawn but taps
                // would not reach its onClick.
                txtDescPaynow.setMovementMethod(LinkMovementMethod.getInstance());
                txtDescPaynow.setText(spanText);
            }

            @Override
            protected void handleSuccessDataReceived(CloudResponse cloudResponse) {

            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_with_two_button_align_left_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View headerView) {
                        LinearLayout llBack = (LinearLayout) headerView.findViewById(R.id.llBack);
                        TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
                        LinearLayout llMore = (LinearLayout) headerView.findViewById(R.id.llMore);

                        txtTitle.setText(R.string.txt_confirm_topup_paynow_transaction);
                        llBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes without calling the listener, so backing out never
                                // confirms.
                                ConfirmTopupTransactionDialog.this.dismiss();
                            }
                        });

                        // This header layout has a second control that this page does not use, so
                        // it is hidden.
                        llMore.setVisibility(View.GONE);
                    }
                });

                addFooterView(R.layout.footer_confirm_topup_paynow_credit_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View bottomView) {
                        TextView btnDone = (TextView) bottomView.findViewById(R.id.btn_done);
                        btnDone.setText(R.string.txt_confirm);

                        // The click listener is set on the whole footer view rather than only on
                        // btnDone, so a tap anywhere in the footer confirms.
                        bottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null)
                                    listener.onBtnConfirmClicked();
                            }
                        });
                    }
                });
            }
        };
    }

}
