/*
 * Drives the account tab: a one-column list of ItemSection rows plus a version footer row, under a
 * header that shows who is signed in. The data interactor builds the sections through
 * createListSection and hands them straight to onDataReceived, which appends the rows in order.
 * Row clicks are dispatched by section code to screens or actions, and profile entries first pass
 * an ActionLoginRequestEvent to checkLogin. When such an event later arrives in onFoodyEvent while
 * logged in, its what-code opens the same destination. Login, logout and user-info events redraw
 * the header and refresh the list, and onActivityResult turns a QR scan result into a web view.
 */
package com.pellavio.ui.functions.mainscreen.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewmodel.FooterViewModel;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.common.view.webview.WebViewUtils;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentActivity;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserInfoUpdatedEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.login.task.LogoutTask;
import com.pellavio.ui.activities.ListECardOfferActivity;
import com.pellavio.ui.activities.ListEventActivity;
import com.pellavio.ui.activities.MenuLeftSettingActivity;
import com.pellavio.ui.activities.NewLatestReviewActivity;
import com.pellavio.ui.activities.NewListPromotionActivity;
import com.pellavio.ui.activities.RecentViewedRestaurantActivity;
import com.pellavio.ui.activities.SendFriendRequestActivity;
import com.pellavio.ui.activities.TopMembersActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.UserFeedbackFragment;
import com.pellavio.ui.functions.accountbalance.FoodyCreditActivity;
import com.pellavio.ui.functions.chooselocation.ChooseCityActivityOld;
import com.pellavio.ui.functions.collection.placecollection.ListCollectionCategoriedActivity;
import com.pellavio.ui.functions.ecoupon.activities.MyECouponActivity;
import com.pellavio.ui.functions.ecoupon.couponmarket.CouponMarketScreen;
import com.pellavio.ui.functions.merchanttool.MerchantToolActivity;
import com.pellavio.ui.functions.morescreen.MoreFragmentPresenter;
import com.pellavio.ui.functions.morescreen.MoreItemViewHolderFactory;
import com.pellavio.ui.functions.posbooking.listorders.POSListOrderActivity;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.tablenow.ListBookingHistoryActivity;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;
import com.pellavio.ui.tasks.ClearServerCacheTask;
import com.pellavio.utils.Callback;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

/**
 * Presenter over MoreCloudResponse data, with MoreItemViewHolderFactory building row holders and
 * TabAccountDataInteractor supplying the sections. Header views are bound in initHeaderUI, and
 * updateLoginStatus needs them bound before it runs.
 */
public class TabAccountPresenter extends BaseHFLVRefreshPresenter<MoreCloudResponse, MoreItemViewHolderFactory, TabAccountDataInteractor>  {

    private TextView tvVersion;

    /**
     * Looked up with an id from the payment module's R class rather than this app's R.
     */
    private TextView tvTitle;
    /**
     * Header row whose click goes either to sign-in or to the user profile, depending on whether a
     * login user exists at click time.
     */
    private RelativeLayout llLogin;

    /**
     * Avatar whose size, border, shape and verify badge are all set by updateLoginStatus.
     */
    private RoundedVerified imgProfile;
    private TextView tvLogin;
    private TextView tvProfile;

    /**
     * Kept so that a new clear-cache click cancels any earlier task through checkAndCancelTasks
     * before starting another.
     */
    private ClearServerCacheTask clearServerCacheTask;
    /**
     * Held for the same reason: a second logout confirmation cancels the earlier task before a new
     * one starts.
     */
    private LogoutTask logoutloader;

    /**
     * Request code used when account settings and contact info are opened for a result.
     * onActivityResult does nothing more with it than pass it to super.
     */
    private int MAIN_PROFILE_REQUEST_CODE() {
        return 1;
    }

    private MoreFragmentPresenter moreFragmentPresenter;

    public TabAccountPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Registers the header and footer layouts, each with the callback that binds its views once it
     * is inflated.
     */
    @Override
    protected void addHeaderFooter(){
        addHeaderView(R.layout.header_tabmore_layout,this::initHeaderUI);
        addFooterView(R.layout.footer_tabmore_layout,this::initFooterUI);
    }

    @Override
    protected void initHeaderUI(View view){
        tvTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.tvTitle);

        llLogin = (RelativeLayout) view.findViewById(R.id.llLogin);
        imgProfile = (RoundedVerified) view.findViewById(R.id.imgProfile);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvProfile = (TextView) view.findViewById(R.id.tvProfile);

