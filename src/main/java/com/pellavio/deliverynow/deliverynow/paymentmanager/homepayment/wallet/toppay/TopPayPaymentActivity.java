/*
 * Runs the settings screen for the TopPay wallet payment option. It shows whether the option is
 * the default payment and lets the user switch it on. It also links or unlinks the AirPay wallet
 * and shows the linked account's name, masked phone and funding source. The inner presenter loads
 * the payment settings through its interactor. On the Vietnam server it also makes sure an AirPay
 * user token exists, then calls showCurrentMethod to fetch the account details. The link and
 * wallet-setting flows leave the app through the AirPay SDK and come back through
 * onActivityResult. There the isOpenAirPaySettingClicked flag decides whether the settings flow is
 * reopened after a successful link.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.toppay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.payment.AirPayPaymentPresenter;
import com.pellavio.deliverynow.common.payment.OrderPaymentOptionUtils;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment.CashPaymentManagerInteractor;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.CardSequenceUtils;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayAccountInfo;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.common.APCommonConst;

/**
 * Passes itself to AirPayErrorCodeUtils.handleSdkErrorCode when the wallet-setting screen returns
 * without RESULT_OK, so SDK failures come back through the two listener methods below.
 */
public class TopPayPaymentActivity extends BaseCommonActivity<TopPayPaymentActivity.TopPayPaymentPresenter> implements AirPayErrorCodeUtils.AirPaySdkErrorListener {

    /**
     * Package-private, not private, and assigned in the inner presenter's initPageScrollUI; it
     * stays null until the page layout has been inflated.
     */
    SwitchCompat switchMakeDefault;

    /**
     * Assigned in the inner presenter's constructor, so it is null until createViewPresenter has
     * run. Every wallet call on this screen (token, account info, link, unlink, settings) goes
     * through it.
     */
    private AirPayPaymentPresenter mAirPayBridgePaymentViewPresenter;
    /**
     * Holds the last non-null setting received in handleSuccessDataReceived; it is null before the
     * first successful load.
     */
    private PaymentSetting paymentSetting;
    private View llLinkAirPayWallet;
    private TextView btnLinkAirPayWallet;
    private View llAirPaySetting;
    private AppCompatImageView icPaymentDetail;
    private TextView tvNamePaymentDetail;
    private View llHeaderInfo;
    private TextView txtUserName;
    private TextView txtPhoneNumber;
    private View llAirPayHeader;
    private TextView txtUserInfo;
    /**
     * Set when the user taps the wallet-settings row. If that tap sends the user through linking
     * first, onActivityResult uses the flag to reopen the settings after a successful link. It is
     * cleared on every result from either request.
     */
    private boolean isOpenAirPaySettingClicked = false;

    @Override
    protected String getScreenName() {
        return "TopPay Payment Screen";
    }

