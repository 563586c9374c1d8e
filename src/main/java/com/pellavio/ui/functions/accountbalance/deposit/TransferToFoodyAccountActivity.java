/*
 * A deposit screen that shows the logged-in user's avatar, name and balance, takes an amount typed
 * into a money field, and pays it through a reduced set of payment options. The outer page
 * presenter inflates deposit_layout, finds the views, and creates the payment-options presenter
 * inside initPageScrollUI, so the Next button and activity results only work after the page UI is
 * built. The payment presenter re-reads the money field whenever it needs the amount, adds it to
 * the payment request, and passes balance results back to the page presenter through
 * viewPresenter. Bank-card payments run through one SendPaymentBankCardTask field, which is
 * cancelled and replaced on each new request.
 */
package com.pellavio.ui.functions.accountbalance.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.payment.BaseFoodyPaymentOptionsPresenter;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.tasks.SendPaymentBankCardTask;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

public class TransferToFoodyAccountActivity extends BaseActivity<TransferToFoodyAccountActivity.AccountBalanceTransferPresenter> {

    /**
     * Kept so a new bank-card request can cancel the previous task before starting its own.
     */
    private SendPaymentBankCardTask paymentBankCardTask;
    /**
     * Null until initPageScrollUI runs, because it needs llPaymentOptions as its root view.
     */
    private TransferPaymentOptionsPresenter paymentOptionsPresenter;
    private RoundedVerified avatar;
    private TextView tvName;
    private TextView tvPoints;
    private TextView tvUnitConversion;
    private TextView tvCurrencyUnit;
    private LinearLayout llPaymentOptions;
    private TextView btnNext;

    /**
     * Lowest amount the Next button accepts, compared with the parsed money field: 9999 is
     * rejected and 10000 passes.
     */
    public static final int MIN_AMOUNT = 10000;

    @Override
    protected String getScreenName() {
        return "BuyECouponScreen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_deposit_screen_name);
    }

    @NonNull
    @Override
    public AccountBalanceTransferPresenter createViewPresenter() {
        // Anonymous subclass that adds the payment module's app bar layout as the page header and
        // hands it to the activity's header setup.
        return new TransferToFoodyAccountActivity.AccountBalanceTransferPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    /**
     * Looks the field up from the presenter's page view on every call instead of caching it, so it
     * only works once deposit_layout is inflated.
     */
    private EditText getTvMoney() {
        return (EditText) viewPresenter.getViewDataPresenter().findViewById(R.id.tvMoney);
    }

    class AccountBalanceTransferPresenter
            extends BaseHFScrollViewRefreshPresenter<AccountBalanceResponse, BaseDataInteractor<AccountBalanceResponse>> {

        public AccountBalanceTransferPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            return new int[]{R.id.llMainScrollView};
        }

        @Override
        protected int pageLayoutId() {
            return R.layout.deposit_layout;
        }

        @Override
        protected void initPageScrollUI(View view) {
            avatar = (RoundedVerified) view.findViewById(R.id.avatar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvPoints = (TextView) view.findViewById(R.id.tvPoints);
            tvUnitConversion = (TextView) view.findViewById(R.id.tvUnitConversion);
            tvCurrencyUnit = (TextView) view.findViewById(R.id.tvCurrencyUnit);
            llPaymentOptions = (LinearLayout) view.findViewById(com.pellavio.payment.R.id.llPaidOptions);
            btnNext = (TextView) view.findViewById(R.id.btnNext);


            // Built after llPaymentOptions is found because the options are laid out inside it;
            // its constructor calls initData, so loading starts here.
            paymentOptionsPresenter = new TransferPaymentOptionsPresenter(activity, llPaymentOptions);

            // The conversion text is set only when an e-coupon service entry exists; otherwise
            // tvUnitConversion keeps whatever the layout gives it.
            CountryService s = GlobalData.getInstance().getPriServiceInfo(ECouponService.SERVICENAME);
            if (s != null) {
                ECouponService eCouponService = (ECouponService) s;

                StringBuilder sb = new StringBuilder();
                // The server region only picks the string template; both format arguments are the
                // same fDCRate value.
                if (FoodySettings.getInstance().isIndoServer()) {
                    sb.append(String.format(getString(R.string.txt_unit_conversion_fdcrate_id), eCouponService.getfDCRate(), eCouponService.getfDCRate()));
                } else {
                    sb.append(String.format(getString(R.string.txt_unit_conversion_fdcrate_vn), eCouponService.getfDCRate(), eCouponService.getfDCRate()));
                }
                tvUnitConversion.setText(sb.toString());
            }

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An amount of at least MIN_AMOUNT starts the payment flow for the chosen
                    // option; anything lower shakes the money field instead.
                    if (isValidNumberOfMoney()) {
                        paymentOptionsPresenter.handlePaymentByRequest();
                    } else {
                        shakeView(getTvMoney());
                    }
                }
            });


        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwarded so the payment-options presenter also receives results that come back to
            // this page.
            paymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void initData() {
            super.initData();
            // initData loads the page data as soon as the base setup finishes.
            loadData();
        }