        // With no login user, sign-in is started for result with request code 180, which
        // onActivityResult returns on without further work. Otherwise the profile intent is
        // started only if checkLogin returns true.
        llLogin.setOnClickListener(v -> {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser == null) {
                getActivity().startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
            } else {
                final Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_photo_detail.name()))) {
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initFooterUI(View view) {
        // Demo builds append an extra line after a blank line. The same text is also built in
        // handleSuccessDataReceived for the footer row.
        final String textVersion = UtilFuntions.getString(R.string.txt_version, "4.0.5")
                                        + (ApplicationConfigs.getInstance().isBuildDemo()|false?"\n\n30-03-2018 17:04":"");
        // Found through the presenter's own findViewById, not through the inflated footer view
        // passed in.
        tvVersion = (TextView) findViewById(R.id.tvText);
        tvVersion.setText(textVersion);
        // The footer container is hidden. The version text the user sees comes from the
        // FooterViewModel row that handleSuccessDataReceived adds at the end of the list.
        llFooter.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected MoreItemViewHolderFactory createHolderFactory(){
        return new MoreItemViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column. createItemDecoration reads it back through getNumberColumn.
        return 1;
    }

    @Override
    public void beginDataReceived(MoreCloudResponse moreCloudResponse, boolean bResetData) {
        super.beginDataReceived(moreCloudResponse, bResetData);
    }

    /**
     * Appends each section in the response's order, then one footer row holding the version text.
     * Three sections give four rows with the footer last; an empty section list gives only the
     * footer row.
     */
    @Override
    protected void handleSuccessDataReceived(MoreCloudResponse moreCloudResponse) {
        for (ItemSection itemSection : moreCloudResponse.getItemSections()) {
            addData(itemSection);
        }
        FooterViewModel footerViewModel = new FooterViewModel();
        final String textVersion = UtilFuntions.getString(R.string.txt_version, "4.0.5")
                                            + (ApplicationConfigs.getInstance().isBuildDemo()|false?"\n\n30-03-2018 17:04":"");
        footerViewModel.setData(textVersion);
        addData(footerViewModel);
    }

    /**
     * Checks the event type with isInstance in a fixed order, and the first match wins. Location
     * and domain changes only reload the list, while login status, logout and user-info updates
     * also redraw the header.
     */
    public void onFoodyEvent(FoodyEvent event) {
        if (LocationChangedEvent.class.isInstance(event)) {
            refresh();
        } else if (ChangeDomainEvent.class.isInstance(event)) {
            refresh();
        } else if (LoginStatusEvent.class.isInstance(event)) {
            onLoginStateChanged();
        } else if (UserLogoutEvent.class.isInstance(event)) {
            onLoginStateChanged();
        } else if (UserInfoUpdatedEvent.class.isInstance(event)){
            onLoginStateChanged();
        } else if (ActionLoginRequestEvent.class.isInstance(event)) {
            // The destination is opened only when logged in. onLoginStateChanged at the end runs
            // either way, so the header matches the current state after a login attempt succeeds
            // or not.
            if (LoginUtils.isLogin()) {
                ActionLoginRequestEvent requestEvent = (ActionLoginRequestEvent) event;
                // The menu-delivery and mini-game codes act only when the request id equals this
                // activity's class name, so requests raised from other screens are not handled
                // here. The profile codes below open regardless of request id.
                if (ActionLoginRequired.open_menu_delivery.name().equals(requestEvent.getWhat())) {
                    if (getActivity().getClass().getName().equals(requestEvent.getRequestId())) {
                        // The event data must be a ResDelivery, or the cast throws.
                        FoodyAction.openMenuDeliveryNow(getActivity(), (ResDelivery) requestEvent.getData());
                    }
                } else if (ActionLoginRequired.play_mini_game.name().equals(requestEvent.getWhat())) {
                    if (getActivity().getClass().getName().equals(requestEvent.getRequestId())) {
                        UtilFuntions.openListGame(getActivity());
                    }
                } else if (ItemSection.SectionCode.profile_fdc.name().equals(requestEvent.getWhat())) {
                    getActivity().startActivity(new Intent(getActivity(), FoodyCreditActivity.class));
                } else if (ItemSection.SectionCode.profile_sticker_manager.name().equals(requestEvent.getWhat())) {
                    // isLogin was true above, so the login user is expected to be non-null here.
                    FoodyAction.openStickerManager(getActivity(), UserManager.getInstance().getLoginUser().getId());
                } else if (ItemSection.SectionCode.profile_acount_setting.name().equals(requestEvent.getWhat())) {
                    FoodyAction.openUserProfileSettingForResult(getActivity(), MAIN_PROFILE_REQUEST_CODE());
                } else if (ItemSection.SectionCode.profile_info_contact.name().equals(requestEvent.getWhat())) {
                    getActivity().startActivity(new Intent(getActivity(), ContactInfoScreen.class));
                } else if (ItemSection.SectionCode.profile_delivery.name().equals(requestEvent.getWhat())) {
                    FoodyAction.openHistoryOrderDelivery(getActivity());
                } else if (ItemSection.SectionCode.profile_ecard.name().equals(requestEvent.getWhat())) {
                    FoodyAction.openMyEcard(getActivity());
                } else if (ItemSection.SectionCode.profile_ecoupon.name().equals(requestEvent.getWhat())) {
                    getActivity().startActivity(new Intent(getActivity(), MyECouponActivity.class));
                } else if (ItemSection.SectionCode.profile_eatin_take_away.name().equals(requestEvent.getWhat())) {
                    getActivity().startActivity(new Intent(getActivity(), POSListOrderActivity.class));
                } else if (ItemSection.SectionCode.profile_reservation.name().equals(requestEvent.getWhat())) {
                    getActivity().startActivity(new Intent(getActivity(), ListBookingHistoryActivity.class));
                } else if (ItemSection.SectionCode.profile_payment.name().equals(requestEvent.getWhat())){
                    getActivity().startActivity(new Intent(getActivity(), HomePaymentActivity.class));
                }
            }
            onLoginStateChanged();
        }
    }

    /**
     * runOnUiThread runs the header update at once when already on the UI thread and otherwise
     * queues it. refresh() is called on the caller's thread, so it can run before a queued header
     * update.
     */
    public void onLoginStateChanged() {
        getActivity().runOnUiThread(() -> TabAccountPresenter.this.updateLoginStatus());
        refresh();
    }

    /**
     * Only ItemSection rows react. The footer row and any other model are ignored, and a section
     * code with no case shows the not-defined alert.
     */
    @Override
    public void onItemClicked(View view, int position, Object item) {
        if (ItemSection.class.isInstance(item)) {
            ItemSection itemSection = (ItemSection) item;
            switch (itemSection.sectionCode) {
                case latest_review:
                    getActivity().startActivity(new Intent(getActivity(), NewLatestReviewActivity.class));
                    break;
                case article:
                    FoodyAction.openNewActicle(getActivity());
                    break;
                case collection:
                    getActivity().startActivity(new Intent(getActivity(), ListCollectionCategoriedActivity.class));
                    break;
                case event:
                    getActivity().startActivity(new Intent(getActivity(), ListEventActivity.class));
                    break;
                case promotion:
                    getActivity().startActivity(new Intent(getActivity(), NewListPromotionActivity.class));
                    break;
                case ecard:

                    getActivity().startActivity(new Intent(getActivity(), ListECardOfferActivity.class));
                    break;
                case bankcard:
                    // The saved filter is reset first, so bankcard=1 is its only property. It is
                    // saved before the search tab is switched to.
                    SearchFilterProperties prop = new SearchFilterProperties("search_filter");
                    prop.reset();
                    prop.setProperty("bankcard","1");
                    prop.save();
                    MainActivity.getInstance().switchTabSearch(null);
                    break;
                case recent_view:
                    getActivity().startActivity(new Intent(getActivity(), RecentViewedRestaurantActivity.class));
                    break;
                case top_member:
                    getActivity().startActivity(new Intent(getActivity(), TopMembersActivity.class));
                    break;
                case feed_back:
                    getActivity().startActivity(new Intent(getActivity(), UserFeedbackFragment.class));
                    break;
                case referal_code:
                    getActivity().startActivity(new Intent(getActivity(), ReferralCodeScreen.class));
                    break;
                case invite_friend:
                    getActivity().startActivity(new Intent(getActivity(), SendFriendRequestActivity.class));
                    break;
                case create_location:
                    FoodyAction.actionAddNewPlace(getActivity());
                    break;
                case default_city:
                    // Opens the city chooser for single selection with the current default city
                    // preselected. The list is limited to cities of the current country, and the
                    // chooser is started with request code 202.
                    String defaultCityId = GlobalData.getInstance().getDefaultCity().getId();
                    Intent inputIntent = new Intent(getActivity(), ChooseCityActivityOld.class);
                    inputIntent.putExtra("field", "thanhpho");
                    inputIntent.putExtra("title", getActivity().getString(R.string.TITLE_LOC_THANH_PHO));
                    inputIntent.putExtra("single_selection", true);
                    inputIntent.putExtra("meta_city", true);
                    inputIntent.putExtra("array_id_selected", defaultCityId);
                    inputIntent.putExtra("set_default_country_city", true);
                    inputIntent.putExtra("properties", GlobalData.getInstance().getSearchFilterCitiesByCountId(GlobalData.getInstance().getCurrentCountry().getId()));
                    getActivity().startActivityForResult(inputIntent, 202);
                    break;
                case set_up:
                    getActivity().startActivity(new Intent(getActivity(), MenuLeftSettingActivity.class));
                    break;
                case tablenow:
                    FoodyAction.openListPlaceSupportBooking(getActivity());
                    break;
                case deliverynow:
                    FoodyAction.openListPlaceOrderDelivery(getActivity());
                    break;
                case game:
                    // Signed-in users go straight to the games list. Otherwise the request carries
                    // this activity's class name and play_mini_game, which onFoodyEvent matches
                    // after login to open the list from here.
                    if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null) {
                        UtilFuntions.openListGame(getActivity());
                    } else {
                        FoodyAction.checkLogin(getActivity(),
                                new ActionLoginRequestEvent(getActivity().getClass().getName(), ActionLoginRequired.play_mini_game.name()));
                    }
                    break;
                case ecoupon:
                    getActivity().startActivity(new Intent(getActivity(), CouponMarketScreen.class));
                    break;
                case merchant:
                    getActivity().startActivity(new Intent(getActivity(), MerchantToolActivity.class));
                    break;
                case clear_cache:
                    // Any running clear-cache task is cancelled before a new one is built. In the
                    // callback, a null result counts as failure just like a non-OK HTTP status.
                    UtilFuntions.checkAndCancelTasks(clearServerCacheTask);
                    clearServerCacheTask = new ClearServerCacheTask(getActivity(), new OnAsyncTaskCallBack<CloudResponse>() {

                        @Override
                        public void onPostExecute(CloudResponse result) {
                            if (result != null && result.isHttpStatusOK()) {
                                Toast.makeText(TabAccountPresenter.this.getActivity(), "success!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TabAccountPresenter.this.getActivity(), "failed!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    clearServerCacheTask.execute();
                    break;
                case profile_logout:
                    // logOut only shows a confirmation dialog, so nothing is signed out until the
                    // user confirms.
                    if (FoodyAction.checkLogin(getActivity())) {
                        logOut();
                    }
                    break;
                case profile_fdc:
                    // When checkLogin returns false, the event carries the section code name.
                    // onFoodyEvent maps that name back to the same screen once the user is logged
                    // in; the profile cases below follow the same pattern.
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_fdc.name()))) {
                        getActivity().startActivity(new Intent(getActivity(), FoodyCreditActivity.class));
                    }
                    break;
                case profile_sticker_manager:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_sticker_manager.name()))) {
                        // Reached only after checkLogin returned true, so a login user is
                        // expected.
                        FoodyAction.openStickerManager(getActivity(), UserManager.getInstance().getLoginUser().getId());
                    }
                    break;
                case user_scan_pos:
                    // request code for the POS QR scan result
                    FoodyAction.openForResultScanQRCodePortrait(getActivity(), 227);
                    break;
                case profile_payment:
                    if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(ItemSection.SectionCode.profile_payment.name())))
                        getActivity().startActivity(new Intent(getActivity(), HomePaymentActivity.class));
                    break;
                case profile_acount_setting:
                    if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(ItemSection.SectionCode.profile_acount_setting.name())))
                        FoodyAction.openUserProfileSettingForResult(getActivity(), MAIN_PROFILE_REQUEST_CODE());
                    break;
                case profile_info_contact:
                    // Started for a result with MAIN_PROFILE_REQUEST_CODE here. The onFoodyEvent
                    // path for this code starts the same screen without asking for a result.
                    if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(ItemSection.SectionCode.profile_info_contact.name())))
                        getActivity().startActivityForResult(new Intent(getActivity(), ContactInfoScreen.class),MAIN_PROFILE_REQUEST_CODE());
                    break;
                case profile_delivery:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_delivery.name()))) {
                        FoodyAction.openHistoryOrderDelivery(getActivity());
                    }
                    break;
                case profile_ecard:
                    if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(ItemSection.SectionCode.profile_ecard.name())))
                        FoodyAction.openMyEcard(getActivity());
                    break;
                case profile_ecoupon:
                    if(FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent(ItemSection.SectionCode.profile_ecoupon.name())))
                        getActivity().startActivity(new Intent(getActivity(), MyECouponActivity.class));
                    break;
                case profile_eatin_take_away:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_eatin_take_away.name()))) {
                        getActivity().startActivity(new Intent(getActivity(), POSListOrderActivity.class));
                    }
                    break;
                case profile_reservation:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_reservation.name()))) {
                        getActivity().startActivity(new Intent(getActivity(), ListBookingHistoryActivity.class));
                    }
                    break;
                default:
                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.MORE_ACTION_NOT_DIFINED));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.showError("onActivityResult: " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // sign-in result needs no handling here
            if (requestCode == 180) {
                return;
            }
            // A missing intent or an empty QR string does nothing. Otherwise the scanned text is
            // parsed as a Uri so query parameters can be appended after any it already has.
            if (requestCode == 227) {
                if (data != null) {
                    String result = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                    if (!TextUtils.isEmpty(result)) {
                        Uri.Builder builder = Uri
                                .parse(result)
                                .buildUpon();
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        // User id and user name are added only for a logged-in user and only when
                        // WebViewUtils.isAppHost accepts the scanned URL. Any other URL opens
                        // unchanged.
                        if (loginUser != null && WebViewUtils.isAppHost(result)) {
                            builder.appendQueryParameter("uid", loginUser.getId());
                            builder.appendQueryParameter("uname", loginUser.getUserName());
                        }
                        String url = builder.build().toString();
                        FoodyAction.openSimpleWebView(getActivity(), url, FUtils.getString(R.string.SCAN_POS_ORDER), true, true);
                    }
                }
                return;
            }
        }

    }

    @Override
    protected boolean isNotifyDataChangedWhenRefresh() {
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing is given only before rows that are ItemSection objects with isStartGroup set.
        // For data [A start, B, C start, footer], positions 0 and 2 get spacing; positions 1 and 3
        // get none, and position 4 is past the data size so it gets none either.
        return new TabAccountDividerItemDecoration(getNumberColumn(),FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8),true){
            @Override
            protected boolean isNeedSpacing(int position) {
                boolean isNeedSpacing = TabAccountPresenter.this.getViewDataPresenter().getData().size()>position;
                if(isNeedSpacing){
                    Class clazz = ItemSection.class;
                    BaseRvViewModel baseRvViewModel = TabAccountPresenter.this.getViewDataPresenter().getData().get(position);
                    // The assignment inside the condition stores the isInstance result, so a
                    // non-ItemSection row such as the footer falls through and returns false.
                    if(isNeedSpacing = clazz.isInstance(baseRvViewModel)){
                        ItemSection itemSection = (ItemSection)baseRvViewModel;
                        return itemSection.isStartGroup;
                    }
                }
                return isNeedSpacing;
            }
        };
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public TabAccountDataInteractor createDataInteractor() {
        // onRequestData builds the section list and passes it straight to onDataReceived in the
        // same call, so list loading finishes before the method returns.
        return new TabAccountDataInteractor(getViewDataPresenter(),getTaskManager()) {
            @Override
            public void onRequestData() {
                MoreCloudResponse moreCloudResponse = createListSection();
                TabAccountPresenter.this.onDataReceived(moreCloudResponse);
            }
        };
    }

    /**
     * Cancel just closes the dialog. Confirm, when logged in, starts a LogoutTask whose success
     * redraws the header and reloads the list. If the user is already logged out, confirm only
     * redraws the header and reloads the list.
     */
    private void logOut() {
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.SLIDING_MENU_PROFILE_SIGNOUT),
                FUtils.getString(R.string.SIGNOUT_CONFIRM),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL),
                FUtils.getString(R.string.SLIDING_MENU_PROFILE_SIGNOUT),
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    if (LoginUtils.isLogin()) {
                        UtilFuntions.checkAndCancelTasks(logoutloader);
                        logoutloader = new LogoutTask(getActivity(), new Callback() {
                            @Override
                            public void onSuccess() {
                                TabAccountPresenter.this.updateLoginStatus();
                                TabAccountPresenter.this.refresh();
                            }

                            @Override
                            public void onError(String errorCode, String errorDesc) {
                                // An error with an empty description shows nothing, and the header
                                // stays as it was.
                                if (!TextUtils.isEmpty(errorDesc)) {
                                    AlertDialogUtils.showAlert(TabAccountPresenter.this.getActivity(), errorDesc);
                                }
                            }
                        });
                        logoutloader.executeTaskMultiMode();
                    } else {
                        TabAccountPresenter.this.updateLoginStatus();
                        TabAccountPresenter.this.refresh();
                    }
                    // The dialog is closed right after the task is started, without waiting for
                    // the logout to finish.
                    dialog.dismiss();
                });
    }

    /**
     * Avatar size in dp: 34 for a logged-in user with a photo, and 24 for a user without a photo
     * or when logged out. The starting value of 20 is always replaced on both branches.
     */
    private void updateLoginStatus() {
        int sizeIcon = UtilFuntions.convertDipToPixels(getActivity(), 20);
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (LoginUtils.isLogin()) {
            sizeIcon = UtilFuntions.convertDipToPixels(getActivity(), 34);
            tvLogin.setText(loginUser.getDisplayName());
            tvProfile.setText(R.string.SLIDING_MENU_LOGIN_VIEW_PROFILE);
            tvProfile.setVisibility(View.VISIBLE);
                Drawable principleScoreDrawable = FUtils.getDrawable(R.drawable.ic_arrow_right_white);
                // The arrow is scaled to 70 percent with int truncation: a 48 by 48 intrinsic size
                // gives 33 by 33. setCompoundDrawables draws using the bounds already set on the
                // drawable, so setBounds must come first.
                int wBound = (int) (principleScoreDrawable.getIntrinsicWidth() * 0.7);
                int hBound = (int) (principleScoreDrawable.getIntrinsicHeight() * 0.7);
                principleScoreDrawable.setBounds(0, 0, wBound, hBound);
            tvProfile.setCompoundDrawables(null, null, principleScoreDrawable, null);
            if (loginUser.getPhoto() != null) {
                // Asks the photo for its best resource URL for a size of 200.
                String url = loginUser.getPhoto().getBestResourceURLForSize(200);
                ImageLoader.getInstance().load(getActivity(), imgProfile.getRoundImage(), url);
            } else {
                sizeIcon = UtilFuntions.convertDipToPixels(getActivity(), 24);
                ImageLoader.getInstance().loadFromResourse(getActivity(), imgProfile.getRoundImage(), R.drawable.ic_tab_profile);
            }

            imgProfile.getRoundImage().setBorderWidth(2);
            imgProfile.getRoundImage().setBorderColor(Color.WHITE);
            imgProfile.setRoundWidth(sizeIcon);
            imgProfile.setRoundHeight(sizeIcon);
            imgProfile.setOval(true);

            // Sets the verify badge from the login user's status. The logged-out branch instead
            // resets the badge to UDF.
            UtilFuntions.checkVerify(imgProfile,UserManager.getInstance().getLoginUser().getStatus());

        } else {
            // Clears the previous avatar bitmap and its drawing cache before the placeholder icon
            // is loaded into the same view.
            imgProfile.getRoundImage().setImageBitmap(null);
            imgProfile.getRoundImage().destroyDrawingCache();
            ImageLoader.getInstance().loadFromResourse(getActivity(), imgProfile.getRoundImage(), R.drawable.ic_tab_profile);
            sizeIcon = UtilFuntions.convertDipToPixels(getActivity(), 24);
            imgProfile.setRoundWidth(sizeIcon);
            imgProfile.setRoundHeight(sizeIcon);

            imgProfile.setOval(false);
            imgProfile.getRoundImage().setBorderWidth(0);
            imgProfile.setStatusIcon(RoundedVerified.STATUS.UDF);

            tvLogin.setText(FUtils.getString(com.pellavio.login.R.string.SLIDING_MENU_LOGIN));
            // The profile line is emptied but stays visible, so the header keeps its layout when
            // logged out.
            tvProfile.setText("");
            tvProfile.setVisibility(View.VISIBLE);
        }
        // Forces a redraw after the size, shape and border changes made on either branch.
        imgProfile.invalidate();
    }
}
