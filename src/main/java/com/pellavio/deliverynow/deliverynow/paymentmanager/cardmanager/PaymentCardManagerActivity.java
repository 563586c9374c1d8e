/*
 * Lists the signed-in user's linked cards and, depending on an intent flag, either returns a
 * tapped card to the caller or opens that card's detail screen. A nested presenter builds a
 * ListCCardViewPresenter whose item clicks send card rows to onCcardItemSelected and send the
 * add-more row to the link-card flow. onActivityResult handles results from the link and detail
 * screens. It reloads the list after a successful link, a delete or an update, and the list is
 * also reloaded on every resume.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.cardmanager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.ListCCardViewPresenter;
import com.pellavio.payment.cardmanager.PaymentCardItemListener;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.utils.FUtils;

public class PaymentCardManagerActivity extends BaseCommonActivity<BaseActivity.BaseActivityPresenter> implements PaymentCardItemListener {
    /**
     * Boolean extra read in onCcardItemSelected; when true the screen acts as a picker and
     * finishes with the tapped card instead of opening its details.
     */
    public static final String EXTRA_MODE_CHOOSE_PAYMENT_ACCOUNT = "extra_mode_payment_account";
    /**
     * Key under which the chosen CyberCard is put into the result intent.
     */
    public static final String EXTRA_CARD_SELECTED = "extra_card_selected";

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_payment_manager);
    }

    @Override
    protected String getScreenName() {
        return "List Payment Card Screen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the link-card flow, RESULT_OK reloads the list. Any other result that carries data
        // shows an alert built from the "str_title" and "str_message" extras, falling back to the
        // generic error and connection-lost strings when either is empty. A non-OK result with
        // null data does nothing. From the detail screen, the card-deleted and card-updated result
        // codes both reload, and other codes are ignored.
        if (requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD) {
            if (resultCode == RESULT_OK) {
                viewPresenter.loadData();
            } else if (data != null) {
                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                if (TextUtils.isEmpty(titleErr)) {
                    titleErr = getString(R.string.TEXT_ERROR);
                }
                if (TextUtils.isEmpty(msgErr)) {
                    msgErr = getString(R.string.MSG_CONNECTION_LOST);
                }
                AlertDialogUtils.showAlert(this, titleErr, msgErr, FUtils.getString(R.string.L_ACTION_CLOSE));
            }
        } else if (requestCode == PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL) {
            if (resultCode == PaymentConstants.REQUEST_CODE_CARD_DELETED) {
                viewPresenter.loadData();
            } else if (resultCode == PaymentConstants.REQUEST_CODE_CARD_UPDATED) {
                viewPresenter.loadData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when no presenter is set; any exception thrown while loading is discarded so
        // resume continues.
        try {
            if (viewPresenter != null) {
                viewPresenter.loadData();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCcardItemSelected(CyberCard cCard) {
        if (getIntent().getBooleanExtra(EXTRA_MODE_CHOOSE_PAYMENT_ACCOUNT, false)) {
            // The caller's own intent is reused as the result, so the extras it sent come back
            // along with the selected card.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_CARD_SELECTED, cCard);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PaymentFuncUtils.openPaymentCardDetailActivity(this, cCard);
        }
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new PaymentCardManagerActivity.BasePaymentCardManagerActivityPresenter(this);
    }

    private class BasePaymentCardManagerActivityPresenter extends BaseActivityPresenter {

        public BasePaymentCardManagerActivityPresenter(@NonNull FragmentActivity context) {
            super(context);
        }

        @Override
        protected BaseCommonViewDIPresenter createMainViewPresenter() {
            return new ListCCardViewPresenter(getActivity()) {
                @Override
                public void onItemClicked(View view, int position, Object dataItem) {
                    // Only CardViewModel items react. View type 1 rows with non-null data count as
                    // a card selection, and the MOREPAYMENTTYPE row opens linking with the
                    // cybersource option type. Every other view type is ignored.
                    if (CardViewModel.class.isInstance(dataItem)) {
                        CardViewModel cardItem = (CardViewModel) dataItem;
                        if (cardItem.getViewType() == 1) {
                            if (cardItem.getData() != null) {
                                PaymentCardManagerActivity.this.onCcardItemSelected(cardItem.getData());
                            }

                        } else if (cardItem.getViewType() == CardViewModel.MOREPAYMENTTYPE) {
                            PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
                        }
                    }
                }
            };
        }
    }
}
