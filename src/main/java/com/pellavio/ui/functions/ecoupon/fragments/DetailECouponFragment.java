/*
 * Shows the detail screen of one e-coupon program: it reads the program id from the fragment
 * arguments, fetches the program with an async task and fills the banner, price, validity, stock,
 * merchant and buy button from the result. Pull-to-refresh, the loading view's retry actions and a
 * reload flag checked in onResume all lead back to getDetailECoupon, which cancels any earlier
 * fetch before starting a new one. The fetched program is kept in one field that the click
 * handlers, the event handler and the share action read. Buying first passes a login check; when
 * login is needed, an ActionLoginRequestEvent tagged "gotoBuyEcoupon" resumes the purchase, and a
 * condition dialog requested there is deferred to onResume through needShowPrivateConditionDialog.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.RefreshAccountBalanceEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.dialogs.DescriptionECouponDialog;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.tasks.GetDetailECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.SubscribeECouponTask;
import com.pellavio.ui.functions.microsite.dialog.PrivateConditionDialog;
import com.pellavio.ui.views.CountDownTimerView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public class DetailECouponFragment extends BaseFragment implements View.OnClickListener, OnDataViewStateListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Written by newInstance, so it holds the most recently created fragment.
     */
    private static DetailECouponFragment instance;
    private String programCouponId;
    private GetDetailECouponTask getDetailECouponTask;
    private SubscribeECouponTask subscribeECouponTask;
    /**
     * Null until the first successful fetch, and also null when the server answers OK without a
     * program; readers below check it before use.
     */
    private Program program;
    /**
     * Set in the login event handler when the buy flow did not open; onResume then shows the
     * condition dialog and showPrivateConditionDialog clears the flag.
     */
    private boolean needShowPrivateConditionDialog = false;

    private MultiSwipeRefreshLayout multiSwipeRefreshLayout;
    private LoadingDataStateView loadingDataStateView;

    private View btnClickToUse;
    private ImageView img, imgBanner;
    private TextView txtYourECouponNotUsedYet, txtTitle, txtPrice, txtDateRange, txtTimeRange, txtAvailableQuantity;
    private CountDownTimerView txtBuyAvailableTime;
    private LinearLayout btnDescription, btnUsageCondition, btnCancelPolicy;
    private LinearLayout btnRes, btnCanBeUse;
    private TextView txtCanBeUse, txtResName, txtAddress, txtClickToUse;
    private TextView btnBuyECoupon, btnNotifyMe;
    private FrameLayout relHeader;
    private TextView txtCouponType;
    private Mobile3GView m3GView;
    private RelativeLayout llAvaiQuantity, llBuyLimit, llBuyAvaiTime;
    private TextView tvBuyLimit;

    /**
     * Set by the condition dialog's review action; onResume consumes it and reloads once.
     */
    private boolean isNeedReloadOnResume = false;

    /**
     * Sets no arguments, so the caller must add EXTRA_PROGRAM_COUPON_ID; otherwise setUpUI leaves
     * programCouponId null and that null id goes to the fetch task.
     */
    public static DetailECouponFragment newInstance() {
        instance = new DetailECouponFragment();
        return instance;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Re-renders only the price. It waits until a user is logged in, the views are bound and a
        // program has been loaded.
        if (RefreshAccountBalanceEvent.class.isInstance(ev)) {
            if (UserManager.getInstance().getLoginUser() != null && txtPrice != null && program != null) {
                // A positive base price wins. Otherwise a positive secondary price is used, and
                // with neither a null price is passed. Example: price 0 and secondary price 50
                // show the secondary price's string. loadUserInfo applies the same rule.
                if (program.getPrice().getAmountValue() > 0 || (program.getFdcPrice() != null && program.getFdcPrice().getAmountValue() > 0)) {
                    if (program.getPrice().getAmountValue() > 0)
                        UIUtil.showPriceECoupon(getActivity(), txtPrice, program.getPrice().getAmountUnitStr());
                    else if (program.getFdcPrice().getAmountValue() > 0)
                        UIUtil.showPriceECoupon(getActivity(), txtPrice, program.getFdcPrice().getAmountUnitStr());
                } else {
                    UIUtil.showPriceECoupon(getActivity(), txtPrice, null);
                }
            }
        } else if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) ev;
            // Acts only on the tag set by the buy button (compared case-insensitively) and only
            // while this fragment is visible.
            if ("gotoBuyEcoupon".equalsIgnoreCase(actionLoginRequestEvent.getWhat()) && isVisible()) {
                // The fetch is asynchronous, so the limit check and buy flow below still use the
                // program already held in the field.
                getDetailECoupon(programCouponId);
                if (UserManager.getInstance().getLoginUser() != null) {
                    if (program.getMyCoupon() != null) {
                        // A limit of zero or less means no limit. Example: limit 2 and the user
                        // already holding 2 coupons shows the limit alert and stops.
                        if (program.getUserLimit() > 0 && program.getUserLimit() <= program.getMyCoupon().getTotalCount()) {
                            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(UIUtil.isIndoServer() ? R.string.user_limit_coupon2 : R.string.user_limit_coupon, program.getUserLimit()));
                            return;
                        }
                    }
                    // When the buy flow does not open, the condition dialog is only flagged here
                    // and shown by onResume.
                    if (!FoodyAction.openBuyEcoupon(getActivity(), program)) {
                        needShowPrivateConditionDialog = true;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Global flag on UIUtil, true while this screen is resumed and reset in onStop.
        UIUtil.isUpdateTimeDetailCoupon = true;
        // Restarts the countdown from the stored close time on each resume so the remaining time
        // is current.
        if (txtBuyAvailableTime != null) {
            if (program != null && program.getCloseTime() != null) {
                UIUtil.showBuyAvailableTimeECoupon(getActivity(), txtBuyAvailableTime, program.getCloseTime());
            }
        }

        if (needShowPrivateConditionDialog) {
            showPrivateConditionDialog();
        }

        // The flag is cleared before loadData so one review action causes one reload.
        if (isNeedReloadOnResume) {
            isNeedReloadOnResume = false;
            loadData();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_detail_e_coupon;
    }

    @Override
    protected void setUpUI() {
        // With no arguments the id stays null.
        if (getArguments() != null) {
            programCouponId = getArguments().getString(Constants.EXTRA_PROGRAM_COUPON_ID);
        }

        relHeader = (FrameLayout) findViewId(R.id.rel_header);
        // Some view ids come from the R classes of other modules.
        multiSwipeRefreshLayout = (MultiSwipeRefreshLayout) findViewId(com.pellavio.login.R.id.swipe_layout);
        multiSwipeRefreshLayout.setSwipeableChildren(R.id.scroll_view);
        txtYourECouponNotUsedYet = (TextView) findViewId(R.id.txt_your_e_coupon_not_used_yet);
        imgBanner = (ImageView) findViewId(R.id.img_banner);
        btnClickToUse = findViewId(R.id.btn_click_to_use);
        txtClickToUse = (TextView) findViewId(R.id.txt_click_to_use);
        img = (ImageView) findViewId(com.pellavio.tablenow.R.id.img);
        txtTitle = (TextView) findViewId(R.id.txt_program_title);
        txtPrice = (TextView) findViewId(R.id.txt_price);
        txtDateRange = (TextView) findViewId(R.id.txt_date_range);
        txtTimeRange = (TextView) findViewId(R.id.txt_time_range);
        txtAvailableQuantity = (TextView) findViewId(R.id.txt_available_quantity);
        tvBuyLimit = (TextView) findViewId(R.id.tvBuyLimit);
        txtBuyAvailableTime = (CountDownTimerView) findViewId(R.id.txt_buy_available_time);
        btnDescription = (LinearLayout) findViewId(R.id.btn_description);
        btnUsageCondition = (LinearLayout) findViewId(R.id.btn_usage_condition);
        btnCancelPolicy = (LinearLayout) findViewId(R.id.btn_cancel_policy);
        btnRes = (LinearLayout) findViewId(R.id.btn_res);
        txtResName = (TextView) findViewId(R.id.txt_res_name);
        txtAddress = (TextView) findViewId(R.id.txt_address);
        btnCanBeUse = (LinearLayout) findViewId(R.id.btn_can_be_use);
        txtCanBeUse = (TextView) findViewId(R.id.txt_can_be_use);
        btnBuyECoupon = (TextView) findViewId(R.id.btn_buy_e_coupon);
        btnNotifyMe = (TextView) findViewId(R.id.btn_notify_me);
        loadingDataStateView = (LoadingDataStateView) findViewId(com.pellavio.tablenow.R.id.loading_data_state_view);
        txtCouponType = (TextView) findViewId(R.id.txt_coupon_type);
        m3GView = (Mobile3GView) findViewId(R.id.m3GView);
        llAvaiQuantity = (RelativeLayout) findViewId(R.id.llAvaiQuantity);
        llBuyLimit = (RelativeLayout) findViewId(R.id.llBuyLimit);
        llBuyAvaiTime = (RelativeLayout) findViewId(R.id.llBuyAvaiTime);

        multiSwipeRefreshLayout.setOnRefreshListener(this);
        loadingDataStateView.setOnDataViewStateListener(this);
        btnClickToUse.setOnClickListener(this);
        btnDescription.setOnClickListener(this);
        btnUsageCondition.setOnClickListener(this);
        btnCancelPolicy.setOnClickListener(this);
        btnRes.setOnClickListener(this);
        btnCanBeUse.setOnClickListener(this);
        btnBuyECoupon.setOnClickListener(this);
        btnNotifyMe.setOnClickListener(this);

        /** hide subscribe */
        btnNotifyMe.setVisibility(View.GONE);

        // Default label; loadUserInfo replaces it with the free label once a program with no price
        // is loaded.
        btnBuyECoupon.setText(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon2 : R.string.txt_buy_e_coupon);

        ImageView imgCouponLogo = (ImageView) findViewId(R.id.imgCouponLogo);
        imgCouponLogo.setImageResource(UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_coupon_logo);
    }

    @Override
    protected void setUpData() {

    }

    /**
     * Used for the first load and for retries from the error and empty views; unlike onRefresh it
     * shows the loading view first.
     */
    @Override
    protected void loadData() {
        loadingDataStateView.setVisibility(View.VISIBLE);
        loadingDataStateView.showLoadingView();
        getDetailECoupon(programCouponId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click_to_use:
                // Opens the use flow only when the user holds at least one coupon, the same rule
                // that sets this button's visibility in showData.
                if (program != null && program.getMyCoupon() != null && program.getMyCoupon().getTotalCount() > 0)
                    FoodyAction.actionUseECoupon(getActivity(), program.getId());
                break;
            case R.id.btn_description:
                if (program != null) {
                    showDescription(program.getDescription());
                    if (program != null && program.getMerchant() != null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponDetailScreenName(), "ViewDescription", program.getMerchant().getName() + "/" + program.getTitle(), false);
                    }
                }
                break;
            case R.id.btn_usage_condition:
                // An empty condition text shows no dialog and sends no analytics event; the
                // cancel-policy branch below follows the same rule.
                if (program != null && !TextUtils.isEmpty(program.getApplyCondition())) {
                    showDescription(program.getApplyCondition());
                    if (program != null && program.getMerchant() != null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponDetailScreenName(), "ViewCondition", program.getMerchant().getName() + "/" + program.getTitle(), false);
                    }
                }
                break;
            case R.id.btn_cancel_policy:
                if (program != null && !TextUtils.isEmpty(program.getCancelPolicy())) {
                    showDescription(program.getCancelPolicy());
                    if (program != null && program.getMerchant() != null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponDetailScreenName(), "ViewPolicy", program.getMerchant().getName() + "/" + program.getTitle(), false);
                    }
                }
                break;
            case R.id.btn_res:
                if (program != null) {
                    FoodyAction.openMicrosite(program.getMerchant().getId(), getActivity());
                }
                break;
            case R.id.btn_can_be_use:
                if (program != null) {
                    FoodyAction.openMerChantBranches(getActivity(), program.getId());
                }
                break;
            case R.id.btn_notify_me:
                if (program != null) {
                    subscribeECoupon(program.getId(), program.getMerchant().getId());
                }
                break;
            case R.id.btn_buy_e_coupon:
                // A true result means the user is logged in and the purchase continues now;
                // otherwise the login request event carries the tag that onFoodyEvent later
                // matches.
                if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent("gotoBuyEcoupon"))) {
                    // Same limit check as in the login event handler: the alert replaces the buy
                    // flow when the limit is reached.
                    if (program.getMyCoupon() != null && program.getUserLimit() > 0 && program.getUserLimit() <= program.getMyCoupon().getTotalCount()) {
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(UIUtil.isIndoServer() ? R.string.user_limit_coupon2 : R.string.user_limit_coupon, program.getUserLimit()));
                    } else if (!FoodyAction.openBuyEcoupon(getActivity(), program)) {
                        showPrivateConditionDialog();
                    }
                    // The analytics event is sent on all three outcomes: limit alert, buy flow
                    // opened, or condition dialog shown.
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponDetailScreenName(), "BuyCoupon", program.getMerchant().getName() + "/" + program.getTitle(), false);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // No loading view here because the refresh layout shows its own indicator; the fetch
        // callback turns it off.
        getDetailECoupon(programCouponId);
    }

    @Override
    public void onErrorViewClicked() {
        loadData();
    }

    @Override
    public void onEmptyViewClicked() {
        loadData();
    }


    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }


    private void getDetailECoupon(String programCouponId) {
        // Cancelling the running fetch keeps a slower earlier response from overwriting the
        // program loaded by a newer request.
        UtilFuntions.checkAndCancelTasks(getDetailECouponTask);
        getDetailECouponTask = new GetDetailECouponTask(getActivity(), programCouponId, new OnAsyncTaskCallBack<ProgramResponse>() {
            @Override
            public void onPostExecute(final ProgramResponse result) {
                // The swipe indicator is turned off on every outcome: success, error response and
                // null result.
                multiSwipeRefreshLayout.setRefreshing(false);
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        // The field is replaced even with null, so a later fetch that returns no
                        // program clears the previous one.
                        program = result.getProgram();
                        // With a null program, showData fails on its first call, its catch logs
                        // the error, and the alert below closes the activity.
                        showData(program);
                        loadingDataStateView.hidden();
                        loadingDataStateView.setVisibility(View.GONE);
                        if (program == null) {
                            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                                    FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_ecoupon_not_found2 : R.string.txt_ecoupon_not_found),
                                    FUtils.getString(R.string.L_ACTION_CLOSE), (dialog1, which) -> getActivity().finish(), false);
                        }
                    } else {
                        // A non-OK response keeps the loading view visible and switches it to an
                        // error view with the server's title and message; its retry leads back
                        // through loadData.
                        loadingDataStateView.showErrorView(result.getErrorTitle(), result.getErrorMsg());
                    }
                } else {
                    loadingDataStateView.showErrorView();
                }
                // Runs for every result, successful or not. The dialog's button finishes the
                // activity only for a 404 response.
                QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), result, (dialog1, which) -> {
                    if (result != null && result.getHttpCode() == 404) {
                        getActivity().finish();
                    }
                }, false);


            }
        });
        getDetailECouponTask.execute();
    }


    private void showData(Program program) {
        // Any missing nested field, such as the merchant or the branches, aborts the
        // rest of the rendering. The error is only logged, so the views that were already filled
        // keep their values.
        try {
            // The remaining stock drives the color of the owned-coupon count, the stock row and
            // the buy button's visibility.
            int remainCoupon = program.getRemainCoupon();
            showBtnCancelPolicy(remainCoupon);

            Photo photo = program.getPhoto();
            String url = null;
            if (photo != null) {
                // Picks the image variant matching the screen width; without a photo the url stays
                // null and the loader receives null.
                ImageResource imageResource = photo.getBestImageForSize(UtilFuntions.getScreenWidth());
                url = imageResource.getURL();
            }
            ImageLoader.getInstance().loadNoCrop(imgBanner.getContext(), imgBanner, url);

            m3GView.setTargetAndUrl(imgBanner, url);

            // Builds the owned count with the lowercase coupon label, for example 3 owned coupons
            // give "3" followed by the label. A missing owned-coupon record counts as 0.
            String strMyCoupon = (program.getMyCoupon() != null ? program.getMyCoupon().getTotalCount() : 0) + " " + FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_e_coupon2 : R.string.txt_e_coupon).toLowerCase();
            btnClickToUse.setVisibility((program.getMyCoupon() != null ? program.getMyCoupon().getTotalCount() : 0) > 0 ? View.VISIBLE : View.GONE);
            // The highlight color depends on the remaining stock, not on how many coupons the user
            // owns: one color when stock is 0, another otherwise.
            UIUtil.setTextColorInside(txtYourECouponNotUsedYet,
                    getString(R.string.txt_your_e_coupon_not_used_yet),
                    strMyCoupon,
                    remainCoupon == 0 ? "#cc0000" : "#08bc03");

            txtTitle.setText(program.getTitle());
            // Sets the price text and the buy button label from the program's prices.
            loadUserInfo();

            ECouponType couponType = UtilFuntions.getEcouponTypeFromId(program.getTypeId());
            String nameCoupon = couponType.getName();
            txtCouponType.setText(nameCoupon);

            UIUtil.showValidDateECoupon(txtDateRange, program.getDate());
            UIUtil.showValidTimeECoupon(getActivity(), txtTimeRange, program.getTime());

            UIUtil.showAvailableQuantityECoupon(getActivity(), txtAvailableQuantity, remainCoupon);
            UIUtil.showLimitQuantityECoupon(getActivity(), tvBuyLimit, program.getUserLimit());
            // The helper returns true while buying is still open, so the negation marks the
            // program as expired.
            boolean isExpired = !UIUtil.showBuyAvailableTimeECoupon(getActivity(), txtBuyAvailableTime, program.getCloseTime());

            txtResName.setText(program.getMerchant().getName());
            txtAddress.setText(program.getMerchant().getAddr());

            // The singular form is chosen by replacing the word "places" in the loaded string;
            // with fewer than 2 branches, for example 1, the text becomes singular only when that
            // string contains "places".
            String strTotalBranches = String.valueOf(program.getMerchant().getBranches().getTotalCount());
            String textContent = getString(R.string.txt_can_be_use_in_places);
            if (program.getMerchant().getBranches().getTotalCount() < 2) {
                textContent = textContent.replace("places", "place");
            }
            UIUtil.setTextColorInside(txtCanBeUse,
                    textContent,
                    strTotalBranches,
                    "#08bc03");

            // The buy button shows only when stock is not 0 and the buying time has not ended.
            showBtnBuyAndNotifyMe(remainCoupon, isExpired);

            // Not-for-sale overrides the result above and also hides the stock, buying-time and
            // limit rows.
            if (program != null && program.isNotForSale()) {
                btnBuyECoupon.setVisibility(View.GONE);
                llAvaiQuantity.setVisibility(View.GONE);
                llBuyAvaiTime.setVisibility(View.GONE);
                llBuyLimit.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showBtnCancelPolicy(int totalECoupon) {
    }

    private void showBtnBuyAndNotifyMe(int totalECoupon, boolean isExpired) {
        // Example: stock 5 and not expired shows the button; stock 0 or expired hides it.
        btnBuyECoupon.setVisibility(totalECoupon != 0 && !isExpired ? View.VISIBLE : View.GONE);
    }

    private void subscribeECoupon(String programId, String merchantId) {
        // Cancels an earlier subscribe request before starting a new one, as the detail fetch
        // does.
        UtilFuntions.checkAndCancelTasks(subscribeECouponTask);
        subscribeECouponTask = new SubscribeECouponTask(getActivity(), programId, merchantId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse result) {

            }
        });
        subscribeECouponTask.execute();
    }

    /**
     * Shows any text (description, condition or policy) in one dialog with a close button, hosted
     * by the child fragment manager.
     */
    private void showDescription(final String desc) {
        DescriptionECouponDialog descriptionECouponDialog = DescriptionECouponDialog.newInstance(desc);
        descriptionECouponDialog.setPositive(getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        descriptionECouponDialog.show(getChildFragmentManager(), "DescriptionECouponDialog");
    }

    private void showPrivateConditionDialog() {
        PrivateConditionDialog privateConditionDialog = new PrivateConditionDialog();
        // Choosing review sets the reload flag, so the program is fetched again when this fragment
        // next resumes.
        privateConditionDialog.setChooseReviewAction(() -> isNeedReloadOnResume = true);
        privateConditionDialog.setProgram(program);
        privateConditionDialog.show(getActivity().getSupportFragmentManager(), "ecouponcondition");
        // Cleared after showing so the next onResume does not open the dialog again.
        needShowPrivateConditionDialog = false;
    }

    /**
     * Renders price and buy label only; it reads the program field, not the argument given to
     * showData, and does nothing while the field is null.
     */
    private void loadUserInfo() {
        if (program != null) {
            if (program.getPrice().getAmountValue() > 0 || (program.getFdcPrice() != null && program.getFdcPrice().getAmountValue() > 0)) {
                if (program.getPrice().getAmountValue() > 0)
                    UIUtil.showPriceECoupon(getActivity(), txtPrice, program.getPrice().getAmountUnitStr());
                else if (program.getFdcPrice().getAmountValue() > 0)
                    UIUtil.showPriceECoupon(getActivity(), txtPrice, program.getFdcPrice().getAmountUnitStr());
            } else {
                UIUtil.showPriceECoupon(getActivity(), txtPrice, null);
            }

            // Free only when the base price is exactly 0 and the secondary price is missing or 0;
            // example: 0 and null give the free label, 0 and 20 give the buy label.
            if (program.getPrice().getAmountValue() == 0.0f && (program.getFdcPrice() == null || program.getFdcPrice().getAmountValue() == 0.0f)) {
                btnBuyECoupon.setText(R.string.TEXT_GETFREE);
            } else {
                btnBuyECoupon.setText(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon2 : R.string.txt_buy_e_coupon);
            }
        }
    }

    /**
     * Public entry for a share action; does nothing until a program is loaded, and sends an
     * analytics event with the chosen share target's name.
     */
    public void shareCouponInfo() {
        if (program != null) {
            ShareManager.shareCouponDetail(getActivity(), program, shareItem -> {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponDetailScreenName(), "ShareCoupon", shareItem.name, false);
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume: the global update flag is true only while this screen is between
        // onResume and onStop.
        UIUtil.isUpdateTimeDetailCoupon = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
