/*
 * Lists the user's payment cards and routes taps on the rows. When launched with
 * EXTRA_MODE_CHOOSE_PAYMENT_ACCOUNT set, tapping a card returns it to the caller under
 * EXTRA_CARD_SELECTED with RESULT_OK; otherwise the tap opens the card detail screen. The add-more
 * row opens the card-linking flow. The list reloads on every resume, and again when the linking or
 * detail screen returns a result that means something changed.
 */
package com.pellavio.payment.cardmanager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.utils.FUtils;

public class PaymentCardManagerActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> implements PaymentCardItemListener {

    /**
     * Boolean intent extra; when true, a tapped card is returned to the caller instead of opening
     * its details.
     */
    public static final String EXTRA_MODE_CHOOSE_PAYMENT_ACCOUNT = "extra_mode_payment_account";
    /**
     * Key under which the chosen card is put into the result intent.
     */
    public static final String EXTRA_CARD_SELECTED = "extra_card_selected";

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
        // After linking, RESULT_OK reloads the list; any other result with data shows its
        // "str_title" and "str_message", using generic error texts for empty values, and a result
        // with no data shows nothing.
        if(requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD){
            if(resultCode == RESULT_OK){
                viewPresenter.loadData();
            }else if(data != null){
                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                if(TextUtils.isEmpty(titleErr)) titleErr = getString(R.string.TEXT_ERROR);
                if(TextUtils.isEmpty(msgErr)) msgErr = getString(R.string.MSG_CONNECTION_LOST);
                AlertDialogUtils.showAlert(this, titleErr, msgErr, FUtils.getString(R.string.L_ACTION_CLOSE));
            }
        }
        else if(requestCode == PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL){
            //update & remove CCard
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
        // viewPresenter can still be null here, and any exception thrown while loading is ignored.
        try {
            if (viewPresenter != null) viewPresenter.loadData();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCcardItemSelected(CyberCard cCard) {
        if (getIntent().getBooleanExtra(EXTRA_MODE_CHOOSE_PAYMENT_ACCOUNT, false)) {
            // Reuses the launching intent as the result, so the caller receives its original
            // extras along with the chosen card.
            Intent resultIntent = getIntent();
            resultIntent.putExtra(EXTRA_CARD_SELECTED, cCard);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            PaymentUtils.openPaymentCardDetailActivity(this, cCard);
        }
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {

            @Override
            protected BaseCommonViewDIPresenter createMainViewPresenter() {
                BaseCommonViewDIPresenter mainViewPresenter = new ListCCardViewPresenter(getActivity()) {

                    @Override
                    public void onItemClicked(View view, int position, Object dataItem) {
                        // isInstance also returns false for a null item, so such taps are ignored.
                        if (CardViewModel.class.isInstance(dataItem)) {
                            CardViewModel cardItem = (CardViewModel) dataItem;
                            // View type 1 is a card row, the same type the view-holder factory
                            // builds PaymentCardItemViewHolder for; a card row without data is
                            // ignored.
                            if (cardItem.getViewType() == 1 && cardItem.getData() != null) {
                                onCcardItemSelected(cardItem.getData());
                            }else if (cardItem.getViewType() == CardViewModel.MOREPAYMENTTYPE){
                                PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
                            }
                        }
                    }
                };
                return mainViewPresenter;
            }

        };
    }
}
