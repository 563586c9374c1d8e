/*
 * Drives payment-option selection while an existing group order is being edited, and ends each
 * path that completes by calling the view's onSubmitOrder. If the chosen paid option matches the
 * order's current one, it submits at once. Otherwise it either runs the inherited payment flow or
 * routes the choice itself by option: payment gateway, saved card, account balance or plain
 * submit. A password dialog can interrupt the card or balance path. That path may check the
 * password on the server through the single VerifyPasswordTask kept in a field, and then re-enters
 * handlePaymentByRequest(false) so the check is not repeated.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.deliverynow.common.payment.OrderPaymentOptionUtils;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.BasePaymentOptionsGroupOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class UpdateGroupOrderPaymentOptionsPresenter extends BasePaymentOptionsGroupOrderPresenter {
    /**
     * The view that receives onSubmitOrder once a payment path finishes.
     */
    private IUpdateGroupOrderView iUpdateOrderView;
    /**
     * Latest verification task, kept so a new attempt can cancel one still running.
     */
    private VerifyPasswordTask verifyPasswordTask;

    public UpdateGroupOrderPaymentOptionsPresenter(FragmentActivity activity, View viewRoot, IUpdateGroupOrderView iUpdateOrderView) {
        super(activity, viewRoot);
        this.isUpdateOrder = true;
        this.iUpdateOrderView = iUpdateOrderView;
    }

    @Override
    public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
        return super.onItemPaymentPickerClicked(item);
    }

    @Override
    public void handlePaymentByRequest() {
        // Both options are compared as ordinals, so when the order was cash and the request is
        // still cash the ordinals match and the order is submitted without any payment handling.
        int newPaidOption = PaymentRequest.getPaymentOptionOrdinal(this.paymentRequest.paidOptionEnum);
        int currentPaidOption = PaymentRequest.getPaymentOptionOrdinal(getOrder().getPaidOption());

        if(currentPaidOption != newPaidOption) {
            super.handlePaymentByRequest();
        } else {
            this.iUpdateOrderView.onSubmitOrder();
        }
    }

    @Override
    public void handleOtherPaymentByRequest() {
        this.iUpdateOrderView.onSubmitOrder();
    }

    @Override
    public void nextActionForChooseCCardSuccess(CyberCard cCard) {
        // checkConfirmPassword returns true only when no password is needed; when a dialog is
        // shown, submission happens later from the dialog callbacks.
        if (checkConfirmPassword(cCard)) {
            this.iUpdateOrderView.onSubmitOrder();
        }
    }

    @Override
    public void nextActionForConfirmPassword(CyberCard cCard) {
        this.iUpdateOrderView.onSubmitOrder();
    }

    @Override
    public boolean isValidInfo() {
        return super.isValidInfo();
    }

    @Override
    public void showPaymentMethod(GroupOrder order) {
        PaymentRequest.PaidOptionEnum optionEnum = order.getPaidOption();
        CyberCard cyberCard = order.getCyberCard();
        boolean isDeliveryNow = order.isDeliveryNow();

        // The saved option is applied only on the first call with a paid option present; later
        // calls skip straight to hiding the card status.
        if(paymentOptionSelected == false) {
            if(isDeliveryNow) {
                this.loadData();

                if (optionEnum != null) {
                    paymentOptionSelected = true;

                    // The card goes into the request only if it has an account number, and then
                    // the card row shows the order's paid-method text as its description.
                    if(cyberCard != null && !TextUtils.isEmpty(cyberCard.accountNumber)) {
                        getPaymentRequest().setCybercard(cyberCard);
                        getPaymentRequest().cybercardId = cyberCard.cardId;
                        optionCybersource.setDesc(order.getStrPaidMethod());
                    }

                    showAndSelectOptionPaymentMethod(optionEnum);
                    notifyDataSetChanged();
                }

            } else {
                // Orders that are not delivery orders get only the cash option.
                hideAllOptionPaymentMethod();
                showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum.cash);
            }
        }

        // Runs on every call, including when the selection step is skipped.
        optionCybersource.setShowStatus(false);
    }

    @Override
    public void nextActionForLoadCCard() {
        // A non-empty description means the card row already shows the order's card. Both inner
        // branches then hide the status whatever the card count, and only an empty description
        // falls through to the inherited loading.
        if(!TextUtils.isEmpty(optionCybersource.getDesc())) {

            LoginUser loginUser = UserManager.getInstance().getLoginUser();

            if (loginUser != null && !ValidUtil.isListEmpty(loginUser.getCyberCards()) && loginUser.getCyberCards().size() >= 2) {
                optionCybersource.setShowStatus(false);

            } else {
                optionCybersource.setShowStatus(false);
            }

        }else {
            super.nextActionForLoadCCard();
        }
    }

    @Override
    public boolean checkConfirmPassword(CyberCard cCard) {
        boolean isConfirmPassword = false;

        // Assumes a logged-in user; settings are looked up for this presenter's payment type.
        PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser().getPaymentSettings(getPaymentType());
        if (paymentSetting != null) {
            // The per-option setting is keyed by the ordinal of the option currently in the
            // request.
            int paidId = PaymentRequest.getPaymentOptionOrdinal(this.paymentRequest.paidOptionEnum);
            PaidOptionSetting optionSetting = paymentSetting.getPaidOptionSetting(paidId);

            if (optionSetting != null) {
                isConfirmPassword = optionSetting.isConfirmViaPassword();
                if (isConfirmPassword) {
                    //check condition, if condition is null, default always show confirm password dialog
                    if (getOrder() != null && getOrder().getFinalValue() != null) {
                        // A minimum of 0 means no threshold. Otherwise the password is skipped
                        // while the final cost is below the minimum. For example, with minimum 100
                        // and cost 80 no password is asked, but with cost 150 it is.
                        if (optionSetting.getMinimumAmountValue() != 0 && optionSetting.getMinimumAmountValue() > getOrder().getFinalValue().getCost()) {
                            isConfirmPassword = false;
                        } else {
                            isConfirmPassword = true;
                        }
                    }
                }
            }
        } else {
            // Without payment settings the card's own confirmPwd flag decides, and a null card
            // (the balance path) means no password.
            if(cCard!= null) {
                isConfirmPassword = cCard.confirmPwd;
            }
        }

        // Returning true means continue now. Returning false means the dialog is open and the flow
        // resumes only from its callbacks; cancel ends it.
        if (isConfirmPassword) {
            PaymentUtils.showConfirmPasswordDialog(getActivity(), new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
                @Override
                public void onClick(final String password) {
                    // isVerifyPassword chooses between verifying on the server first and just
                    // storing the encrypted password.
                    if (UpdateGroupOrderPaymentOptionsPresenter.this.paymentRequest.isVerifyPassword) {
                        startVerifyPassword(password);
                    } else {
                        try {
                            UpdateGroupOrderPaymentOptionsPresenter.this.paymentRequest.confirmPassword = LoginUtils.encryptUserPassWord(password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Passing false skips checkConfirmPassword on re-entry, so the dialog does
                        // not open a second time.
                        handlePaymentByRequest(false);
                    }
                }

                @Override
                public void onCancel() {

                }
            }, () -> DNFoodyAction.openForgotPassword(getActivity()));
        } else {
            return true;
        }
        return false;
    }

    private void startVerifyPassword(final String password) {
        // Cancelling the earlier task means only the latest password attempt can reach the
        // callback.
        FUtils.checkAndCancelTasks(verifyPasswordTask);
        verifyPasswordTask = new VerifyPasswordTask(getActivity(), password);
        verifyPasswordTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // On an OK status the password is stored encrypted and payment continues without
                // another check. Otherwise the server's message is shown, falling back to the
                // connection-lost text when it is null or empty.
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    try {
                        UpdateGroupOrderPaymentOptionsPresenter.this.paymentRequest.confirmPassword = LoginUtils.encryptUserPassWord(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handlePaymentByRequest(false);
                } else {
                    String msg = cloudResponse != null ? cloudResponse.getErrorMsg() : null;
                    if (TextUtils.isEmpty(msg)) {
                        msg = FUtils.getString(R.string.MSG_CONNECTION_LOST);
                    }
                    AlertDialogUtils.showAlert(getActivity(), msg);
                }
            }
        });
        verifyPasswordTask.executeTaskMultiMode();
    }

    /**
     * Runs only when isValidInfo passes, after the request params are built. onepay opens the
     * gateway, cybersource with no saved cards opens the add-card dialog, and cybersource with
     * cards or delipay may ask for a password. Any other option submits directly;
     * needCheckPassword is false once a password was already confirmed.
     */
    public void handlePaymentByRequest(boolean needCheckPassword) {
        if (isValidInfo()) {
            createPaymentRequestParams();
            if (PaymentRequest.PaidOptionEnum.onepay.equals(this.paymentRequest.paidOptionEnum)) {
                openPaymentGatewayWithPostRequest();
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(this.paymentRequest.paidOptionEnum)) {

                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                // A null login user goes to the else branch rather than the add-card dialog.
                if (loginUser != null && ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                    openAddCCardDialog();

                } else {
                    if (needCheckPassword) {
                        if (checkConfirmPassword(paymentRequest.getCybercard())) {
                            handleOtherPaymentByRequest();
                        }
                    } else {
                        handleOtherPaymentByRequest();
                    }
                }

            } else if (PaymentRequest.PaidOptionEnum.delipay.equals(this.paymentRequest.paidOptionEnum)) {
                handlePaymentByDeliAccountBalanceRequest(needCheckPassword);

            } else {
                handleOtherPaymentByRequest();
            }

        }
    }

    /**
     * Balance sufficiency comes from OrderPaymentOptionUtils.isEnough; the password check gets a
     * null card, so only payment settings can require one.
     */
    public void handlePaymentByDeliAccountBalanceRequest(boolean needCheckPassword) {
        if (OrderPaymentOptionUtils.isEnough(getOrder())) {
            if (needCheckPassword) {
                if (checkConfirmPassword(null)) {
                    handleOtherPaymentByRequest();
                }
            } else {
                handleOtherPaymentByRequest();
            }

        } else {
            // An insufficient balance never submits the order. Close only dismisses, while top-up
            // dismisses and opens the top-up screen.
            AlertDialogUtils.showAlert(getActivity(),
                    FUtils.getString(com.pellavio.deliverynow.R.string.TEXT_NOTICE),
                    FUtils.getString(com.pellavio.deliverynow.R.string.txt_warning_account_balance_not_enough),
                    FUtils.getString(com.pellavio.deliverynow.R.string.L_ACTION_CLOSE),
                    FUtils.getString(com.pellavio.deliverynow.R.string.txt_topup),
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> {
                        dialog.dismiss();
                        DNFoodyAction.openTopUp(getActivity());
                    });
        }
    }
}
