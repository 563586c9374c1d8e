/*
 * Shows the order's chosen payment option on the confirm screen and drives payment with it.
 * initData and loadInfo pick the option from the order, the user's saved default or the first
 * listed picker. initCurrentItemPicker then fills the name and detail views and stores the choice
 * in paymentRequest. handlePaymentByRequest routes a pay action by option to a gateway screen, an
 * add-card dialog, a balance check, an AirPay token and account check, or the subclass's
 * handleOtherPaymentByRequest. Results of launched screens return through onActivityResult, and
 * the AirPay listener methods either retry through onUpdateAndRetryPay after the order is
 * submitted or reopen the needed AirPay step; paymentRequest, itemPaymentPickers and
 * currentItemPicker are shared across these paths.
 */
package com.pellavio.deliverynow.common.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.NewOrderStatusActivity;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.payment.tasks.PostPaymentRequestTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.common.APCommonConst;

import java.util.ArrayList;

/**
 * Subclasses supply the order through getOrder, the final pay step through
 * handleOtherPaymentByRequest and the retry after an AirPay error through onUpdateAndRetryPay. The
 * presenter also implements the AirPay error listener, so it can be handed to code that reports
 * AirPay outcomes. Its listener methods use mAirPayPaymentView, which must be set first.
 */
public abstract class DNBasePaymentOptionViewPresenter extends BaseViewPresenter implements
        IPaymentListOptionView, AirPayErrorCodeUtils.AirPayServerErrorListener {
    /**
     * Holds the chosen option, card, fingerprint and params for the payment. The option list
     * result replaces this object, so a reference taken earlier points to the old request after a
     * new selection.
     */
    protected PaymentRequest paymentRequest = new PaymentRequest();
    private TextView txtPaymentName;
    private TextView txtDesc;
    private ImageView icStatus;
    private TextView btnChangePayment;
    private TextView txtPaymentNote;
    private LinearLayout llPaymentDetail;

    /**
     * Pickers offered by the option list screen. loadInfo builds them once when empty.
     * reloadMetadata replaces them, loadCyberCards rebuilds them when the user has cards, and a
     * non-empty list returned by the option screen replaces them as well.
     */
    private ArrayList<ItemPaymentPicker> itemPaymentPickers = new ArrayList<>();
    /**
     * Picker for the option now shown. It stays null until initCurrentItemPicker or an
     * option-screen result creates one, and stays null when createItemPaymentPicker returns null.
     */
    private ItemPaymentPicker currentItemPicker;
    /**
     * True while an existing order is edited. Then initData does not refresh existing settings,
     * and loadInfo does not apply the saved default for an order without an option.
     */
    protected boolean isUpdateOrder;
    /**
     * For pickup orders cash is dropped from the choices, and initCurrentItemPicker swaps any
     * given option for the first non-cash picker.
     */
    private boolean isPickup;
    private boolean isResOfDeliveryNow;

    /**
     * Last card payment task. It is cancelled before a new one starts, so at most one of these
     * posts runs from this presenter.
     */
    private PostPaymentRequestTask postPaymentRequestTask;
    private ArrayList<Campaign> listCampaign;
    private IDNPaymentView mIDNPaymentView;
    /**
     * Created in setUpDefault with this presenter. It owns the data interactor used by every
     * loading method, so those methods must not run before setUpDefault.
     */
    private AirPayPaymentPresenter mBridgePaymentPresenter;
    /**
     * Set through setAirPayPaymentView. checkAirPayAccount and the listener methods call it
     * directly, so it must be set before any AirPay flow starts.
     */
    private IAirPayPaymentView mAirPayPaymentView;
    /**
     * Cost stored by the host. reLoadCurrentPaymentOptionIfNeed compares it with getAmount to
     * decide whether the AirPay account must be checked again.
     */
    private Cost currentCost;
    /**
     * Set when toppay comes back from the option screen and cleared when an account check then
     * returns a valid reply.
     */
    private boolean isNeedPrecheck;

    public ItemPaymentPicker getCurrentItemPicker() {
        return currentItemPicker;
    }

    public void setAirPayPaymentView(IAirPayPaymentView airPayPaymentView) {
        this.mAirPayPaymentView = airPayPaymentView;
    }

    /**
     * Replaces the picker only; the views and paymentRequest.paidOptionEnum are not updated.
     */
    public void setCurrentItemPicker(ItemPaymentPicker currentItemPicker) {
        this.currentItemPicker = currentItemPicker;
    }

    @Override
    public PaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public boolean isUpdateOrder() {
        return isUpdateOrder;
    }

    /**
     * Must be set before initData and loadInfo run, since both branch on it.
     */
    public void setUpdateOrder(boolean updateOrder) {
        isUpdateOrder = updateOrder;
    }

    /**
     * Only the base presenter is set up here; the views come from initUI and the bridge presenter
     * from setUpDefault.
     */
    public DNBasePaymentOptionViewPresenter(@NonNull FragmentActivity activity, View containerView) {
        super(activity, containerView);
    }

    public void setIDNPaymentView(IDNPaymentView IDNPaymentView) {
        mIDNPaymentView = IDNPaymentView;
    }

    public boolean isPickup() {
        return isPickup;
    }

    public void setPickup(boolean pickup) {
        isPickup = pickup;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_confirm_payment;
    }

    @Override
    protected void initUI(View view) {
        // Each id must exist in dn_partial_confirm_payment with the view type cast here. Later
        // methods use these fields without null checks, so they must not run before this.
        txtPaymentName = (TextView) view.findViewById(R.id.txt_payment_name);
        txtDesc = (TextView) view.findViewById(R.id.txt_desc);
        icStatus = (ImageView) view.findViewById(R.id.ic_status);
        btnChangePayment = (TextView) view.findViewById(R.id.btn_change_payment);
        txtPaymentNote = (TextView) view.findViewById(R.id.txt_payment_note);
        llPaymentDetail = (LinearLayout) view.findViewById(R.id.llPaymentDetail);
    }

    @Override
    protected void setUpDefault() {
        // Base setup runs first. Then the bridge presenter is created, the paid-option config
        // numbers are copied into the shared application config, and a new fingerprint is put on
        // the request, which createPaymentRequestParams sends for card payments.
        super.setUpDefault();
        mBridgePaymentPresenter = new AirPayPaymentPresenter(this);
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
        paymentRequest.fingerprint = PaymentRequest.genFingerprint();
    }

    @Override
    protected void initEvents() {
        btnChangePayment.setOnClickListener(v -> {
            openChoosePaymentMethodDialog();
        });
    }

    @Override
    public void initData() {
        // loadInfo runs first with any settings already cached. If the user has a deliverynow
        // setting, it is refreshed in the background without a callback, except while editing an
        // order. If the setting is missing, it is fetched and loadInfo runs again on a valid reply
        // so the saved default can be applied. Without a logged-in user only the first loadInfo
        // runs.
        loadInfo();
        if (UserManager.getInstance().getLoginUser() != null) {
            PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser().getPaymentSettings(getPaymentType());
            if (paymentSetting != null) {
                if (!isUpdateOrder) {
                    mBridgePaymentPresenter.getPaymentDataInteractor().loadPaymentSetting(null);
                }
            } else {
                mBridgePaymentPresenter.getPaymentDataInteractor().loadPaymentSetting(new OnAsyncTaskCallBack<PaymentSettingResponse>() {
                    @Override
                    public void onPostExecute(PaymentSettingResponse paymentSettingResponse) {
                        if (CloudUtils.isResponseValid(paymentSettingResponse)) {
                            loadInfo();
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point for paying, which stops if the login check fails. When needCheckPassword is
     * true, checkConfirmPassword may show a password dialog first. Once the password is given,
     * nextActionForConfirmPassword calls back here with false, so the same option branch runs
     * again without asking a second time.
     */
    public void handlePaymentByRequest(boolean needCheckPassword) {
        if (isValidInfo()) {
            // Params are rebuilt on each attempt, so a change of option or card since the last
            // attempt is what gets sent.
            createPaymentRequestParams();
            if (PaymentRequest.PaidOptionEnum.onepay.equals(paymentRequest.paidOptionEnum)) {
                openPaymentGatewayWithPostRequest();
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)) {
                // A logged-in user with no saved card gets the add-card dialog. Adding a card
                // there only updates the request, so the user must press pay again.
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                    openAddCCardDialog();
                } else if (needCheckPassword) {
                    // checkConfirmPassword returns true only when no password is needed. When it
                    // shows the dialog it returns false, and payment continues from the dialog
                    // instead.
                    if (checkConfirmPassword(paymentRequest.getCybercard()))
                        handleOtherPaymentByRequest();
                } else {
                    handleOtherPaymentByRequest();
                }
            } else if (PaymentRequest.PaidOptionEnum.delipay.equals(paymentRequest.paidOptionEnum)) {
                handlePaymentByDeliAccountBalanceRequest(needCheckPassword);
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(paymentRequest.paidOptionEnum)) {
                // On the Thai server toppay goes straight to the subclass pay step. Elsewhere
                // payment needs an AirPay token and loaded payment option data, and each branch
                // below fills the missing piece first.
                if (FoodySettings.getInstance().isThaiServer()) {
                    handleOtherPaymentByRequest();
                } else {
                    // No token yet, so fetch one. getAirPayUserToken runs this callback only while
                    // toppay is still the request's option, so switching options while the fetch
                    // runs drops the payment.
                    if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                        getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                            @Override
                            public void onPostExecute(AirPayTokenResponse response) {
                                // The unlink view shows only once a token exists. Otherwise the
                                // link prompt drawn by the nested getAirPayUserToken callback stays.
                                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                    showAirPayUnLinkWallet();
                                    checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                                        @Override
                                        public void onPostExecute(AirPayPaymentDetailResponse response) {
                                            if (CloudUtils.isResponseValid(response)) {
                                                if (needCheckPassword) {
                                                    if (checkConfirmPassword(null))
                                                        handleOtherPaymentByRequest();
                                                } else {
                                                    handleOtherPaymentByRequest();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else if (AirPayPaymentUtils.getCurrentPaymentOptionData() == null) {
                        // A token exists but no option data is loaded, so the account is checked
                        // first; payment continues only on a valid reply, after the same password
                        // gate as the other options.
                        checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                            @Override
                            public void onPostExecute(AirPayPaymentDetailResponse response) {
                                if (CloudUtils.isResponseValid(response)) {
                                    if (needCheckPassword) {
                                        if (checkConfirmPassword(null))
                                            handleOtherPaymentByRequest();
                                    } else {
                                        handleOtherPaymentByRequest();
                                    }
                                }
                            }
                        });
                    } else {
                        // Token and option data are both ready, so the AirPay passcode step opens.
                        // The callback here only shows an alert built from the response it is
                        // given.
                        mBridgePaymentPresenter.openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse response) {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                            }
                        });
                    }
                }
            } else {
                // Any other option, cash included, goes straight to the subclass pay step with no
                // password gate.
                handleOtherPaymentByRequest();
            }
        }
    }

    /**
     * Checks login again before opening the gateway screen, which receives the request by post.
     */
    private void openPaymentGatewayWithPostRequest() {
        if (isValidInfo()) {
            PaymentUtils.openPaymentGatewayWithPostRequestActivity(getActivity(), paymentRequest);
        }
    }

    /**
     * Posts the request as a card payment when the user is logged in and the request has a card;
     * otherwise nothing happens. An OK HTTP status opens the order status screen. Any other
     * outcome, including a null response, shows an error dialog built from the response with a
     * card-payment message.
     */
    private void payByCyberSource() {
        if (isValidInfo()) {
            if (paymentRequest.getCybercard() != null) {
                // Cancels an earlier task that is still running before the new one is created.
                FUtils.checkAndCancelTasks(postPaymentRequestTask);
                postPaymentRequestTask = new PostPaymentRequestTask(getActivity(), paymentRequest);
                postPaymentRequestTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                            onOpenStatusOrderScreen();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(
                                    getActivity(),
                                    cloudResponse,
                                    "",
                                    FUtils.getString(R.string.txt_error_while_pay_with_card));
                        }
                    }
                });
                postPaymentRequestTask.executeTaskMultiMode();
            }
        }
    }

    /**
     * Pays from the account balance when isEnough says it covers the order, with the same password
     * gate as the card path. Otherwise a notice offers top-up when top-up is available, or a
     * change of payment method when it is not. Neither button retries the payment; the close
     * button only dismisses.
     */
    public void handlePaymentByDeliAccountBalanceRequest(boolean needCheckPassword) {
        if (OrderPaymentOptionUtils.isEnough(getOrder())) {
            if (needCheckPassword) {
                if (checkConfirmPassword(null))
                    handleOtherPaymentByRequest();
            } else {
                handleOtherPaymentByRequest();
            }
        } else {
            if (DNGlobalData.getInstance().hasTopUp()) {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        FUtils.getString(R.string.txt_warning_account_balance_not_enough),
                        FUtils.getString(R.string.L_ACTION_CLOSE),
                        FUtils.getString(R.string.txt_topup),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            DNFoodyAction.openAddPayNowCreditScreen(getActivity());
                        }
                );
            } else {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        FUtils.getString(R.string.txt_warning_account_balance_not_enough),
                        FUtils.getString(R.string.L_ACTION_CLOSE),
                        FUtils.getString(R.string.txt_change_payment),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            openChoosePaymentMethodDialog();
                        }
                );
            }
        }
    }

    /**
     * Leaves checkout for the order status screen. AirPay helper state is reset first, and the
     * current activity is finished after the new screen starts, so back does not return to this
     * checkout. getOrder must be non-null here.
     */
    public void onOpenStatusOrderScreen() {
        AirPayPaymentUtils.reset();
        // Payment info is asked for on the status screen for napas, momo and vnpay orders, and on
        // the Thai server also for toppay. For example, a toppay order shows it only on the Thai
        // server, while a cash order never does.
        boolean showPayInfo = (PaymentRequest.PaidOptionEnum.napas.equals(getOrder().getPaidOption()) ||
                PaymentRequest.PaidOptionEnum.momo.equals(getOrder().getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(getOrder().getPaidOption()));
        if (FoodySettings.getInstance().isThaiServer()) {
            if (PaymentRequest.PaidOptionEnum.toppay.equals(getOrder().getPaidOption())) {
                showPayInfo = true;
            }
        }
        Intent intent = new Intent(getActivity(), NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, getOrder().getId());
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, showPayInfo);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL, getOrder().getPaymentURL());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Returns the login check result. The check is given an event carrying the request, this
     * activity's class name and the login_for_payment tag.
     */
    public boolean isValidInfo() {
        return LoginUtils.checkLogin(getActivity(),
                new ActionLoginRequestEvent(paymentRequest, getActivity().getClass().getName(), "login_for_payment"));
    }

    /**
     * Chooses the option to show and applies it. An order's own option is kept unless it is not
     * among the listed pickers or is cash on a pickup order; then the first picker is used. An
     * order without an option, while not editing and logged in, tries the saved default with the
     * same fallback. If no pickers exist yet, the choice is stored and the list is fetched through
     * reloadMetadata.
     */
    public void loadInfo() {
        // Detail views start hidden on each call; only the option-specific calls below can show
        // them again.
        txtDesc.setVisibility(View.GONE);
        icStatus.setVisibility(View.GONE);
        // The list is built only when empty; later refreshes come from reloadMetadata,
        // loadCyberCards and the option screen result.
        if (ValidUtil.isListEmpty(itemPaymentPickers)) {
            itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(OrderPaymentOptionUtils.getCountryServices(), this, listCampaign);
        }
        ArrayList<ItemPaymentPicker> tempPaymentPickers = new ArrayList<>();
        // The copy drops cash only for pickup orders; for delivery orders cash stays in it.
        tempPaymentPickers.addAll(getListPaymentMethodNonCash());
        // Cash is the starting choice. It is used when nothing below replaces it and the picker
        // list is empty.
        PaymentRequest.PaidOptionEnum optionEnum = PaymentRequest.PaidOptionEnum.cash;
        if (getOrder() != null && getOrder().getPaidOption() != null) {
            optionEnum = getOrder().getPaidOption();
            if (!ValidUtil.isListEmpty(tempPaymentPickers)) {
                if (optionEnum == null ||
                        !OrderPaymentOptionUtils.hasPaymentMethod(tempPaymentPickers, optionEnum) ||
                        (isPickup() && optionEnum.equals(PaymentRequest.PaidOptionEnum.cash))) {
                    // For example, a pickup order saved with cash, whose first listed picker is
                    // cybersource, switches to cybersource.
                    optionEnum = tempPaymentPickers.get(0).getPaidOptionEnum();
                }
            }
            // With an empty list the order's option is passed on unchanged, and
            // initCurrentItemPicker may still replace it for pickup.
            initCurrentItemPicker(optionEnum);
        } else if (!isUpdateOrder && UserManager.getInstance().getLoginUser() != null) {
            PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser().getPaymentSettings(getPaymentType());
            if (paymentSetting != null) {
                PaidOptionSetting defaultSetting = paymentSetting.getDefaultPaidOptionSetting();
                if (defaultSetting != null) {
                    // The setting id is parsed to an int and mapped to an option. If the mapping
                    // gives null, the check below falls back to the first picker when pickers
                    // exist.
                    optionEnum = PaymentRequest.getPaidOption(NumberParseUtils.newInstance().parseInt(defaultSetting.getId()));
                }
            }
            if (!ValidUtil.isListEmpty(tempPaymentPickers)) {
                if (optionEnum == null ||
                        !OrderPaymentOptionUtils.hasPaymentMethod(tempPaymentPickers, optionEnum) ||
                        (isPickup() && optionEnum.equals(PaymentRequest.PaidOptionEnum.cash))) {
                    optionEnum = tempPaymentPickers.get(0).getPaidOptionEnum();
                }
                initCurrentItemPicker(optionEnum);
            } else {
                // With no pickers yet the choice is only stored on the request. reloadMetadata
                // applies the same fallback once the list arrives, and then sets the picker and
                // views.
                paymentRequest.paidOptionEnum = optionEnum;
                reloadMetadata();
            }
        }
        // The balance view is shown for delipay whichever branch chose it, and also when a failed
        // branch left an earlier delipay choice on the request.
        if (PaymentRequest.PaidOptionEnum.delipay.equals(getPaymentRequest().paidOptionEnum)) {
            OrderPaymentOptionUtils.showDeliAccountInfo(getActivity(), paymentRequest, getAmount(), txtDesc, icStatus);
        }
    }

    /**
     * Makes optionEnum current: it builds the picker, shows its name, loads option-specific
     * details and stores the option on the request. For pickup, the first non-cash picker replaces
     * the given option whenever one exists, even if the caller passed a different non-cash option.
     */
    public void initCurrentItemPicker(PaymentRequest.PaidOptionEnum optionEnum) {
        if (isPickup) {
            ArrayList<ItemPaymentPicker> listPaymentMethodNonCash = getListPaymentMethodNonCash();
            if (listPaymentMethodNonCash.size() > 0)
                optionEnum = listPaymentMethodNonCash.get(0).getPaidOptionEnum();
        }
        // createItemPaymentPicker can return null. Then the views stay as they were, but the
        // option is still stored below.
        currentItemPicker = OrderPaymentOptionUtils.createItemPaymentPicker(optionEnum, listCampaign);
        if (currentItemPicker != null) {
            txtPaymentName.setText(currentItemPicker.getPaymentName());
            txtPaymentName.setVisibility(View.VISIBLE);
            if (PaymentRequest.PaidOptionEnum.cybersource.equals(currentItemPicker.getPaidOptionEnum())) {
                // Card precedence is the order's card first, then the user's default card, and
                // otherwise none.
                CyberCard cyberCard = null;
                if (getOrder() != null) {
                    cyberCard = getOrder().getCyberCard();
                }
                if (cyberCard == null) {
                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    if (loginUser != null) {
                        if (loginUser.getDefaultcCard() != null) {
                            cyberCard = loginUser.getDefaultcCard();
                        }
                    }
                }
                // The card id and the card object are kept in step, since
                // createPaymentRequestParams sends the id while other code reads the object. With
                // no card both become null.
                paymentRequest.cybercardId = cyberCard != null ? cyberCard.cardId : null;
                paymentRequest.setCybercard(cyberCard);
                OrderPaymentOptionUtils.showCyberCardInfo(paymentRequest, txtDesc, txtPaymentName);
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(currentItemPicker.getPaidOptionEnum())) {
                // For toppay the token is fetched with a loading indicator. Its callback chooses
                // between the link prompt and the unlink view, provided toppay is still the
                // request's option.
                getAirPayUserToken(true, null);
            }
        }
        // Stored last, so it is set even when no picker could be built.
        paymentRequest.paidOptionEnum = optionEnum;
    }

    /**
     * Fetches the picker list. A non-empty result replaces itemPaymentPickers, and the request's
     * option is chosen again with the same rule as loadInfo. An empty result changes nothing, so
     * the option stored by loadInfo stays with no picker and the views stay hidden.
     */
    private void reloadMetadata() {
        mBridgePaymentPresenter.getPaymentDataInteractor().reloadMetadata(this, new OnAsyncTaskCallBack<ArrayList<ItemPaymentPicker>>() {
            @Override
            public void onPostExecute(ArrayList<ItemPaymentPicker> itemPickers) {
                if (!ValidUtil.isListEmpty(itemPickers)) {
                    itemPaymentPickers = itemPickers;
                    PaymentRequest.PaidOptionEnum optionEnum = paymentRequest.paidOptionEnum;
                    if (optionEnum == null ||
                            !OrderPaymentOptionUtils.hasPaymentMethod(itemPaymentPickers, optionEnum) ||
                            (isPickup() && optionEnum.equals(PaymentRequest.PaidOptionEnum.cash))) {
                        optionEnum = itemPaymentPickers.get(0).getPaidOptionEnum();
                    }
                    initCurrentItemPicker(optionEnum);
                }
            }
        });
    }

    private void openChoosePaymentMethodDialog() {
        DNPaymentListOptionActivity.openPaymentListOptionActivity(getActivity(), itemPaymentPickers, listCampaign, paymentRequest, getOrder(), isUpdateOrder(), isResOfDeliveryNow(), isPickup);
    }

    /**
     * Opens the add-card dialog. A returned card becomes the request's card and its details are
     * shown, but no payment starts from here.
     */
    private void openAddCCardDialog() {
        PaymentUtils.openAddCardDialog(getActivity(), cCard -> {
            paymentRequest.cybercardId = cCard.cardId;
            paymentRequest.setCybercard(cCard);
            OrderPaymentOptionUtils.showCyberCardInfo(paymentRequest, txtDesc, txtPaymentName);
        });
    }

    /**
     * Handles results of the screens this presenter deals with: balance top-up, card linking,
     * option selection, AirPay wallet linking, and the AirPay OTP and passcode checks. Any other
     * request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes must match the codes the launched screens were started with.
        if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            // The balance is reloaded with a loading indicator whatever the result code.
            // loadDeliAccountBalance redraws the view only if delipay is still current.
            loadDeliAccountBalance(true, null);
        } else if (requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD) {
            if (resultCode == Activity.RESULT_OK) {
                // After a card is linked the cards are reloaded. loadCyberCards keeps the selected
                // card if it still exists and otherwise falls back to the default card.
                loadCyberCards(true, null);
            } else {
                if (data != null) {
                    // A failed link may return a title and a message. Empty values fall back to a
                    // generic error title and a connection-lost message, and with no data at all
                    // no dialog is shown.
                    String titleErr = data.getStringExtra("str_title");
                    String msgErr = data.getStringExtra("str_message");
                    if (TextUtils.isEmpty(titleErr)) {
                        titleErr = FUtils.getString(com.pellavio.payment.R.string.TEXT_ERROR);
                    }
                    if (TextUtils.isEmpty(msgErr)) {
                        msgErr = FUtils.getString(com.pellavio.payment.R.string.MSG_CONNECTION_LOST);
                    }
                    AlertDialogUtils.showErrorDialog(getActivity(), titleErr, msgErr);
                }
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_SELECT_PAYMENT_OPTION && data != null) {
            // Result of the option list screen. This branch runs only when data is returned and
            // does not look at resultCode.
            ArrayList<ItemPaymentPicker> itemPickers = (ArrayList<ItemPaymentPicker>) data.getSerializableExtra(Constants.EXTRA_LIST_PAYMENT_OPTIONS);
            PaymentRequest returnedPaymentRequest = (PaymentRequest) data.getSerializableExtra(Constants.EXTRA_PAYMENT_REQUEST);
            if (!ValidUtil.isListEmpty(itemPickers)) {
                itemPaymentPickers = itemPickers;
            }
            // Compared before the request is replaced, and a null current picker counts as a
            // change. For example, cybersource before and cybersource after is not a change even
            // if another card was picked, so onChangePaymentOption is not called for it.
            boolean isPaymentMethodChanged = currentItemPicker == null || !(currentItemPicker.getPaidOptionEnum().equals(returnedPaymentRequest.paidOptionEnum));
            currentItemPicker = OrderPaymentOptionUtils.createItemPaymentPicker(returnedPaymentRequest.paidOptionEnum, listCampaign);
            // The old option's details are cleared before the new ones are shown. The click
            // handler on txtDesc is removed too, so the old option's link or unlink action cannot
            // fire from it.
            llPaymentDetail.setVisibility(View.GONE);
            txtDesc.setOnClickListener(null);
            txtDesc.setVisibility(View.GONE);
            icStatus.setVisibility(View.GONE);
            // From here on, the option, card, params and fingerprint come from the list screen's
            // request.
            paymentRequest = returnedPaymentRequest;
            if (currentItemPicker != null) {
                txtPaymentName.setText(currentItemPicker.getPaymentName());
                txtPaymentName.setVisibility(View.VISIBLE);
            }
            // For toppay without a token, a token is fetched, and its callback shows the link
            // prompt or the unlink view. With a token, the unlink view is shown and the account is
            // checked, and isNeedPrecheck is cleared on a valid reply.
            if (PaymentRequest.PaidOptionEnum.toppay.equals(paymentRequest.paidOptionEnum)) {
                isNeedPrecheck = true;
                if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    getAirPayUserToken(true, null);
                } else {
                    showAirPayUnLinkWallet();
                    checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                        @Override
                        public void onPostExecute(AirPayPaymentDetailResponse airPayPaymentDetailResponse) {
                            if (CloudUtils.isResponseValid(airPayPaymentDetailResponse)) {
                                isNeedPrecheck = false;
                            }
                        }
                    });
                }
            } else if (PaymentRequest.PaidOptionEnum.delipay.equals(getPaymentRequest().paidOptionEnum)) {
                OrderPaymentOptionUtils.showDeliAccountInfo(getActivity(), paymentRequest, getAmount(), txtDesc, icStatus);
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)) {
                OrderPaymentOptionUtils.showCyberCardInfo(paymentRequest, txtDesc, txtPaymentName);
            }
            // The payment view hears only about a real option change, and mIDNPaymentView must be
            // set by then.
            if (isPaymentMethodChanged) {
                mIDNPaymentView.onChangePaymentOption(paymentRequest.paidOptionEnum, paymentRequest.getCybercard());
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing status extra gives -1, which is sent to the error handler below
                    // like any other status that is not a success.
                    int status = data.getIntExtra("airpay_sdk_link_status", -1);
                    if (status == APCommonConst.MERCHANT_REDIRECT_STATUS.AIRPAY_LINK_SUCCESS) {
                        // A successful link goes on only while toppay is still chosen. After the
                        // new token arrives, payment restarts with the password gate only if the
                        // order was already submitted. A token that is still empty then shows an
                        // alert built from the response.
                        if (PaymentRequest.PaidOptionEnum.toppay.equals(getPaymentRequest().paidOptionEnum)) {
                            getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                                @Override
                                public void onPostExecute(AirPayTokenResponse response) {
                                    if (mAirPayPaymentView.isOrderSubmitted()) {
                                        if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                            handlePaymentByRequest(true);
                                        } else {
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // For other link statuses, an agreed error outcome retries payment with
                        // its matching AirPay code. A declined one opens the order status screen,
                        // and a general error goes to onAirPaySomethingWrong.
                        AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), status, null, new AirPayErrorCodeUtils.AirPayServerErrorListener() {
                            @Override
                            public void onAirPayOTPRequired(boolean isPositive) {
                                if (isPositive) {
                                    onUpdateAndRetryPay(AirPayConst.getRequireOTPCode());
                                } else {
                                    onOpenStatusOrderScreen();
                                }
                            }

                            @Override
                            public void onAirPayLinkExpired(boolean isPositive) {
                                if (isPositive) {
                                    onUpdateAndRetryPay(AirPayConst.getLinkWalletOutDateCode());
                                } else {
                                    onOpenStatusOrderScreen();
                                }
                            }

                            @Override
                            public void onAirPayOpenChangePaymentOption(boolean isPositive) {
                                if (isPositive) {
                                    onUpdateAndRetryPay(AirPayConst.getBankExpiredCode());
                                } else {
                                    onOpenStatusOrderScreen();
                                }
                            }

                            @Override
                            public void onAirPayOpenPasscode(boolean isPositive) {
                                if (isPositive) {
                                    onUpdateAndRetryPay(AirPayConst.getRequirePassCode());
                                } else {
                                    onOpenStatusOrderScreen();
                                }
                            }

                            @Override
                            public void onAirPaySomethingWrong(int errorCode, String msg) {
                                DNBasePaymentOptionViewPresenter.this.onAirPaySomethingWrong(errorCode, msg);
                            }
                        });
                    }
                }
            } else {
                // The link screen came back without OK. If the AirPay app check passes, linking
                // reopens after a one second delay; otherwise a toast reports the failure. The
                // Thai server passes a different second argument to the check.
                if (FoodySettings.getInstance().isThaiServer()) {
                    if (AirPayBase.isAirPayInstalled(activity, 1)) {
                        // new Handler() binds to the looper of the calling thread, which for
                        // onActivityResult is the main thread, so the delayed call also runs
                        // there.
                        new Handler().postDelayed(() -> {
                            mBridgePaymentPresenter.openLinkAirPayWallet(null);
                        }, 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (AirPayBase.isAirPayInstalled(activity, 2)) {
                        new Handler().postDelayed(() -> {
                            mBridgePaymentPresenter.openLinkAirPayWallet(null);
                        }, 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_OTP) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful OTP check stores the returned token as the auth token, or an empty
                // string when no data came back. It then asks the AirPay view, if one is set, to
                // repay the order.
                String tokenResultReturn = "";
                if (data != null) {
                    tokenResultReturn = data.getStringExtra("airpay_token_return");
                }
                AirPayPaymentUtils.setAuthToken(tokenResultReturn);
                if (mAirPayPaymentView != null) {
                    mAirPayPaymentView.onRepayAirPayOrder();
                }
            } else {
                // The code is -1 when there is no data or no error extra. It is -1000 when the
                // extra exists but cannot be read as an int, because getIntExtra then returns its
                // default.
                int errorCode = -1;
                if (data != null) {
                    if (data.hasExtra("airpay_error_return")) {
                        errorCode = data.getIntExtra("airpay_error_return", -1000);
                    }
                }
                AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), errorCode, null, new AirPayErrorCodeUtils.AirPayServerErrorListener() {
                    // In this handler an OTP outcome does nothing. An agreed expired link shows
                    // the link prompt and reopens linking. A change-option outcome opens the
                    // option list whatever the answer, and an agreed passcode outcome reopens the
                    // passcode step.
                    @Override
                    public void onAirPayOTPRequired(boolean isPositive) {
                    }

                    @Override
                    public void onAirPayLinkExpired(boolean isPositive) {
                        if (isPositive) {
                            showAirPayRequireLinkWallet();
                            mBridgePaymentPresenter.openLinkAirPayWallet(null);
                        }
                    }

                    @Override
                    public void onAirPayOpenChangePaymentOption(boolean isPositive) {
                        openChoosePaymentMethodDialog();
                    }

                    @Override
                    public void onAirPayOpenPasscode(boolean isPositive) {
                        if (isPositive) {
                            mBridgePaymentPresenter.openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse cloudResponse) {
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAirPaySomethingWrong(int errorCode, String msg) {
                        DNBasePaymentOptionViewPresenter.this.onAirPaySomethingWrong(errorCode, msg);
                    }
                });
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_PASSCODE) {
            // A successful passcode check stores the returned token and goes straight to the
            // subclass pay step without another password gate.
            if (resultCode == Activity.RESULT_OK) {
                String passcode = "";
                if (data != null) {
                    passcode = data.getStringExtra("airpay_token_return");
                }
                AirPayPaymentUtils.setPasscodeToken(passcode);
                handleOtherPaymentByRequest();
            } else {
                // Same error codes and the same outcome handling as the failed OTP check above.
                int errorCode = -1;
                if (data != null) {
                    if (data.hasExtra("airpay_error_return")) {
                        errorCode = data.getIntExtra("airpay_error_return", -1000);
                    }
                }
                AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), errorCode, null, new AirPayErrorCodeUtils.AirPayServerErrorListener() {
                    @Override
                    public void onAirPayOTPRequired(boolean isPositive) {
                    }

                    @Override
                    public void onAirPayLinkExpired(boolean isPositive) {
                        if (isPositive) {
                            showAirPayRequireLinkWallet();
                            mBridgePaymentPresenter.openLinkAirPayWallet(null);
                        }
                    }

                    @Override
                    public void onAirPayOpenChangePaymentOption(boolean isPositive) {
                        openChoosePaymentMethodDialog();
                    }

                    @Override
                    public void onAirPayOpenPasscode(boolean isPositive) {
                        if (isPositive) {
                            mBridgePaymentPresenter.openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse cloudResponse) {
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAirPaySomethingWrong(int errorCode, String msg) {
                        DNBasePaymentOptionViewPresenter.this.onAirPaySomethingWrong(errorCode, msg);
                    }
                });
            }
        }
    }

    /**
     * Each listener method below first asks whether the order was already submitted. If it was, a
     * positive answer retries with the matching AirPay code and a negative one opens the order
     * status screen. If not, the needed AirPay step is reopened instead.
     */
    @Override
    public void onAirPayOTPRequired(boolean isPositive) {
        if (mAirPayPaymentView.isOrderSubmitted()) {
            if (isPositive) {
                onUpdateAndRetryPay(AirPayConst.getRequireOTPCode());
            } else {
                onOpenStatusOrderScreen();
            }
        } else {
            // Before submission the OTP screen opens for the stored transaction id and auth method
            // token, whatever isPositive says, and the callback shows an alert built from its
            // response.
            getBridgePaymentPresenter().openCheckOTPAirPayPayment(AirPayPaymentUtils.getTransactionId(), AirPayPaymentUtils.getAuthMehodToken(), new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            });
        }
    }

    @Override
    public void onAirPayLinkExpired(boolean isPositive) {
        if (mAirPayPaymentView.isOrderSubmitted()) {
            if (isPositive) {
                onUpdateAndRetryPay(AirPayConst.getLinkWalletOutDateCode());
            } else {
                onOpenStatusOrderScreen();
            }
        } else {
            // Before submission only a positive answer acts: the link prompt is shown and wallet
            // linking opens again.
            if (isPositive) {
                showAirPayRequireLinkWallet();
                mBridgePaymentPresenter.openLinkAirPayWallet(null);
            }
        }
    }

    @Override
    public void onAirPayOpenChangePaymentOption(boolean isPositive) {
        // Before submission this outcome does nothing in this method.
        if (mAirPayPaymentView.isOrderSubmitted()) {
            if (isPositive) {
                onUpdateAndRetryPay(AirPayConst.getBankExpiredCode());
            } else {
                onOpenStatusOrderScreen();
            }
        }
    }

    @Override
    public void onAirPayOpenPasscode(boolean isPositive) {
        if (mAirPayPaymentView.isOrderSubmitted()) {
            if (isPositive) {
                onUpdateAndRetryPay(AirPayConst.getRequirePassCode());
            } else {
                onOpenStatusOrderScreen();
            }
        } else {
            // Before submission a positive answer reopens the passcode step, and a negative one
            // does nothing.
            if (isPositive) {
                mBridgePaymentPresenter.openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                });
            }
        }
    }

    /**
     * Uses msg when it is not empty, with demo builds adding two spaces and the error code. An
     * empty msg shows a default text with no code; for example, msg "x" with code 5 on a demo
     * build shows "x  5". After submission, a locked account gets a notice with a close button
     * only. Other errors offer later, which opens order status, or try again, which retries with
     * the passcode code. Before submission only a notice with a close button is shown.
     */
    @Override
    public void onAirPaySomethingWrong(int errorCode, String msg) {
        FLog.d("AirPayError:   " + errorCode);
        if (mAirPayPaymentView.isOrderSubmitted()) {
            if (errorCode == AirPayConst.getRequestAccountLockedCode()) {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_airpay_account_locked) : msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errorCode) : ""),
                        FUtils.getString(R.string.L_ACTION_CLOSE),
                        (dialog, which) -> {
                            dialog.dismiss();
                        }, true
                );
            } else {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_payment_something_wrong_retry) : msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errorCode) : ""),
                        FUtils.getString(R.string.L_ACTION_LATER),
                        FUtils.getString(R.string.L_ACTION_YES_TRY_AGAIN),
                        (dialog, which) -> {
                            dialog.dismiss();
                            onOpenStatusOrderScreen();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            onUpdateAndRetryPay(AirPayConst.getRequirePassCode());
                        }, false
                );
            }
        } else {
            AlertDialogUtils.showAlert(getActivity(),
                    FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_payment_something_wrong_retry_later) : msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errorCode) : ""),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialog, which) -> dialog.dismiss(), true
            );
        }
    }

    /**
     * Refreshes the current option's details without a loading indicator. delipay reloads the
     * balance. toppay with a token checks the account again only when no cost is stored or it
     * differs from the order total. For example, a stored 50000 against a total of 50000 skips the
     * check, while a total of 55000 runs it.
     */
    public void reLoadCurrentPaymentOptionIfNeed() {
        if (currentItemPicker != null) {
            if (PaymentRequest.PaidOptionEnum.delipay.equals(currentItemPicker.getPaidOptionEnum())) {
                loadDeliAccountBalance(false, null);
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(currentItemPicker.getPaidOptionEnum())) {
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    if (getCurrentCost() == null || getCurrentCost().getCost() != getAmount()) {
                        checkAirPayAccount(false, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                            @Override
                            public void onPostExecute(AirPayPaymentDetailResponse airPayPaymentDetailResponse) {
                                if (CloudUtils.isResponseValid(airPayPaymentDetailResponse)) {
                                    isNeedPrecheck = false;
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Reloads the balance. When the reply arrives and delipay is still current, the request
     * description is set to the picker name and the balance view is drawn again against getAmount.
     */
    @Override
    public void loadDeliAccountBalance(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callBack) {
        mBridgePaymentPresenter.getPaymentDataInteractor().loadDeliAccountBalance(isShowLoading, new OnAsyncTaskCallBack<AccountBalanceResponse>() {
            @Override
            public void onPostExecute(AccountBalanceResponse cloudResponse) {
                if (getCurrentItemPicker() != null && PaymentRequest.PaidOptionEnum.delipay.equals(getCurrentItemPicker().getPaidOptionEnum())) {
                    paymentRequest.description = getCurrentItemPicker().getPaymentName();
                    OrderPaymentOptionUtils.showDeliAccountInfo(getActivity(), paymentRequest, getAmount(), txtDesc, icStatus);
                }
            }
        });
    }

    /**
     * Reloads the cards. The request's card is kept when its id is still found; otherwise the
     * default card is used. When a card results, the request and views are updated, and when the
     * user has any cards the picker list is built again.
     */
    @Override
    public void loadCyberCards(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callBack) {
        mBridgePaymentPresenter.getPaymentDataInteractor().loadCyberCards(isShowLoading, new OnAsyncTaskCallBack<CyberCardResponse>() {
            @Override
            public void onPostExecute(CyberCardResponse cyberCardResponse) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && paymentRequest != null) {
                    CyberCard cCard = loginUser.getDefaultcCard();
                    // getCardById may return null when the selected card is gone. Then cCard is
                    // null, and the request keeps its old card.
                    if (paymentRequest.getCybercard() != null && !TextUtils.isEmpty(paymentRequest.getCybercard().cardId)) {
                        cCard = loginUser.getCardById(paymentRequest.getCybercard().cardId);
                    }
                    if (cCard != null) {
                        paymentRequest.cybercardId = cCard.cardId;
                        paymentRequest.setCybercard(cCard);

                        OrderPaymentOptionUtils.showCyberCardInfo(paymentRequest,
                                txtDesc, txtPaymentName);
                    }

                    if (!ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                        itemPaymentPickers = OrderPaymentOptionUtils.initListPayment(
                                OrderPaymentOptionUtils.getCountryServices(),
                                DNBasePaymentOptionViewPresenter.this,
                                listCampaign
                        );
                    }
                }
            }
        });
    }

    /**
     * Fetches the token, and acts only while toppay is the request's option. With no token it
     * shows the link prompt; otherwise it starts an account check and shows the unlink view, then
     * runs callBack. If the option changed meanwhile, callBack is never run.
     */
    public void getAirPayUserToken(boolean isShowLoading, OnAsyncTaskCallBack<AirPayTokenResponse> callBack) {
        getPaymentDataInteractor().getAirPayUserToken(isShowLoading, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
            @Override
            public void onPostExecute(AirPayTokenResponse airPayTokenResponse) {
                if (PaymentRequest.PaidOptionEnum.toppay.equals(getPaymentRequest().paidOptionEnum)) {
                    if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                        showAirPayRequireLinkWallet();
                    } else {
                        // The account check is not awaited, so the unlink view appears before its
                        // reply.
                        checkAirPayAccount(true, null);
                        showAirPayUnLinkWallet();
                    }
                    if (callBack != null) {
                        callBack.onPostExecute(airPayTokenResponse);
                    }
                }
            }
        });
    }

    public void removeAirPayLinkWallet(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callBack) {
        mBridgePaymentPresenter.removeAirPayLinkWallet(isShowLoading, callBack);
    }

    /**
     * Checks the AirPay account for the current order. A valid reply shows the payment detail and,
     * when present, hands its final amount to the AirPay view. A locked account, or a code that
     * needs relinking in either the special error code or the HTTP code, switches to the link
     * prompt. callBack runs last with the raw reply, valid or not, null included.
     */
    public void checkAirPayAccount(boolean isShowLoading, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> callBack) {
        getPaymentDataInteractor().checkAirPayAccount(getOrder(), isShowLoading, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
            @Override
            public void onPostExecute(AirPayPaymentDetailResponse airPayPaymentDetailResponse) {
                if (CloudUtils.isResponseValid(airPayPaymentDetailResponse)) {
                    OrderPaymentOptionUtils.showAirPayPaymentDetail(getActivity(), llPaymentDetail);
                    if (airPayPaymentDetailResponse.getAirPayPaymentDetail() != null) {
                        mAirPayPaymentView.showAirPayOrderPrice(airPayPaymentDetailResponse.getAirPayPaymentDetail().getFinalAmount());
                    }
                } else {
                    if (airPayPaymentDetailResponse != null) {
                        if (airPayPaymentDetailResponse.getSpecialErrorCode() == AirPayConst.getRequestAccountLockedCode() ||
                                airPayPaymentDetailResponse.getHttpCode() == AirPayConst.getRequestAccountLockedCode() ||
                                AirPayErrorCodeUtils.isNeedRetryLinkWallet(airPayPaymentDetailResponse.getSpecialErrorCode()) ||
                                AirPayErrorCodeUtils.isNeedRetryLinkWallet(airPayPaymentDetailResponse.getHttpCode())) {
                            showAirPayRequireLinkWallet();
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onPostExecute(airPayPaymentDetailResponse);
                }
            }
        });
    }

    /**
     * Hides the detail, clears the stored AirPay account and shows a link prompt whose click opens
     * wallet linking.
     */
    public void showAirPayRequireLinkWallet() {
        llPaymentDetail.setVisibility(View.GONE);
        AirPayPaymentUtils.resetAccount();
        OrderPaymentOptionUtils.showLinkAirPayWallet(getActivity(), txtDesc, FUtils.getString(R.string.txt_link_airpay_wallet), false, false, icStatus, v -> {
            mBridgePaymentPresenter.openLinkAirPayWallet(null);
        }, null);
    }

    /**
     * Shows the payment detail and an unlink prompt with two handlers. The first removes the link
     * and shows the link prompt on success, or an alert on failure. The second checks the account
     * again and shows a notice when the reply is valid.
     */
    public void showAirPayUnLinkWallet() {
        llPaymentDetail.setVisibility(View.VISIBLE);
        OrderPaymentOptionUtils.showAirPayPaymentDetail(getActivity(), llPaymentDetail);
        OrderPaymentOptionUtils.showLinkAirPayWallet(getActivity(), txtDesc, FUtils.getString(R.string.txt_unlink_airpay_wallet), true, false, icStatus, v -> {
            removeAirPayLinkWallet(true, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        showAirPayRequireLinkWallet();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                }
            });
        }, v -> {
            checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                @Override
                public void onPostExecute(AirPayPaymentDetailResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        AlertDialogUtils.showAlertSingleButtonDialog(getActivity(), FUtils.getString(R.string.TEXT_NOTICE), FUtils.getString(R.string.txt_implement_payment));
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                    }
                }
            });
        });
    }

    /**
     * Decides whether a password is needed. With a saved payment setting, the option's own setting
     * decides, and an option without a setting needs none. Without a saved setting, the card's
     * flag decides, and no card means no password. Returns true to go on at once; when the dialog
     * is shown it returns false, and payment resumes from the dialog. A logged-in user is
     * required.
     */
    public boolean checkConfirmPassword(final CyberCard cCard) {
        boolean canContinue = false;
        boolean isConfirmPassword = false;
        PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser().getPaymentSettings(getPaymentType());
        if (paymentSetting != null) {
            // The option setting is looked up by the option's ordinal, the same number that
            // createPaymentRequestParams sends as PaidOption.
            int paidId = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
            PaidOptionSetting optionSetting = paymentSetting.getPaidOptionSetting(paidId);
            if (optionSetting != null) {
                isConfirmPassword = optionSetting.isConfirmViaPassword();
                if (isConfirmPassword) {
                    if (getOrder() != null && getOrder().getFinalValue() != null) {
                        // With a minimum set, the password is asked only for totals from it on.
                        // Example: a minimum of 100000 and a total of 150000 asks for the password;
                        // a total of 50000 skips it. A minimum of 0 always asks.
                        isConfirmPassword = (optionSetting.getMinimumAmountValue() == 0 ||
                                optionSetting.getMinimumAmountValue() <= getOrder().getFinalValue().getCost());
                    }
                }
            }
        } else {
            if (cCard != null) {
                isConfirmPassword = cCard.confirmPwd;
            }
        }
        if (isConfirmPassword) {
            PaymentUtils.showConfirmPasswordDialog(
                    getActivity(),
                    new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
                        @Override
                        public void onClick(String pwd) {
                            // When the request asks for server verification, the password is sent
                            // first, and the next step runs once that call returns, whatever its
                            // response holds.
                            if (paymentRequest.isVerifyPassword) {
                                startVerifyPassword(pwd);
                            } else {
                                // Otherwise the encrypted password is stored on the request. If
                                // encryption throws, the request goes on without it.
                                try {
                                    paymentRequest.confirmPassword = LoginUtils.encryptUserPassWord(pwd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                nextActionForConfirmPassword();
                            }
                        }

                        // Cancelling only closes the dialog; no payment starts.
                        @Override
                        public void onCancel() {

                        }
                    }, () -> DNFoodyAction.openForgotPassword(getActivity()));
        } else {
            canContinue = true;
        }
        return canContinue;
    }

    private void startVerifyPassword(String pwd) {
        mBridgePaymentPresenter.getPaymentDataInteractor().startVerifyPassword(pwd, paymentRequest, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                nextActionForConfirmPassword();
            }
        });
    }

    /**
     * Restarts the pay flow with the password gate off, so the option's branch runs through to its
     * pay step.
     */
    public void nextActionForConfirmPassword() {
        handlePaymentByRequest(false);
    }

    /**
     * Finds the picker for an option. A card picker matches only when it holds the request's
     * current card and the option agrees; other pickers match on option alone. Returns the first
     * picker when none matches, and null when the list is empty.
     */
    private ItemPaymentPicker getItemPaymentPickerByPaidOption(PaymentRequest.PaidOptionEnum option) {
        return ValidUtil.isListEmpty(itemPaymentPickers) ? null : Stream.of(itemPaymentPickers).filter(value -> {
            boolean matched = true;
            if (ItemCyberCardViewModel.class.isInstance(value)) {
                ItemCyberCardViewModel itemCyberCardViewModel = (ItemCyberCardViewModel) value;
                boolean isMatchCard = paymentRequest.getCybercard() != null && paymentRequest.getCybercard().cardId.equals(itemCyberCardViewModel.getCyberCard().cardId);
                matched = isMatchCard && value.getPaidOptionEnum().equals(option);
            } else {
                matched = value.getPaidOptionEnum().equals(option);
            }

            return matched;
        }).findFirst().orElse(itemPaymentPickers.get(0));
    }

    /**
     * Key for the user's payment settings used by this flow.
     */
    private String getPaymentType() {
        return "deliverynow";
    }

    /**
     * Returns a copy, so callers can change it without touching itemPaymentPickers. Cash is
     * removed only for pickup orders and only when a cash picker exists.
     */
    private ArrayList<ItemPaymentPicker> getListPaymentMethodNonCash() {
        ArrayList<ItemPaymentPicker> tempPaymentPickers = new ArrayList<>();
        tempPaymentPickers.addAll(itemPaymentPickers);
        ItemPaymentPicker paymentPicker = OrderPaymentOptionUtils.getPaymentPicker(itemPaymentPickers, PaymentRequest.PaidOptionEnum.cash);
        if (isPickup && paymentPicker != null) {
            tempPaymentPickers.remove(paymentPicker);
        }
        return tempPaymentPickers;
    }

    /**
     * Requires paidOptionEnum to be set. For example, a cybersource request with card id c1 and an
     * order total of 120000 gets PaidOption, CCard c1, Fingerprint and an Amount built from
     * 120000. A cash order gets only PaidOption and Amount.
     */
    public void createPaymentRequestParams() {
        if (paymentRequest.params != null) {
            // Clearing stops values from an earlier attempt from being sent again, such as a card
            // id after switching away from cybersource.
            paymentRequest.params.clear();
        }
        paymentRequest.addRequestParameter("PaidOption",
                String.valueOf(PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum)));
        if (paymentRequest.paidOptionEnum.equals(PaymentRequest.PaidOptionEnum.cybersource)) {
            paymentRequest.addRequestParameter("CCard", paymentRequest.cybercardId);
            if (!TextUtils.isEmpty(paymentRequest.fingerprint)) {
                paymentRequest.addRequestParameter("Fingerprint", paymentRequest.fingerprint);
            }
        }
        if (getOrder() != null && getOrder().getFinalValue() != null) {
            paymentRequest.addRequestParameter("Amount", String.valueOf(getOrder().getFinalValue().getCost()));
        }
    }

    /**
     * Order total, or 0 when there is no order or no final value. It is used for the balance view
     * and the cost comparison.
     */
    @Override
    public float getAmount() {
        float amount = 0;
        if (getOrder() != null && getOrder().getFinalValue() != null) {
            amount = getOrder().getFinalValue().getCost();
        }
        return amount;
    }


    /**
     * Order being paid, supplied by subclasses. onOpenStatusOrderScreen and the option branches
     * read it, so it must be non-null whenever a payment completes.
     */
    public abstract IOrderObject getOrder();

    /**
     * Valid only after setUpDefault has created the bridge presenter.
     */
    public DNPaymentOptionDataInteractor getPaymentDataInteractor() {
        return mBridgePaymentPresenter.getPaymentDataInteractor();
    }

    public AirPayPaymentPresenter getBridgePaymentPresenter() {
        return mBridgePaymentPresenter;
    }

    /**
     * Final pay step. Every option branch of handlePaymentByRequest ends here except onepay, which
     * opens a gateway screen, and so does a successful passcode check.
     */
    public abstract void handleOtherPaymentByRequest();

    /**
     * Receives the AirPay code that matches the error: OTP, expired link, expired bank or
     * passcode. It is called only when the order was already submitted or from a wallet-link
     * result.
     */
    public abstract void onUpdateAndRetryPay(int method);


    /**
     * All option radios are enabled here; subclasses can override any of these methods to hide
     * one.
     */
    @Override
    public boolean showRadDeliAccount() {
        return true;
    }

    @Override
    public boolean showRadCybersource() {
        return true;
    }

    @Override
    public boolean showRadTopPay() {
        return true;
    }

    @Override
    public boolean showRadNapas() {
        return true;
    }

    @Override
    public boolean showRadMoMo() {
        return true;
    }

    @Override
    public boolean showRadCashOrTransfer() {
        return true;
    }

    @Override
    public boolean showRadVNPay() {
        return true;
    }

    @Override
    public boolean isResOfDeliveryNow() {
        return isResOfDeliveryNow;
    }

    public void setResOfDeliveryNow(boolean resOfDeliveryNow) {
        isResOfDeliveryNow = resOfDeliveryNow;
    }

    /**
     * Passed to every picker this presenter creates, so it should be set before initData runs.
     */
    public void setListCampaign(ArrayList<Campaign> listCampaign) {
        this.listCampaign = listCampaign;
    }

    public Cost getCurrentCost() {
        return currentCost;
    }

    public void setCurrentCost(Cost currentCost) {
        this.currentCost = currentCost;
    }
}
