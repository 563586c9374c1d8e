/*
 * A payment-manager screen that shows a delivery-account row and a list of linked cards, and
 * routes taps and returned results between them. createViewPresenter builds the page. Its
 * initPageUI wires the account row, picks the row's label by server region and shows the row only
 * when a DeliPay service exists. It then builds a ListCCardViewPresenter whose clicks either
 * select a linked card or start card linking. onActivityResult refreshes that list after a card is
 * linked, deleted or updated, and shows an alert when a link fails. Depending on an intent extra,
 * a selected card is either returned to the launching screen or opened in the detail screen.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.cardmanager.ListCCardViewPresenter;
import com.pellavio.payment.cardmanager.PaymentCardItemListener;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

/**
 * Implementing PaymentCardItemListener makes onCcardItemSelected the one entry point for a chosen
 * card, and the list presenter's click handler also calls it.
 */
public class PaymentManagerActivity extends BaseCommonActivity<BaseActivity.BaseActivityPresenter> implements PaymentCardItemListener {
    private LinearLayout llDeliAccountManager;
    private TextView txtDeliAccountBalance;
    /**
     * Created in initPageUI. initData and the refresh calls in onActivityResult assume that this
     * has already happened.
     */
    private ListCCardViewPresenter listCCardViewPresenter;
    private LinearLayout llCardManager;


    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Payment Manager Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_payment_manager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card-link result. An OK result reloads the list so the new card shows. Otherwise an
        // alert appears only when data came back, using the title and message extras, or error and
        // connection-lost defaults when they are empty.
        if (requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD) {
            if (resultCode == RESULT_OK) {
                listCCardViewPresenter.refresh();
            } else {
                if (data != null) {
                    String titleErr = data.getStringExtra("str_title");
                    String msgErr = data.getStringExtra("str_message");

                    if (TextUtils.isEmpty(titleErr))
                        titleErr = getString(com.pellavio.payment.R.string.TEXT_ERROR);
                    if (TextUtils.isEmpty(msgErr))
                        msgErr = getString(com.pellavio.payment.R.string.MSG_CONNECTION_LOST);
                    AlertDialogUtils.showAlert(
                            this,
                            titleErr,
                            msgErr,
                            FUtils.getString(com.pellavio.payment.R.string.L_ACTION_CLOSE)
                    );
                }
            }
        } else if (requestCode == PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL) {
            // Deletion and update both just reload the list. Any other result code leaves the list
            // as it is.
            if (resultCode == PaymentConstants.REQUEST_CODE_CARD_DELETED) {
                listCCardViewPresenter.refresh();
            } else if (resultCode == PaymentConstants.REQUEST_CODE_CARD_UPDATED) {
                listCCardViewPresenter.refresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (R.id.llDeliAccountManager == view.getId()) {
            // The login check receives an event named after the credit-manager action. The credit
            // screen opens at once only when checkLogin returns true.
            ActionLoginRequestEvent openDepositManager = new ActionLoginRequestEvent(ActionLoginRequired.open_delivery_credit_manager.name());
            if (DNFoodyAction.checkLogin(this, openDepositManager)) {
                DNFoodyAction.openDeliveryCreditScreen(this);
            }
        }
    }

    @Override
    public void onCcardItemSelected(CyberCard cCard) {
        // In payment-account mode, the card is put on the same intent that launched this screen,
        // returned as RESULT_OK, and the screen closes. Otherwise the card opens in the detail
        // screen, whose result returns under REQUEST_CODE_OPEN_CARD_DETAIL.
        if (getIntent().getBooleanExtra("extra_mode_payment_account", false)) {
            Intent resultIntent = getIntent();
            resultIntent.putExtra("extra_card_selected", cCard);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            PaymentFuncUtils.openPaymentCardDetailActivity(this, cCard);
        }
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {
            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.payment_manager_layout);
            }

            @Override
            protected void initPageUI(View view) {
                super.initPageUI(view);
                llDeliAccountManager = (LinearLayout) view.findViewById(R.id.llDeliAccountManager);
                txtDeliAccountBalance = (TextView) view.findViewById(R.id.txt_deli_account_balance);
                llDeliAccountManager.setOnClickListener(PaymentManagerActivity.this);

                String strDeliAccountBalance;
                // Builds for the Vietnam server use one balance-label string, and all other builds
                // use a second resource.
                boolean isServer = FoodySettings.getInstance().isVietNamServer();
                if(isServer){
                    strDeliAccountBalance =  FUtils.getString(R.string.txt_deli_account_balance);
                }
                else{
                    strDeliAccountBalance =  FUtils.getString(R.string.txt_deli_account_balance_th);
                }

                txtDeliAccountBalance.setText(strDeliAccountBalance);

                // The row is hidden when no DeliPay service is present, so its click handler can
                // only be reached when one exists.
                if (DNGlobalData.getInstance().hasDeliPayService()) {
                    llDeliAccountManager.setVisibility(View.VISIBLE);
                } else {
                    llDeliAccountManager.setVisibility(View.GONE);
                }

                listCCardViewPresenter = new ListCCardViewPresenter(getActivity()) {
                    @Override
                    public void onItemClicked(View view, int position, Object item) {
                        // Only CardViewModel items react. A linked-card row also needs non-null
                        // data, and the more-payment row starts linking with the cybersource
                        // paid-option type.
                        if (CardViewModel.class.isInstance(item)) {
                            CardViewModel cardModel = (CardViewModel) item;
                            // view type 1: linked card, 61: link another card
                            if (cardModel.getViewType() == 1 && cardModel.getData() != null) {
                                PaymentManagerActivity.this.onCcardItemSelected(cardModel.getData());
                            } else if (cardModel.getViewType() == CardViewModel.MOREPAYMENTTYPE) {
                                PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
                            }
                        }
                    }
                };

                llCardManager = (LinearLayout) view.findViewById(R.id.llCardManager);
                // Clears the container first, so it ends up holding exactly the one list view.
                llCardManager.removeAllViews();
                llCardManager.addView(listCCardViewPresenter.createView(getActivity(), null, llCardManager));
            }

            @Override
            public void initData() {
                // Loading is left to the card list presenter, which initPageUI must have created
                // first.
                listCCardViewPresenter.initData();
            }
        };
    }


}
