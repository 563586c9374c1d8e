/*
 * Hosts the merchant tool screen: two pages, a report fragment and a page-info fragment, sit in a
 * ViewPager driven by a TabRound tab bar, and a MerchantMore panel slides down inside flMenu for
 * picking the current merchant place. Tab taps move the pager, and pager changes select the tab,
 * so the two stay in step. The activity serves as IMerchant for the fragments and the panel,
 * holding the chosen MerchantPlace and the owner response. The place survives recreation through
 * the saved state. A scan button offers typing or scanning an ecoupon code, which is sent through
 * MerchantUseEcouponTask and answered with an alert.
 */
package com.pellavio.ui.functions.merchanttool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.MemberCardCodeDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.couponmarket.TabRound;
import com.pellavio.ui.functions.ecoupon.tasks.MerchantUseEcouponTask;
import com.pellavio.ui.functions.mainscreen.home.homesection.HomeSectionHeaderSpinner;
import com.pellavio.ui.functions.merchanttool.more.MerchantMore;
import com.pellavio.ui.functions.merchanttool.more.MerchantRestaurantOwnerResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class MerchantToolActivity extends BaseCompatActivity implements View.OnClickListener, IMerchant, ViewPager.OnPageChangeListener, TabRound.ITabRound {
    View btScan;
    private AppCompatImageView icHomeBack;
    private HomeSectionHeaderSpinner homeSectionSelector;
    private FrameLayout flMenu;
    Handler handler = new Handler();
    private View merchantMoreview;
    private Animation slideDownAnimation, slideUpAnimation;
    private MerchantRestaurantOwnerResponse merchantInfo;
    private MerchantPlace merchantPlace;
    private AlertDialog alertDlgOption;
    private MemberCardCodeDialog memCardCodeDlg;
    private MerchantUseEcouponTask useEcouponTask;
    private CustomViewPager pager;
    private PagerAdapter adapter;
    /**
     * Two slots whose index equals both the tab position and the pager page; filled in setUpData,
     * and onTabRound indexes it directly, so a position outside 0..1 would throw.
     */
    BaseFragment[] merchantToolFrament = new BaseFragment[2];
    private MerchantReportFragment merchantReportFragment;
    private TabRound tabBarView;
    private LinearLayout llFlash;
    long timeStart;


    /**
     * When the panel is open, this rotates the arrow down and plays the slide-up, and flMenu is
     * only hidden in that animation's onAnimationEnd, so the panel stays drawn until it finishes.
     * When closed, flMenu is made visible first so the slide-down is seen.
     */
    private void tonggle() {
        if (flMenu.getVisibility() == View.VISIBLE) {
            homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_down);
            merchantMoreview.startAnimation(slideUpAnimation);
        } else {
            goneMenuDataContainer(false);
            homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_up);
            merchantMoreview.startAnimation(slideDownAnimation);

        }
    }

    private void goneMenuDataContainer(boolean gone) {
        if (gone) {
            flMenu.setVisibility(View.GONE);
        } else {
            flMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.merchant_tool_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        icHomeBack = (AppCompatImageView) findViewById(R.id.icHomeBack);
        icHomeBack.setOnClickListener(this);
        flMenu = (FrameLayout) findViewById(R.id.flMenu);
        flMenu.setOnClickListener(this);
        homeSectionSelector = (HomeSectionHeaderSpinner) findViewById(R.id.homeSectionSelector);
        homeSectionSelector.setOnClickListener(v -> {
            tonggle();
        });
        timeStart = SystemClock.elapsedRealtime();
        llFlash = (LinearLayout) findViewById(R.id.llFlash);
        pager = (CustomViewPager) findViewById(com.pellavio.tablenow.R.id.pager);
        tabBarView = (TabRound) findViewById(R.id.merchant_tool_tab_bar);
        tabBarView.addTab(FUtils.getString(R.string.REPORT));
        tabBarView.addTab(FUtils.getString(R.string.PAGE_INFO));
        tabBarView.resetState();
        tabBarView.setiTabRound(this);

        // Pager swipes report back through onPageSelected, which keeps the tab bar and scan button
        // in step with the visible page.
        pager.addOnPageChangeListener(this);

        // Restores the place under the same key onSaveInstanceState writes, so a recreated screen
        // keeps the merchant chosen before.
        if (savedInstanceState != null) {
            merchantPlace = (MerchantPlace) savedInstanceState.getSerializable("currentMerchantPlace");
        }

        btScan = findViewById(R.id.btScan);
        // The layout may lack a scan button, so every use of btScan is guarded against null.
        if (btScan != null) {
            btScan.setOnClickListener(v -> {
                showCodeOptionDlg();
            });
        }

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
        // Hiding flMenu at the end of the slide-up is what finally closes the panel; tonggle only
        // starts the animation.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goneMenuDataContainer(true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_animation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("currentMerchantPlace", merchantPlace);
        super.onSaveInstanceState(outState);
    }


    /**
     * Stops both slide animations when the activity goes away; the null check covers a teardown
     * before setUpUI loaded them.
     */
    private void cancleAnimateSlide() {
        if (slideDownAnimation != null) {
            slideDownAnimation.cancel();
            slideUpAnimation.cancel();
        }
    }


    /**
     * Builds the fragments in tab order, then the MerchantMore panel view, which is added to
     * flMenu before initData and refresh run. Only then is the pager adapter set, from the filled
     * array.
     */
    @Override
    protected void setUpData() {
        merchantReportFragment = new MerchantReportFragment();
        merchantToolFrament[0] = merchantReportFragment;
        MerchantPageInfo merchantPageInfo = new MerchantPageInfo();
        merchantToolFrament[1] = merchantPageInfo;

        MerchantMore merchantMore = new MerchantMore(this, this);
        merchantMoreview = merchantMore.createView(this, null, flMenu);
        flMenu.addView(merchantMoreview);
        merchantMore.initData();
        merchantMore.refresh();

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), merchantToolFrament);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the non-visible page's fragment alive, so
        // switching tabs does not recreate it.
        pager.setOffscreenPageLimit(1);

        // The header shows the report label until setCurrentMerchantPlace replaces it with the
        // restaurant name.
        homeSectionSelector.setHeaderText(getString(R.string.REPORT));
        pager.setCurrentItem(0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // flMenu is only clickable while visible, so a tap on it outside the panel content closes
        // the open panel.
        if (flMenu == view) {
            tonggle();
        } else if (view == icHomeBack) {
            finish();
        }
    }

    @Override
    public MerchantRestaurantOwnerResponse getMerchantInfo() {
        return merchantInfo;
    }

    /**
     * A place counts as unusable when it is null, has no restaurant, or has an empty restaurant
     * id; the llFlash view then covers the screen. For example, httpCode 500 shows an alert with
     * the metadata error whose button finishes the activity, while 200 or 203 show no alert. In
     * every unusable case a logged-out user is sent to login and this screen finishes.
     */
    @Override
    public void checkIfValid(int httpCode) {
        if (merchantPlace == null || merchantPlace.getRestaurant() == null || TextUtils.isEmpty(merchantPlace.getRestaurant().getId())) {
            llFlash.setVisibility(View.VISIBLE);
            String title = UtilFuntions.getString(com.pellavio.base.R.string.TEXT_NOTICE);
            String msg = UtilFuntions.getString(R.string.L_ALERT_ERROR_METADATA_UPDATE);
            if (httpCode == 200) {
                msg = UtilFuntions.getString(R.string.text_not_found_res_merchant_tool);
            } else if (httpCode != 203) {
                QuickDialogs.showAlert(this, title, msg, (dialogInterface, i) -> finish());
            }
            if (!LoginUtils.isLogin()) {
                FoodyAction.openLogin(this);
                finish();
            }
        } else {
            llFlash.setVisibility(View.GONE);
        }
    }

    /**
     * The report fragment is reloaded only while added, since it reads merchantInfo back through
     * getMerchantInfo.
     */
    @Override
    public void setMerchantInfo(MerchantRestaurantOwnerResponse response) {
        merchantInfo = response;
        if (merchantReportFragment != null && merchantReportFragment.isAdded()) {
            merchantReportFragment.loadData();
        }
    }

    @Override
    public MerchantPlace getCurrentMerchantPlace() {
        return merchantPlace;
    }

    /**
     * Closes the panel at once, without the slide, and puts the restaurant name in the header. The
     * report page is refreshed only when it is the current and visible page.
     * merchantReportFragment must already exist, so this relies on setUpData having run.
     */
    @Override
    public void setCurrentMerchantPlace(MerchantPlace merchantPlace) {
        this.merchantPlace = merchantPlace;
        goneMenuDataContainer(true);
        updateTitle();
        if (this.pager.getCurrentItem() == 0 && merchantReportFragment.isVisible()) {
            merchantReportFragment.onTabVisible();
        }
        homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_down);
    }

    @Override
    public void onCloseMerchantMore() {
        tonggle();
    }

    /**
     * With no place or no restaurant the header keeps whatever text it had.
     */
    private void updateTitle() {
        if (merchantPlace != null) {
            Restaurant restaurant = merchantPlace.getRestaurant();
            if (restaurant != null) {
                homeSectionSelector.setHeaderText(restaurant.getName());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any callbacks still queued on the shared handler so none run after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        cancleAnimateSlide();
    }


    /**
     * Request code that onActivityResult matches to pick out the QR scan result.
     */
    private static final int REQUEST_SCAN_ECOUPON_CODE = 9000;

    private void scanEcouponCode() {
        FoodyAction.openForResultScanQRCodePortrait(this, REQUEST_SCAN_ECOUPON_CODE);
    }

    /**
     * The option dialog and the code input dialog are built on the first call and reused later.
     * The adapter made on later calls is not used. Item 0 opens code input and item 1 opens the
     * scanner, matching the order the items are added. A second show is skipped while the dialog
     * is already on screen.
     */
    private void showCodeOptionDlg() {
        // build menu option
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_small);
        optionAdapter.add(getResources().getString(R.string.LABEL_INPUT_CODE));
        optionAdapter.add(getResources().getString(R.string.LABEL_SCAN_QRCODE));

        if (alertDlgOption == null) {
            memCardCodeDlg = new MemberCardCodeDialog(this);
            memCardCodeDlg.setTitle(R.string.text_input_code_coupon);
            memCardCodeDlg.setOnClickYesListener(value -> {
                verifyEcouponCode(value);
            });

            AlertDialog.Builder builderDlgOption = new AlertDialog.Builder(this).setAdapter(optionAdapter, (dialog, index) -> {
                if (index == 0) {
                    memCardCodeDlg.show();
                } else if (index == 1) {
                    scanEcouponCode();
                }
            }).setNegativeButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), null);

            alertDlgOption = builderDlgOption.create();
        }

        if (!alertDlgOption.isShowing()) {
            alertDlgOption.show();
        }
    }

    private void verifyEcouponCode(String code) {
        // Cancels any earlier redeem request, so only the latest code's task reports back.
        UtilFuntions.checkAndCancelTasks(useEcouponTask);
        useEcouponTask = new MerchantUseEcouponTask(this, code, useCallBack);
        executeTaskMultiMode(useEcouponTask);
    }

    private OnAsyncTaskCallBack<CloudResponse> useCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            // A valid response shows a success alert; the text variant depends on
            // UIUtil.isIndoServer. Anything else goes to the shared cloud error dialog.
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                QuickDialogs.showAlert(MerchantToolActivity.this, FUtils.getString(UIUtil.isIndoServer() ? R.string.text_use_coupon_success2 : R.string.text_use_coupon_success));
            } else {
                QuickDialogs.checkAndShowCloudErrorDialog(MerchantToolActivity.this, cloudResponse);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful scan with a non-empty code is redeemed. For RESULT_OK the intent is
        // read without a null check.
        if (requestCode == REQUEST_SCAN_ECOUPON_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                final String code = intent.getStringExtra(Constants.EXTRA_QR_RESULT);
                if (!ValidUtil.isTextEmpty(code)) {
                    verifyEcouponCode(code);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight on the swiped page. The scan button starts hidden before the
        // feature check, so leaving page 0 and coming back re-evaluates it.
        tabBarView.selectTab(position);
        if (btScan != null) {
            if(position==0){
                btScan.setVisibility(View.INVISIBLE);
                // The report page shows the scan button only if the place lists the
                // ecoupon_management feature, compared without regard to case; with no current
                // place or no feature list the button stays hidden.
                MerchantPlace currentPlace = getCurrentMerchantPlace();
                if (currentPlace == null || currentPlace.getFeatures() == null) {
                    return;
                }
                for (String feature: currentPlace.getFeatures()){
                    if(feature.equalsIgnoreCase("ecoupon_management")){
                        btScan.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }else {
                btScan.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabRound(int pos) {
        // setCurrentItem fires onPageSelected only when the page actually changes. onTabVisible is
        // then called on the chosen fragment, so re-tapping the current tab still refreshes it.
        pager.setCurrentItem(pos);
        merchantToolFrament[pos].onTabVisible();
    }
}