    @Override
    protected String getActivityTitle() {
        // The title comes from the country service metadata when it gives a payment name, and
        // falls back to the wallet string otherwise.
        return getNamePayment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the link-wallet and wallet-setting request codes are handled here; any other code
        // just goes to the superclass.
        if(requestCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET){
            if (resultCode == RESULT_OK) {
                if(data != null){
                    // A missing extra gives -1, which fails the success check below and shows the
                    // "link failed" toast.
                    int resultCodeAirPay = data.getIntExtra("airpay_sdk_link_status", -1);
                    //Success
                    if(resultCodeAirPay == APCommonConst.MERCHANT_REDIRECT_STATUS.AIRPAY_LINK_SUCCESS){
                        // After a successful link, the token is fetched again. The outcome is
                        // judged by the token AirPayPaymentUtils now holds, not by the response
                        // object itself.
                        mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                            @Override
                            public void onPostExecute(final AirPayTokenResponse response) {
                                if(TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())){
                                    viewPresenter.showAirPayRequireLinkWallet();
                                    // The response is shown only as an alert; the screen has
                                    // already gone back to the "link wallet" state.
                                    AlertDialogUtils.showAlertCloudDialog(TopPayPaymentActivity.this, response);
                                }else{
                                    viewPresenter.showAirPayUnLinkWallet();
                                    showCurrentMethod();
                                    // The user reached linking by tapping the settings row, so the
                                    // settings flow continues now that a token exists.
                                    if(isOpenAirPaySettingClicked){
                                        mAirPayBridgePaymentViewPresenter.onOpenAirPaySetting(null);
                                    }
                                }
                                // Cleared whether or not the token was obtained, so a later plain
                                // link does not reopen the settings.
                                isOpenAirPaySettingClicked = false;
                            }
                        });
                    }else{
                        Toast.makeText(TopPayPaymentActivity.this, FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A non-OK result (for example, the user backed out) starts linking again when the
                // SDK reports the wallet installed. The install check passes 1 on the Thai server
                // and 2 otherwise.
                if(FoodySettings.getInstance().isThaiServer()){
                    if (AirPayBase.isAirPayInstalled(TopPayPaymentActivity.this, 1)) {
                        // Run this code with a delay
                        new Handler().postDelayed(() ->
                                mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null),
                                1000);
                    } else {
                        Toast.makeText(TopPayPaymentActivity.this, FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (AirPayBase.isAirPayInstalled(TopPayPaymentActivity.this, 2)) {
                        new Handler().postDelayed(() ->
                                mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null)
                                , 1000);
                    } else {
                        Toast.makeText(TopPayPaymentActivity.this, FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else if(requestCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_SETTING){
            if(resultCode == RESULT_OK){
                showCurrentMethod();
            }else{
                // The code stays -1 when there is no data or no extra. If the extra exists but
                // cannot be read as an int, getIntExtra returns -1000 instead.
                int errorCode = -1;
                if(data!= null && data.hasExtra("airpay_error_return")) {
                    errorCode = data.getIntExtra("airpay_error_return", -1000);
                }
                // The result is handled by onAirPaySdkRequireUpdateApp or
                // onAirPaySdkSomethingWrong on this activity.
                AirPayErrorCodeUtils.handleSdkErrorCode(TopPayPaymentActivity.this, errorCode, this);
            }
            // The flag is reset for both outcomes, so a later return from linking does not reopen
            // the settings.
            isOpenAirPaySettingClicked = false;
        }
    }

    @Override
    public void onAirPaySdkRequireUpdateApp(boolean showUserMessage) {
        //do nothing
    }

    @Override
    public void onAirPaySdkSomethingWrong(int errorCode) {
        FLog.d("AirPayError:   " + errorCode);
        // Code 104 shows no alert. In demo builds the code is added after two spaces, so code 7
        // shows the message followed by "  7"; release builds show the bare message.
        if (errorCode != 104) {
            AlertDialogUtils.showAlert(TopPayPaymentActivity.this,
                    FUtils.getString(R.string.txt_airpay_payment_something_wrong)
                            + (ApplicationConfigs.getInstance().isBuildDemo()?"  "+ errorCode:""));
        }
    }

    @NonNull
    @Override
    public TopPayPaymentPresenter createViewPresenter() {
        // The presenter's constructor also creates mAirPayBridgePaymentViewPresenter, so all
        // wallet calls depend on this running first.
        return new TopPayPaymentPresenter(this);
    }

    /**
     * A non-static inner class, so its methods read and write the activity's view fields and call
     * showCurrentMethod directly. It also handles the payment-settings responses through the
     * IPaymentInfoView callbacks.
     */
    class TopPayPaymentPresenter extends BaseHFScrollViewRefreshPresenter<PaymentSettingResponse, CashPaymentManagerInteractor> implements IPaymentInfoView {
        public TopPayPaymentPresenter(FragmentActivity activity) {
            super(activity);
            // The bridge gets this presenter as its view and lives as long as it does.
            mAirPayBridgePaymentViewPresenter = new AirPayPaymentPresenter(this);
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            // The app bar is added as a scroll header, and the activity's own header setup binds
            // it.
            addHeaderView(R.layout.appbar_layout, (View view) -> {
                TopPayPaymentActivity.this.initActivityHeaderUI(view);
            });
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            // Pull-to-refresh is attached to the main scroll container, and onRefresh below runs
            // on each pull.
            return new int[]{R.id.llMainScrollView};

        }

        @Override
        protected int pageLayoutId() {
            return R.layout.toppay_payment_manager_layout;
        }

        @Override
        protected void initPageScrollUI(View view) {
            // The first two views use the presenter's findViewById helper and the rest use
            // View.findViewById; all of them look up ids in the inflated page view.
            switchMakeDefault = findViewById(view, R.id.switch_make_default);
            llLinkAirPayWallet = findViewById(view, R.id.llLinkAirPayWallet);
            btnLinkAirPayWallet = findViewById(view, R.id.btnLinkAirPayWallet);
            llAirPaySetting = view.findViewById(R.id.llAirPaySetting);
            icPaymentDetail = view.findViewById(R.id.icPaymentDetail);
            tvNamePaymentDetail = view.findViewById(R.id.tvNamePaymentDetail);
            llHeaderInfo = view.findViewById(R.id.llHeaderInfo);
            txtUserName = view.findViewById(R.id.txt_user_name);
            txtPhoneNumber = view.findViewById(R.id.txt_phone_number);
            llAirPayHeader = view.findViewById(R.id.llAirPayHeader);
            txtUserInfo = view.findViewById(R.id.txt_user_info);
            // The flag is set before opening the settings, so that if the bridge sends the user to
            // link first, onActivityResult can return to the settings after the link succeeds.
            llAirPaySetting.setOnClickListener(v -> {
                isOpenAirPaySettingClicked = true;
                mAirPayBridgePaymentViewPresenter.onOpenAirPaySetting(null);
            });
        }

        @Override
        public void initData() {
            super.initData();
            // The payment-settings load runs on every server. Only the wallet block below depends
            // on the server.
            loadData();
            // Outside the Vietnam server the whole wallet header is hidden and no token or account
            // call is made.
            if (FoodySettings.getInstance().isVietNamServer()) {
                // With no stored token, one is fetched before choosing between the "link" and
                // "unlink" states. With a stored token, the account info is loaded at once.
                if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                        @Override
                        public void onPostExecute(AirPayTokenResponse response) {
                            if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                showAirPayRequireLinkWallet();
                            } else {
                                showAirPayUnLinkWallet();
                                showCurrentMethod();
                            }
                        }
                    });
                } else {
                    showAirPayUnLinkWallet();
                    showCurrentMethod();
                }
            } else {
                llAirPayHeader.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRefresh() {
            // Does the same token check as initData on the Vietnam server. Other servers only
            // refresh the base data, because the header was already hidden there.
            super.onRefresh();
            if (FoodySettings.getInstance().isVietNamServer()) {
                if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    mAirPayBridgePaymentViewPresenter.getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                        @Override
                        public void onPostExecute(AirPayTokenResponse response) {
                            if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                                showAirPayRequireLinkWallet();
                            } else {
                                showAirPayUnLinkWallet();
                                showCurrentMethod();
                            }
                        }
                    });
                } else {
                    showAirPayUnLinkWallet();
                    showCurrentMethod();
                }
            }
        }

