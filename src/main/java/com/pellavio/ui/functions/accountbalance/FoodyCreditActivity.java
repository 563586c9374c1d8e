/*
 * Shows the signed-in user's credit balance and links to transactions, rewards, deposits, problem
 * reports, gift codes and the bonus policy. createViewPresenter builds the page presenter: it
 * inflates the layout, wires the buttons to onClick, and loadData checks login before asking the
 * data interactor. The interactor either runs GetAccountBalanceTask or, when the user has no
 * balance, feeds back a synthetic success response. handleSuccessDataReceived then fills the
 * balance text from the login user held by UserManager, not from the response. A successful
 * gift-code entry calls onAddPromoGift, which refreshes the page and repeats this path.
 */
package com.pellavio.ui.functions.accountbalance;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreen;
import com.pellavio.ui.functions.accountbalance.rewards.dialog.FDCConvertDialog;
import com.pellavio.ui.functions.accountbalance.transaction.TransactionActivity;
import com.pellavio.ui.functions.ecoupon.activities.ReportCreditProblemActivity;
import com.pellavio.ui.functions.pomocode.AddPromoGiftCodeDiaglog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;

public class FoodyCreditActivity extends BaseActivity<BaseHFScrollViewRefreshPresenter<AccountBalanceResponse, BaseDataInteractor<AccountBalanceResponse>>>
    implements AddPromoGiftCodeDiaglog.IAddPromoGiftCodeDiaglog {
    private TextView tvRedeemRewardPoints;
    private LinearLayout btnTransactionHistory;
    private LinearLayout btnRedeemRewardPoints;
    private LinearLayout btnBuyCredits;
    private LinearLayout btnGetFreeCredits;
    private LinearLayout btnReportProblems;
    private TextView totalCreditsBalance;
    private LinearLayout btnPolicy;
    private View btnAddGiftCode;
    /**
     * Holds the in-flight balance request so a new request can cancel the previous one first.
     */
    private GetAccountBalanceTask getAccountBalanceTask;

    @Override
    protected String getScreenName() {
        return "FoodyCreditScreen";
    }

    @Override
    protected String getActivityTitle() {
        // The flag is true for either the isIndoServer or the isThaiServer setting, and either one
        // selects the _in title string.
        boolean isIndoServer = FoodySettings.getInstance().isIndoServer() || FoodySettings.getInstance().isThaiServer();
        return FUtils.getString(!isIndoServer ? R.string.txt_foody_payments_credit
                : R.string.txt_foody_payments_credit_in);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every button except the policy row, which is matched by
        // reference against btnPolicy; the free-credits button is wired but does nothing.
        int i = v.getId();
        if (i == R.id.btn_transaction_history) {
            startActivity(new Intent(this, TransactionActivity.class));
        } else if (i == R.id.btn_redeem_reward_points) {
            startActivity(new Intent(this, RewardsScreen.class));
        } else if (i == R.id.btn_buy_credits) {
            FoodyAction.openDepositScreen(this);
        } else if (i == R.id.btn_get_free_credits) {
            // no action for free credits
        } else if (i == R.id.btn_report_problems) {
            startActivity(new Intent(this, ReportCreditProblemActivity.class));
        } else if (i == R.id.txt_total_credits_balance) {
            FoodyAction.openWhatIsFDC(this);
        } else if (i == R.id.btn_add_gift_code) {
            QuickDialogs.showAddPromoGiftCodeDiaglog(this, this);
        } else if (v == btnPolicy) {
            CommonFoodyAction.openSimpleWebView(this, ApiConfigs.getLinkUpdateAward(),
                    FUtils.getString(R.string.BONOUS_POINT_POLICY), false, false, true);
        }
    }


    @NonNull
    @Override
    public BaseHFScrollViewRefreshPresenter<AccountBalanceResponse, BaseDataInteractor<AccountBalanceResponse>> createViewPresenter() {
        return new BaseHFScrollViewRefreshPresenter<AccountBalanceResponse, BaseDataInteractor<AccountBalanceResponse>>(this) {

            @Override
            protected void addHeaderFooter() {
                // The app bar layout is added as a header and set up by the activity's
                // initActivityHeaderUI.
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, (view) -> {
                    initActivityHeaderUI(view);
                });
            }

            @Override
            protected int[] getSwipeRefreshViewId() {
                // Pull-to-refresh is attached to the main scroll view only.
                return new int[] { R.id.llMainScrollView };
            }

            @Override
            protected int pageLayoutId() {
                return R.layout.fragment_foody_credits;
            }

            @Override
            protected void initPageScrollUI(View view) {
                totalCreditsBalance = findViewById(view, R.id.txt_total_credits_balance);
                btnTransactionHistory = findViewById(view, R.id.btn_transaction_history);
                btnRedeemRewardPoints = findViewById(view, R.id.btn_redeem_reward_points);
                btnBuyCredits = findViewById(view, R.id.btn_buy_credits);
                btnGetFreeCredits = findViewById(view, R.id.btn_get_free_credits);
                btnReportProblems = findViewById(view, R.id.btn_report_problems);
                tvRedeemRewardPoints = findViewById(view, R.id.tv_redeem_reward_points);
                // Only isIndoServer is checked here, so a Thai server setting shows the default
                // label.
                tvRedeemRewardPoints.setText(FoodySettings.getInstance().isIndoServer() ? R.string.txt_redeem_reward_points_capitalized_in : R.string.txt_redeem_reward_points);
                btnPolicy = findViewById(view, R.id.btn_policy);
                btnAddGiftCode = findViewById(view, R.id.btn_add_gift_code);
                ECouponService couponService = GlobalData.getInstance().getEcouponServiceInfo();
                // The gift code button appears only when e-coupon info exists and reports referral
                // codes; otherwise GONE removes it from the layout.
                btnAddGiftCode.setVisibility((couponService != null && couponService.isReferralCode()) ? View.VISIBLE : View.GONE);

                // Every listener is the activity itself; onClick tells the views apart.
                btnTransactionHistory.setOnClickListener(FoodyCreditActivity.this);
                btnRedeemRewardPoints.setOnClickListener(FoodyCreditActivity.this);
                btnBuyCredits.setOnClickListener(FoodyCreditActivity.this);
                btnGetFreeCredits.setOnClickListener(FoodyCreditActivity.this);
                btnReportProblems.setOnClickListener(FoodyCreditActivity.this);
                btnPolicy.setOnClickListener(FoodyCreditActivity.this);
                totalCreditsBalance.setOnClickListener(FoodyCreditActivity.this);
                btnAddGiftCode.setOnClickListener(FoodyCreditActivity.this);

                // The buy button is only ever made visible here, so without the service or the
                // isCanBuyCredit flag it keeps the visibility set in the layout. The cast assumes
                // the entry stored under ECouponService.SERVICENAME is an ECouponService.
                CountryService service = GlobalData.getInstance().getPriServiceInfo(ECouponService.SERVICENAME);
                if (service != null) {
                    if (((ECouponService) service).isCanBuyCredit()) {
                        btnBuyCredits.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void loadData() {
                // A logged-out user gets the login prompt instead of a request, so the interactor
                // never runs without a session.
                if (LoginUtils.isLogin()) {
                    super.loadData();
                } else {
                    getViewDataPresenter().getLoadingStateView().showRequireLoginView();
                }
            }

            @Override
            protected void initPageData() {
                // The first load goes through the same login check as a refresh.
                loadData();
            }

            @Override
            public void showRequireLoginView() {
                // Sets a gray background on the state view before the base class shows the prompt.
                getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
                super.showRequireLoginView();
            }

            @Override
            protected void handleSuccessDataReceived(AccountBalanceResponse data) {
                LoginUser loginUser = null;
                // The data argument is not read; the balance comes from the login user, so a
                // logged-out or balance-less user lands in the else branch.
                loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && loginUser.getAccountBalance() != null) {
                    AccountBalance accountBalance = loginUser.getAccountBalance();
                    if (accountBalance != null) {
                        String amount = accountBalance.getAmountDisplay();
                        // Builds, for example, "50", a space, then the underlined unit; tapping
                        // the view opens the what-is-FDC screen through onClick.
                        SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
                        spannableStringBuilder2.appendNormal(amount);
                        spannableStringBuilder2.append(" ");
                        spannableStringBuilder2.appendUnderline(accountBalance.getUnit());
                        totalCreditsBalance.setText(spannableStringBuilder2.build());
                    }
                } else {
                    // With no balance, the text becomes a blue clickable what-is-FDC link and the
                    // conversion dialog is shown.
                    SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
                    spannableStringBuilder2.appendMultil(getString(R.string.WHAT_IS_FDC), ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.color_blue_08bc03), true,
                            (view) -> FoodyAction.openWhatIsFDC(getActivity()), new int[]{});
                    totalCreditsBalance.setText(spannableStringBuilder2.build());
                    // LinkMovementMethod is needed for the clickable span to receive taps.
                    totalCreditsBalance.setMovementMethod(LinkMovementMethod.getInstance());
                    FDCConvertDialog fdcdialog = new FDCConvertDialog();
                    // The dialog is shown on every success that finds no balance, including each
                    // refresh.
                    fdcdialog.show(getActivity().getSupportFragmentManager(), "fdcdialog");

                }

            }

            @Override
            public BaseDataInteractor<AccountBalanceResponse> createDataInteractor() {

                return new BaseDataInteractor<AccountBalanceResponse>(getViewDataPresenter(), getTaskManager()) {
                    @Override
                    public void onRequestData() {
                        // With no login user or no balance there is nothing to fetch, so a
                        // response with HTTP code 200 goes straight to onDataReceived and the
                        // success handler takes its no-balance branch.
                        if (UserManager.getInstance().getLoginUser() == null
                                || UserManager.getInstance().getLoginUser().getAccountBalance() == null) {
                            AccountBalanceResponse result = new AccountBalanceResponse();
                            result.setHttpCode(200);
                            onDataReceived(result);
                            return;
                        }
                        // Cancels any earlier task before replacing the field, so only the newest
                        // request is left to deliver a result.
                        UtilFuntions.checkAndCancelTasks(getAccountBalanceTask);
                        getAccountBalanceTask = new GetAccountBalanceTask(getActivity(), AppConfigs.getApiUrl()) {
                            @Override
                            protected void onPostExecuteOverride(AccountBalanceResponse result) {
                                // The base post-execute step runs first, then the result is handed
                                // to the presenter's onDataReceived.
                                super.onPostExecuteOverride(result);
                                getViewDataPresenter().onDataReceived(result);
                            }
                        };
                        // Starts the task; its result comes back through onPostExecuteOverride
                        // above.
                        getAccountBalanceTask.executeTaskMultiMode();
                    }
                };
            }
        };
    }

    @Override
    public void onAddPromoGift(boolean status) {
        // Reloads only when the dialog reports success and the presenter exists.
        if (status && viewPresenter != null) {
            viewPresenter.refresh();
        }
    }
}