        @Override
        protected void handleSuccessDataReceived(AccountBalanceResponse data) {
            // The response object is not read here; avatar, name, verified badge and balance all
            // come from the cached login user, so nothing changes when no user is logged in.
            LoginUser user = UserManager.getInstance().getLoginUser();
            if (user != null) {
                ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), user.getPhoto(), 100);
                tvName.setText(user.getDisplayName());
                UtilFuntions.checkVerify(avatar, user.getStatus());
                AccountBalance acountBalance = user.getAccountBalance();
                // The balance row is hidden when the user has no AccountBalance and shown again
                // once one exists.
                if (acountBalance != null) {
                    tvPoints.setText(acountBalance.getAmountUnitStr());
                    tvPoints.setVisibility(View.VISIBLE);
                } else {
                    tvPoints.setVisibility(View.GONE);
                }
            }

        }

        private boolean isValidNumberOfMoney() {
            // Uses the same getAmount that builds the request, so the value checked is the value
            // later sent.
            return paymentOptionsPresenter.getAmount() >= MIN_AMOUNT;
        }
    }

    /**
     * Payment-options presenter for this screen; five option radios are switched off, and the
     * amount always comes from the money field.
     */
    class TransferPaymentOptionsPresenter extends BaseFoodyPaymentOptionsPresenter {

        public TransferPaymentOptionsPresenter(FragmentActivity activity, View viewRoot) {
            super(activity, viewRoot);
            // Called during construction, so the overridden initData and its loadData run as soon
            // as the presenter is created.
            initData();
        }


        @Override
        protected void setUpDefault() {
            super.setUpDefault();
            // Requests from this screen are marked with the "credit" payment URL type on top of
            // the base defaults.
            paymentRequest.paymentUrlType = "credit";
        }

        @Override
        public boolean showRadFoodyAccount() {
            return false;
        }

        @Override
        public boolean showRadNapas() {
            return false;
        }

        @Override
        public String getMomoRequestDescription() {
            return FUtils.getString(com.pellavio.deliverynow.R.string.txt_buy_credit);
        }

        @Override
        public boolean showRadMoMo() {
            return false;
        }

        @Override
        public boolean showRadVNPay() {
            return false;
        }

        @Override
        public void initData() {
            super.initData();
            loadData();
        }

        @Override
        public long getAmount() {
            // Parses the current text on each call and widens an int to long, so values outside
            // int range cannot come through.
            return NumberParseUtils.newInstance().parseInt(getTvMoney().getText().toString());
        }

        @Override
        public boolean showRadTopPay() {
            return false;
        }

        @Override
        public void createPaymentRequestParams() {
            super.createPaymentRequestParams();
            // Adds the amount as a string after the base parameters; typing 50000 sends
            // Amount=50000.
            paymentRequest.addRequestParameter("Amount", String.valueOf(getAmount()));
        }

        @Override
        public void handleOtherPaymentByRequest() {
            // Cancelling first means only the latest bank-card request can show a result dialog.
            UtilFuntions.checkAndCancelTasks(paymentBankCardTask);
            // The card type is fixed to "ECard" and the amount is passed as a decimal string.
            paymentBankCardTask = new SendPaymentBankCardTask(getActivity(), "ECard", getAmount() + "") {
                @Override
                protected void onPostExecuteOverride(CloudResponse response) {
                    super.onPostExecuteOverride(response);
                    // HTTP OK shows a send-success dialog; otherwise the error dialog uses the
                    // response's own title and message, or generic login-module strings when there
                    // is no response at all.
                    if (response != null && response.isHttpStatusOK()) {
                        QuickDialogs.showAlertOk(getActivity(), getString(R.string.TEXT_SEND_SUCCESS), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    } else {
                        String titleErr = getString(com.pellavio.login.R.string.L_ERROR);
                        String msgErr = getString(com.pellavio.login.R.string.SERVERERROR);
                        if (response != null) {
                            titleErr = response.getErrorTitle();
                            msgErr = response.getErrorMsg();
                        }
                        QuickDialogs.showAlert(getActivity(), titleErr, msgErr);
                    }
                }
            };
            paymentBankCardTask.executeTaskMultiMode();
        }

        @Override
        public void nextActionForPaymentSuccess() {
            super.nextActionForPaymentSuccess();
            // After the base success handling, a buy-credit success alert is shown.
            AlertDialogUtils.showAlert(getActivity(), getString(com.pellavio.deliverynow.R.string.txt_buy_credit_successfully));
        }

        @Override
        public void handleFoodyAccountBalanceResult(AccountBalanceResponse response) {
            super.handleFoodyAccountBalanceResult(response);
            // Hands the balance response to the page presenter's data path so the page can refresh
            // from it.
            viewPresenter.onDataReceived(response);
        }
    }
}