        @Override
        public void onSettingCreditCard(PaymentSettingResponse response) {
            // Settings responses reported through IPaymentInfoView go through the base presenter's
            // data path, which ends in handleSuccessDataReceived.
            onDataReceived(response);
        }

        @Override
        public void onListCreditCard(CyberCardResponse response) {

        }

        @Override
        protected void handleSuccessDataReceived(PaymentSettingResponse newDataReceived) {
            // When the response has no setting, the content is still shown, but the switch keeps
            // its current state and no click listener is attached.
            if (newDataReceived.getPaymentSetting() != null) {
                paymentSetting = newDataReceived.getPaymentSetting();
                showPaymentSetting(paymentSetting);
            } else {
                showContentView();
            }
        }

        @Override
        public CashPaymentManagerInteractor createDataInteractor() {
            return new CashPaymentManagerInteractor(getViewDataPresenter(), getTaskManager(), this);
        }

        private void showPaymentSetting(PaymentSetting paymentSetting) {
            // isDefault is captured when the listener is bound. Each click compares against this
            // captured value, not against the switch's live state, until a fresh setting calls
            // this method again.
            boolean isDefault = paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.toppay));
            switchMakeDefault.setChecked(isDefault);
            // A click only sends an update when the option was not default at bind time. Either
            // way the switch is put back to the captured value as soon as the listener returns.
            switchMakeDefault.setOnClickListener((view) -> {
                if (!isDefault) {
                    PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.toppay));
                    if (paidOptionSetting == null) {
                        // When the server has no entry for this option, a new one is built with
                        // confirm "none" and the option's ordinal as its string id.
                        paidOptionSetting = new PaidOptionSetting();
                        paidOptionSetting.setConfirm("none");
                        paidOptionSetting.setId(String.valueOf(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.toppay)));
                    }
                    // Reads the switch after the click toggled it. For example, isDefault false,
                    // the tap turns the switch on, setDefault(true) is sent and analytics gets
                    // "yes", then the switch goes back to off.
                    paidOptionSetting.setDefault(switchMakeDefault.isChecked());
                    // An analytics failure is only logged, so it cannot stop the update request
                    // below.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getTopPaySettingScreenName(), "SetMobileWalletDefault",
                                switchMakeDefault.isChecked() ? "yes" : "no", false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                    getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse cloudResponse) {
                            // After a valid update the settings are requested again, and an
                            // UpdatePaymentSettingEvent with a null payload is published for other
                            // screens listening on the event manager.
                            if (CloudUtils.isResponseValid(cloudResponse)) {
                                getDataInteractor().getPaymentSetting();
                                DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                            } else {
                                // The generic error text is used only when the response is null;
                                // otherwise the server's error message is shown.
                                String msg = FUtils.getString(R.string.dn_L_ERROR);
                                if (cloudResponse != null) {
                                    msg = cloudResponse.getErrorMsg();
                                }
                                AlertDialogUtils.showAlert(getActivity(), msg);
                                // The switch goes back to the default flag of the setting this
                                // listener was bound with.
                                switchMakeDefault.setChecked(paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.toppay)));
                            }
                        }
                    });
                }
                switchMakeDefault.setChecked(isDefault);
            });
        }

        /**
         * The "not linked" state: the account header, settings row and user-info line are hidden.
         * The button reads "link", and tapping it starts the link flow with no callback, so its
         * outcome returns through onActivityResult.
         */
        public void showAirPayRequireLinkWallet() {
            llHeaderInfo.setVisibility(View.GONE);
            llAirPaySetting.setVisibility(View.GONE);
            txtUserInfo.setVisibility(View.GONE);
            OrderPaymentOptionUtils.showLinkAirPayWallet(getActivity(), btnLinkAirPayWallet,
                    FUtils.getString(R.string.txt_link_airpay_wallet), false, true, null, (View v) -> {
                        mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(null);
                    }, null);
        }

        /**
         * The "linked" state: the button reads "unlink" and opens a confirmation dialog. The close
         * button only dismisses. The unlink button dismisses and removes the link, and on a valid
         * response the screen goes back to the "link" state.
         */
        public void showAirPayUnLinkWallet() {
            OrderPaymentOptionUtils.showLinkAirPayWallet(getActivity(), btnLinkAirPayWallet,
                    FUtils.getString(R.string.txt_unlink_airpay_wallet), true, true, null,
                    (View v) -> {
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE),
                                FUtils.getString(R.string.msg_warning_remove_link_airpay_wallet),
                                FUtils.getString(R.string.L_ACTION_CLOSE),
                                FUtils.getString(R.string.txt_unlink), (DialogInterface dialog, int which) -> {
                                    dialog.dismiss();
                                }, (DialogInterface dialog, int which) -> {
                                    dialog.dismiss();
                                    mAirPayBridgePaymentViewPresenter.removeAirPayLinkWallet(true, new OnAsyncTaskCallBack<CloudResponse>() {
                                        @Override
                                        public void onPostExecute(CloudResponse cloudResponse) {
                                            if (CloudUtils.isResponseValid(cloudResponse)) {
                                                showAirPayRequireLinkWallet();
                                            } else {
                                                // A failed unlink leaves the "unlink" button in
                                                // place and only shows the cloud error.
                                                AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                                            }
                                        }
                                    });
                                }, true);
                    },null);
        }
    }

    /**
     * Loads the linked account and fills the header and funding-source row. It is called once a
     * token is known, after linking and after the wallet settings return OK. Invalid responses go
     * to the server error handler instead.
     */
    public void showCurrentMethod() {
        mAirPayBridgePaymentViewPresenter.getAirPayAccountInfo(true, new OnAsyncTaskCallBack<AirPayAccountInfoResponse>() {
            @Override
            public void onPostExecute(AirPayAccountInfoResponse response) {
                if (CloudUtils.isResponseValid(response) && response.getAccount() != null) {
                    AirPayAccountInfo detail = response.getAccount();
                    llHeaderInfo.setVisibility(View.VISIBLE);
                    llAirPaySetting.setVisibility(View.VISIBLE);
                    txtUserInfo.setVisibility(View.GONE);
                    txtUserName.setText(detail.getUsername());
                    // packageDesc stays null when the account has no phone. The phone line is then
                    // left unchanged, and the user-info text ends in "(<phone label> )" with no
                    // number.
                    Spanned packageDesc = null;
                    if (!TextUtils.isEmpty(detail.getPhoneNumber())) {
                        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
                        // Numbers longer than 8 characters are formatted by CardSequenceUtils.
                        // Shorter ones get seven HTML bullet entities in front, so "1234" becomes
                        // seven bullets followed by 1234.
                        if(detail.getPhoneNumber().length() > 8) {
                            packageDesc = Html.fromHtml(new CardSequenceUtils(detail.getPhoneNumber(), false).getFormatCardNumber());
                        }else{
                            packageDesc = Html.fromHtml("&#8226;&#8226;&#8226;&#8226;&#8226;&#8226;&#8226;" + detail.getPhoneNumber());
                        }
                        SpannableString spannable = new SpannableString(packageDesc);
                        // The colour and bold cover the whole formatted number; the phone label in
                        // front of it stays plain.
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(TopPayPaymentActivity.this, R.color.color_status_booking_received)), 0, packageDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, packageDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textBuilder.append(FUtils.getString(R.string.dn_txt_phone));
                        textBuilder.append(" ");
                        textBuilder.append(spannable);
                        txtPhoneNumber.setText(textBuilder);
                    }
                    // The wallet label, bold username and phone are joined into one line. The
                    // line's view was set to GONE above, but its text is still refreshed on each
                    // load.
                    SpannableStringBuilder strUserInfo =new SpannableStringBuilder();
                    strUserInfo.append(FUtils.getString(R.string.dn_txt_air_pay_wallet)).append(": ");
                    SpannableString spannableUser = new SpannableString(detail.getUsername());
                    spannableUser.setSpan(new StyleSpan(Typeface.BOLD), 0, detail.getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strUserInfo.append(spannableUser).append(" (").append(FUtils.getString(R.string.dn_txt_phone)).append(" ");
                    if(packageDesc != null) {
                        strUserInfo.append(packageDesc);
                    }
                    strUserInfo.append(")");
                    txtUserInfo.setText(strUserInfo);

                    // Cash accounts show the cash label. Otherwise the funding source's name and
                    // description are rendered by OrderPaymentOptionUtils.
                    if(detail.isUseCash()){
                        tvNamePaymentDetail.setText(FUtils.getString(R.string.dn_txt_cash));
                    }else{
                        OrderPaymentOptionUtils.showBankCardDesc(TopPayPaymentActivity.this, tvNamePaymentDetail, detail.getName(), detail.getDescription());
                    }
                    // With no icon URL the image view is hidden; with one, the image is loaded
                    // into it.
                    if(!TextUtils.isEmpty(detail.getIcon())) {
                        ImageLoader.getInstance().load(icPaymentDetail.getContext(), icPaymentDetail, detail.getIcon());
                    }else{
                        icPaymentDetail.setVisibility(View.GONE);
                    }
                } else {
                    // A null response shows nothing, and the header keeps whatever state it had.
                    if (response != null) {
                        AirPayErrorCodeUtils.handleServerErrorCode(TopPayPaymentActivity.this,
                                response.getSpecialErrorCode(), response.getErrorMsg(), new AirPayErrorCodeUtils.AirPayServerErrorListener() {
                                    @Override
                                    public void onAirPayOTPRequired(boolean showAlertDialog) {

                                    }

                                    @Override
                                    public void onAirPayLinkExpired(boolean isAlreadyShow) {
                                        // An expired link puts the screen back in the "link"
                                        // state. When isAlreadyShow is true the link flow is also
                                        // started, and any cloud response it returns is shown as
                                        // an alert.
                                        if (viewPresenter != null) {
                                            viewPresenter.showAirPayRequireLinkWallet();
                                        }
                                        if (isAlreadyShow && mAirPayBridgePaymentViewPresenter != null) {
                                            mAirPayBridgePaymentViewPresenter.openLinkAirPayWallet(new OnAsyncTaskCallBack<CloudResponse>() {
                                                @Override
                                                public void onPostExecute(CloudResponse cloudResponse) {
                                                    AlertDialogUtils.showAlertCloudDialog(TopPayPaymentActivity.this, cloudResponse);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onAirPayOpenChangePaymentOption(boolean isAlreadyShow) {
                                        //Do nothing
                                    }

                                    @Override
                                    public void onAirPayOpenPasscode(boolean isAlreadyShow) {
                                        //do nothing
                                    }

                                    @Override
                                    public void onAirPaySomethingWrong(int resultCode, String message) {
                                        // Shows the original account-info response in the alert,
                                        // not the resultCode and message passed to this callback.
                                        AlertDialogUtils.showAlertCloudDialog(TopPayPaymentActivity.this, response);
                                    }
                                });
                    }
                }
            }
        });
    }

    private String getNamePayment() {
        // The metadata lookup key is the TopPay enum constant's name.
        String countryServiceName = Services.CountryServices.TopPay.name();
        String namePayment = FUtils.getString(R.string.dn_txt_air_pay_wallet);
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(countryServiceName);
        // The default wallet string is replaced only when the metadata exists and its payment name
        // is non-empty.
        if(countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())){
            namePayment = countryService.getNamePayment();
        }
        return namePayment;
    }
}
