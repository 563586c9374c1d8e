/*
 * Drives the account ("More") tab: it binds a header with the title, a search shortcut and a login
 * row, then shows a one-column list of ItemSection entries. MoreFragmentPresenter supplies those
 * entries through onListItemCreated, and this class turns each tapped section code into a screen,
 * a tab switch or a task. Many sections are login-gated: the ActionLoginRequestEvent passed to
 * checkLogin carries the section name, and onFoodyEvent replays the same action once that event
 * arrives while the user is logged in. Login, logout, location and domain events from
 * DefaultEventManager refresh the header and reload the list, and the isLoginChanged flag carries
 * one more refresh over to the next onTabVisible call.
 */
package com.pellavio.ui.functions.morescreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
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
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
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
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.UserFeedbackFragment;
import com.pellavio.ui.functions.accountbalance.FoodyCreditActivity;
import com.pellavio.ui.functions.chooselocation.ChooseCityActivityOld;
import com.pellavio.ui.functions.collection.placecollection.ListCollectionCategoriedActivity;
import com.pellavio.ui.functions.ecoupon.activities.MyECouponActivity;
import com.pellavio.ui.functions.ecoupon.couponmarket.CouponMarketScreen;
import com.pellavio.ui.functions.mainscreen.account.ReferralCodeScreen;
import com.pellavio.ui.functions.merchanttool.MerchantToolActivity;
import com.pellavio.ui.functions.morescreen.help.FoodyHelpActivity;
import com.pellavio.ui.functions.posbooking.listorders.POSListOrderActivity;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.tablenow.ListBookingHistoryActivity;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;
import com.pellavio.ui.tasks.ClearServerCacheTask;
import com.pellavio.utils.Callback;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;

import java.util.List;

/**
 * Acts as the list presenter and also as the IMoreFragmentView that MoreFragmentPresenter reports
 * to. It receives bus events and handles the login-row click itself.
 */
public class TabMorePresenter extends BaseSimpleListViewPresenter<CloudResponse, MoreItemViewHolderFactory>
        implements IMoreFragmentView, FoodyEventHandler, View.OnClickListener {
    public static final String TAG = TabMoreFragment.class.getName();

    /**
     * Registration here is paired with unregister in destroy(). Until destroy() runs, the event
     * manager keeps this instance and keeps calling onFoodyEvent.
     */
    public TabMorePresenter(FragmentActivity activity) {
        super(activity);
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column. The same count reaches the divider through getNumberColumn() in
        // createItemDecoration.
        return 1;
    }

    @Override
    public int layoutId() {
        return R.layout.tabmore_layout;
    }

    private AppCompatImageView btnMore;
    private LinearLayout llMore;
    private AppCompatImageView icHomeBack;
    private LinearLayout llBack;
    private TextView txtTitle;
    private TextView txtSubTitle;

    @Override
    public void initUI(View viewRoot) {
        // Header and footer views are bound before super.initUI runs, so they are ready for
        // anything the base class does during its own setup.
        initHeaderUI(viewRoot);
        initFooterUI(viewRoot);

        super.initUI(viewRoot);
    }

    /**
     * Header views come from several modules' R classes. The login-row views come from the passed
     * root, and the rest come from findViewById.
     */
    private void initHeaderUI(View view) {
        llBack = (LinearLayout) findViewById(com.pellavio.base.R.id.llBack);
        icHomeBack = findViewById(com.pellavio.login.R.id.ic_home_back);
        txtTitle = findViewById(com.pellavio.payment.R.id.txtTitle);
        txtSubTitle = findViewById(com.pellavio.login.R.id.txtSubTitle);
        llMore = findViewById(com.pellavio.base.R.id.llMore);
        btnMore = findViewById(com.pellavio.login.R.id.btn_more);

        txtTitle.setText(R.string.title_account);
        llBack.setVisibility(View.GONE);
        btnMore.setImageResource(com.pellavio.base.R.drawable.vc_search);

        // The search button is shown only in home-service mode. onTabVisible repeats this check,
        // because the mode can change after this first binding.
        if (GlobalData.getInstance().isHomeService()) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }

        // A tap anywhere in llMore opens the search tab with no argument. The button itself gets
        // no separate listener.
        llMore.setOnClickListener(v -> {
            MainActivity.getInstance().switchTabSearch(null);
        });

        llLogin = (RelativeLayout) view.findViewById(R.id.llLogin);
        imgProfile = (RoundedVerified) view.findViewById(R.id.imgProfile);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvProfile = (TextView) view.findViewById(R.id.tvProfile);

        // Only llLogin is wired to onClick, which is why that switch has a single case.
        llLogin.setOnClickListener(this);

    }


    /**
     * Builds the version label from the txt_version resource formatted with a fixed version
     * string. Demo builds get an extra build stamp after two blank lines.
     */
    private void initFooterUI(View view) {
        String textVersion = UtilFuntions.getString(R.string.txt_version, "4.0.5");
        boolean isBuildDemo = ApplicationConfigs.getInstance().isBuildDemo();
        String dateVersion = isBuildDemo ? "\n\n30-03-2018 17:04" : "";
        textVersion = textVersion + dateVersion;

        llFooter = (LinearLayout) view.findViewById(com.pellavio.login.R.id.llFooter);
        tvVersion = (TextView) findViewById(R.id.tvText);
        tvVersion.setText(textVersion);
        // The footer layout stays hidden. onListItemCreated builds the same text into a list
        // footer item.
        llFooter.setVisibility(View.GONE);
    }

    /**
     * Does nothing. The menu is filled through onListItemCreated.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse data) {
    }

    /**
     * The section is read from data at the given position, not from dataModel. Any entry that is
     * not an ItemSection, such as a footer, produces no action.
     */
    @Override
    public void onItemClicked(View view, int position, Object dataModel) {
        if (ItemSection.class.isInstance(data.get(position))) {
            final ItemSection section = (ItemSection) data.get(position);
            switch (section.sectionCode) {
                case latest_review: {
                    startActivity(new Intent(getActivity(), NewLatestReviewActivity.class));
                    break;
                }
                case article: {
                    FoodyAction.openNewActicle(getActivity());
                    break;
                }
                case collection: {
                    startActivity(new Intent(getActivity(), ListCollectionCategoriedActivity.class));
                    break;
                }
                case event: {
                    Intent i = new Intent(getActivity(), ListEventActivity.class);
                    startActivity(i);
                    break;
                }
                case promotion: {
                    startActivity(new Intent(getActivity(), NewListPromotionActivity.class));
                    break;
                }
                case ecard: {
                    startActivity(new Intent(getActivity(), ListECardOfferActivity.class));
                    break;
                }
                case bankcard: {
                    // The persisted "search_filter" properties are reset first, so no earlier
                    // filter survives. Only bankcard=1 is then saved, before switching to the
                    // search tab.
                    SearchFilterProperties prop = new SearchFilterProperties("search_filter");
                    prop.reset();
                    prop.setProperty("bankcard", "1");
                    prop.save();
                    MainActivity.getInstance().switchTabSearch(null);
                    break;
                }
                case order_history: {
                    MainActivity.getInstance().switchTabHistory();
                    break;
                }
                case recent_view: {
                    Intent intent = new Intent(getActivity(), RecentViewedRestaurantActivity.class);
                    startActivity(intent);
                    break;
                }
                case top_member: {
                    Intent intent = new Intent(getActivity(), TopMembersActivity.class);
                    startActivity(intent);
                    break;
                }
                // Login-gated pattern: checkLogin returns true to act now. Otherwise the event's
                // section name is what onFoodyEvent matches later to open the same screen, so a
                // new gated section needs a branch in both places.
                case feed_back: {
                    if (FoodyAction.checkLogin(getActivity(),
                            new ActionLoginRequestEvent(ItemSection.SectionCode.feed_back.name()))) {
                        startActivity(new Intent(getActivity(), UserFeedbackFragment.class));
                    }
                    break;
                }
                case referal_code: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.referal_code.name()))) {
                        Intent intent = new Intent(getActivity(), ReferralCodeScreen.class);
                        startActivity(intent);
                    }
                    break;
                }
                case invite_friend: {
                    Intent intent = new Intent(getActivity(), SendFriendRequestActivity.class);
                    startActivity(intent);
                    break;
                }
                case create_location: {
                    FoodyAction.actionAddNewPlace(getActivity());
                    break;
                }
                case default_city: {//quoc gia, thanh pho mac dinh
                    // The current default city id is passed as the preselected id. The city list
                    // sent along is the one for the current country.
                    String defaultCityId = GlobalData.getInstance().getDefaultCity().getId();
                    Intent intent = new Intent(getActivity(), ChooseCityActivityOld.class);
                    intent.putExtra("field", "thanhpho");
                    intent.putExtra("title", getActivity().getString(R.string.TITLE_LOC_THANH_PHO));
                    intent.putExtra("single_selection", Boolean.TRUE);
                    intent.putExtra("meta_city", Boolean.TRUE);
                    intent.putExtra("array_id_selected", defaultCityId);
                    intent.putExtra("set_default_country_city", true);
                    intent.putExtra("properties",
                            GlobalData.getInstance()
                                    .getSearchFilterCitiesByCountId(GlobalData.getInstance().getCurrentCountry().getId()));
                    // This goes through the host activity with request code 202, not through this
                    // class's startActivityForResult. The onActivityResult switch below has no 202
                    // case.
                    getActivity().startActivityForResult(intent, 202);
                    break;
                }
                case set_up: {
                    Intent intent = new Intent(getActivity(), MenuLeftSettingActivity.class);
                    startActivity(intent);
                    break;
                }
                case tablenow: {
                    FoodyAction.openListPlaceSupportBooking(getActivity());
                    break;
                }
                case deliverynow: {//dat hang
                    FoodyAction.openListPlaceOrderDelivery(getActivity());
                    break;
                }
                case game: {
                    // The login check here is done directly. When logged out, the request event
                    // carries the host activity's class name as request id and play_mini_game as
                    // the action, and onFoodyEvent matches both before opening the games.
                    if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null) {
                        UtilFuntions.openListGame(getActivity());
                    } else {
                        FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(getActivity().getClass().getName(), ActionLoginRequired.play_mini_game.name()));
                    }
                    break;
                }
                case ecoupon: {
                    startActivity(new Intent(getActivity(), CouponMarketScreen.class));
                    break;
                }
                case merchant: {
                    startActivity(new Intent(getActivity(), MerchantToolActivity.class));
                    break;
                }
                case clear_cache: {
                    // Any clear-cache task still held from an earlier tap is cancelled before a
                    // new one replaces it in the field.
                    UtilFuntions.checkAndCancelTasks(clearServerCacheTask);
                    clearServerCacheTask = new ClearServerCacheTask(getActivity(), new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse result) {
                            // A null result is reported the same as a non-OK HTTP status: both
                            // show the failure toast.
                            if (result != null && result.isHttpStatusOK()) {
                                Toast.makeText(getActivity(), "success!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "failed!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    clearServerCacheTask.execute();
                    break;
                }
                case profile_logout:
                    // This checkLogin call passes no request event, so nothing is replayed after a
                    // login; a logged-in user gets the confirmation dialog from logOut().
                    if (FoodyAction.checkLogin(getActivity())) {
                        logOut();
                    }
                    break;
                case profile_fdc:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_fdc.name()))) {
                        startActivity(new Intent(getActivity(), FoodyCreditActivity.class));
                    }
                    break;
                case profile_sticker_manager:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_sticker_manager.name()))) {
                        FoodyAction.openStickerManager(getActivity(), UserManager.getInstance().getLoginUser().getId());
                    }
                    break;
                case user_scan_pos:
                    // Request code 227 is the one onActivityResult handles by opening the scanned
                    // URL.
                    FoodyAction.openForResultScanQRCodePortrait(getActivity(), 227);
                    break;
                case profile_payment:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_payment.name()))) {
                        startActivity(new Intent(getActivity(), HomePaymentActivity.class));
                    }
                    break;
                case profile_info_contact:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_info_contact.name()))) {
                        // The request code comes from MAIN_PROFILE_REQUEST_CODE(), which returns
                        // 1.
                        startActivityForResult(new Intent(getActivity(), ContactInfoScreen.class), MAIN_PROFILE_REQUEST_CODE());
                    }
                    break;
                case profile_delivery:
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_delivery.name()))) {
                        FoodyAction.openHistoryOrderDelivery(getActivity());
                    }
                    break;
                case profile_ecard: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_ecard.name()))) {
                        FoodyAction.openMyEcard(getActivity());
                    }
                    break;
                }
                case profile_ecoupon: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_ecoupon.name()))) {
                        startActivity(new Intent(getActivity(), MyECouponActivity.class));
                    }
                    break;
                }
                case profile_eatin_take_away: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_eatin_take_away.name()))) {
                        startActivity(new Intent(getActivity(), POSListOrderActivity.class));
                    }
                    break;
                }
                case profile_reservation: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.profile_reservation.name()))) {
                        startActivity(new Intent(getActivity(), ListBookingHistoryActivity.class));
                    }
                    break;
                }
                case vat_invoice: {
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ItemSection.SectionCode.vat_invoice.name()))) {
                        DNFoodyAction.openManageInvoiceAddressDelivery(getActivity());
                    }
                    break;
                }
                case help: {
                    startActivity(new Intent(getActivity(), FoodyHelpActivity.class));
                    break;
                }
                case app_for_merchant: {
                    String subfixAppCountry = "";
                    // The package opened is the fixed name plus ".th" when FoodySettings reports
                    // the Thai server, and the bare name otherwise.
                    if (FoodySettings.getInstance().isThaiServer()) {
                        subfixAppCountry = ".th";
                    }
                    FoodyAction.openApp(getActivity(), "com.sea.foody.nowmerchant" + subfixAppCountry);
                    break;
                }
                case profile_deli_fav:
                    // The request event is built before the check and uses
                    // DNFoodyAction.checkLogin. The section name is still what onFoodyEvent
                    // matches when replaying.
                    ActionLoginRequestEvent openMyDeliFav = new ActionLoginRequestEvent<>(ItemSection.SectionCode.profile_deli_fav.name());
                    if (DNFoodyAction.checkLogin(getActivity(), openMyDeliFav)) {
                        DNFoodyAction.openMyFavorite(getActivity());
                    }
                    break;
                default:
                    // Any section code without a case shows the "action not defined" alert.
                    QuickDialogs.showAlert(getActivity(), R.string.MORE_ACTION_NOT_DIFINED);
                    break;
            }
        }
    }

    @Override
    @NonNull
    protected MoreItemViewHolderFactory createHolderFactory() {
        return new MoreItemViewHolderFactory(getActivity());
    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // The divider gets the live data list, the column count (1), an 8-offset dimension
        // resource and true.
        return new TabMoreDividerItemDecoration(data, getNumberColumn(),
                FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8),
                true);
    }

    /**
     * Called when the tab becomes visible. It refreshes the search button visibility and records a
     * screen view.
     */
    public void onTabVisible() {
        Log.d(TAG, "onTabVisible()");
        if (btnMore != null) {
            if (GlobalData.getInstance().isHomeService()) {
                btnMore.setVisibility(View.VISIBLE);
            } else {
                btnMore.setVisibility(View.GONE);
            }
        }
        CustomApplication.getInstance().sendViewGoogleAnalytic("More Screen");
        // isLoginChanged is set by onLoginStateChanged, even while the tab is hidden. It triggers
        // one header refresh and list reload here and is then cleared, so showing the tab again
        // does not reload.
        if (isLoginChanged) {
            updateLoginStatus();
            presenter.onRequestData();
            isLoginChanged = false;
        }
    }

    //Fragment -------------------------------------------------------------------------------

    private RoundedVerified imgProfile;
    private RelativeLayout llLogin;
    private TextView tvLogin, tvProfile, tvVersion;
    private LinearLayout llFooter;

    /**
     * Both task fields are kept so that a repeated logout or clear-cache action can cancel the
     * running task before starting a new one.
     */
    private LogoutTask logoutloader;
    private MoreFragmentPresenter presenter;
    private ClearServerCacheTask clearServerCacheTask;

    /**
     * Set only by onLoginStateChanged and cleared only by onTabVisible.
     */
    private boolean isLoginChanged = false;

    {
        // This instance initializer runs after super(activity) returns and before the constructor
        // registers with the event manager. presenter therefore exists before any event can reach
        // onFoodyEvent.
        presenter = new MoreFragmentPresenter(this);
    }

    @Override
    public void initData() {
        // The header is filled from the current login state before the first list request. It
        // needs the views bound by initHeaderUI.
        updateLoginStatus();
        presenter.onRequestData();
    }

    /**
     * Does nothing. The menu is filled through onListItemCreated.
     */
    @Override
    public void handleDataReceived(CloudResponse response) {
    }

    @Override
    public void onListItemCreated(List<ItemSection> data) {
        // The shown list is replaced wholesale with the new sections rather than merged, so
        // repeated reloads do not duplicate entries.
        this.data.clear();
        this.data.addAll(data);

        // A footer is appended only when the adapter has items and its last item is not already a
        // FooterViewModel. An empty adapter gets no footer, and an existing footer is not added
        // twice.
        if (adapter.getItemCount() > 0 && !(adapter.getItemAt(adapter.getItemCount() - 1) instanceof FooterViewModel)) {
            BaseRvViewModel footer = new FooterViewModel();
            // This is the same version text as initFooterUI: the formatted version string, plus
            // the build stamp on demo builds only.
            String textVersion = UtilFuntions.getString(R.string.txt_version, "4.0.5");
            boolean isBuildDemo = ApplicationConfigs.getInstance().isBuildDemo();
            String dateVersion = isBuildDemo ? "\n\n30-03-2018 17:04" : "";
            textVersion += dateVersion;
            footer.setData(textVersion);
            adapter.addData(footer);
        }

        // The adapter refresh and the scroll to the top are posted to the UI thread, so this
        // method can be called from any thread.
        getActivity().runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
            scrollToTop();
        });
    }

    //FoodyEvent --------------------------------------------------------------------------------
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Location and domain changes only reload the menu. The login-related events below also
        // refresh the header.
        if (LocationChangedEvent.class.isInstance(ev)) {
            presenter.onRequestData();
        } else if (ChangeDomainEvent.class.isInstance(ev)) {
            presenter.onRequestData();
        } else if (LoginStatusEvent.class.isInstance(ev)) {
            onLoginStateChanged();
        } else if (UserLogoutEvent.class.isInstance(ev)) {
            onLoginStateChanged();
        } else if (UserInfoUpdatedEvent.class.isInstance(ev)) {
            onLoginStateChanged();
        } else if (ActionLoginRequestEvent.class.isInstance(ev)) {
            // Pending actions are replayed only when the user is now logged in. Each branch
            // matches event.getWhat() against the name that the matching onItemClicked case put
            // into the event.
            if (LoginUtils.isLogin()) {
                ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
                if (ActionLoginRequired.open_menu_delivery.name().equals(event.getWhat())) {
                    // The delivery-menu and mini-game actions run only when the request id equals
                    // the host activity's class name, so requests raised with another screen's
                    // class name are skipped here.
                    if (getActivity().getClass().getName().equals(event.getRequestId())) {
                        FoodyAction.openMenuDeliveryNow(getActivity(), (ResDelivery) event.getData());
                    }
                } else if (ActionLoginRequired.play_mini_game.name().equals(event.getWhat())) {
                    if (getActivity().getClass().getName().equals(event.getRequestId())) {
                        UtilFuntions.openListGame(getActivity());
                    }
                } else if (ItemSection.SectionCode.profile_fdc.name().equals(event.getWhat())) {
                    // The section-code branches have no request-id check: any login request event
                    // with that name opens its screen from this tab.
                    startActivity(new Intent(getActivity(), FoodyCreditActivity.class));
                } else if (ItemSection.SectionCode.profile_sticker_manager.name().equals(event.getWhat())) {
                    FoodyAction.openStickerManager(getActivity(), UserManager.getInstance().getLoginUser().getId());
                } else if (ItemSection.SectionCode.profile_delivery.name().equals(event.getWhat())) {
                    FoodyAction.openHistoryOrderDelivery(getActivity());
                } else if (ItemSection.SectionCode.profile_ecard.name().equals(event.getWhat())) {
                    FoodyAction.openMyEcard(getActivity());
                } else if (ItemSection.SectionCode.profile_ecoupon.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), MyECouponActivity.class));
                } else if (ItemSection.SectionCode.profile_eatin_take_away.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), POSListOrderActivity.class));
                } else if (ItemSection.SectionCode.profile_reservation.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), ListBookingHistoryActivity.class));
                } else if (ItemSection.SectionCode.profile_payment.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), HomePaymentActivity.class));
                } else if (ItemSection.SectionCode.feed_back.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), UserFeedbackFragment.class));
                } else if (ItemSection.SectionCode.referal_code.name().equals(event.getWhat())) {
                    startActivity(new Intent(getActivity(), ReferralCodeScreen.class));
                } else if (ItemSection.SectionCode.vat_invoice.name().equals(event.getWhat())) {
                    DNFoodyAction.openManageInvoiceAddressDelivery(getActivity());
                } else if (ItemSection.SectionCode.profile_deli_fav.name().equals(event.getWhat())) {
                    DNFoodyAction.openMyFavorite(getActivity());
                }
            }
            // This runs for every ActionLoginRequestEvent, replayed or not, and whether or not the
            // user is logged in.
            onLoginStateChanged();
        }
    }

    /**
     * Marks the login state as changed and updates the header on the UI thread, since bus events
     * may arrive on other threads. It then asks for a fresh menu, because the sections depend on
     * the login state.
     */
    public void onLoginStateChanged() {
        isLoginChanged = true;
        getActivity().runOnUiThread(() -> updateLoginStatus());

        //Request to refresh list menu
        presenter.onRequestData();
    }
    //FoodyEvent END ----------------------------------------------------------------------------

    private int MAIN_PROFILE_REQUEST_CODE() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        // The switch has a single case because llLogin is the only view whose listener is set to
        // this class.
        switch (view.getId()) {
            case R.id.llLogin:
                LoginUser user = UserManager.getInstance().getLoginUser();
                // With no logged-in user the sign-in screen opens with request code 180. A user
                // present opens the profile through checkLogin, with an event that carries the
                // profile intent.
                if (user == null) {
                    startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
                } else {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(),
                            ActionLoginRequired.open_photo_detail.name()))) {
                        startActivity(intent);
                    }
                }
                break;

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Balances the registration done in the constructor.
        DefaultEventManager.getInstance().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. Only RESULT_OK results go on to the
        // request-code switch.
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.showError("onActivityResult: " + requestCode);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A sign-in result needs no work here, since the login events from the bus already
            // refresh the header and the list.
            case 180:
                break;

            case 227:
                if (data != null) {
                    // A missing extra, or an empty string, leaves the screen unchanged.
                    String url = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                    if (!TextUtils.isEmpty(url)) {
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        // The user's id and user name are added as query parameters only when
                        // someone is logged in and WebViewUtils.isAppHost accepts the URL. For
                        // example, a scanned URL with query a=1 becomes a=1&uid=<id>&uname=<name>,
                        // while other hosts open unchanged.
                        if (loginUser != null && WebViewUtils.isAppHost(url)) {
                            builder.appendQueryParameter("uid", loginUser.getId());
                            builder.appendQueryParameter("uname", loginUser.getUserName());
                        }
                        String myUrl = builder.build().toString();
                        FoodyAction.openSimpleWebView(getActivity(), myUrl, FUtils.getString(R.string.SCAN_POS_ORDER), true, true);
                    }
                }
                break;
        }

    }

    /**
     * Asks for confirmation first. Cancel only dismisses the dialog, and the positive button logs
     * out.
     */
    private void logOut() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.SLIDING_MENU_PROFILE_SIGNOUT)
                .setMessage(R.string.SIGNOUT_CONFIRM)
                .setPositiveButton(R.string.SLIDING_MENU_PROFILE_SIGNOUT, (dialog, which) -> {
                    // The login state is checked again on confirm, since it can change while the
                    // dialog is open. When already logged out, the header and menu are just
                    // refreshed.
                    boolean isLogin = LoginUtils.isLogin();
                    if (isLogin) {
                        // Any earlier logout task is cancelled before a new one is stored and
                        // started.
                        UtilFuntions.checkAndCancelTasks(logoutloader);
                        logoutloader = new LogoutTask(getActivity(), new Callback() {

                            @Override
                            public void onSuccess() {
                                // After a successful logout the header switches to the logged-out
                                // view and the menu reloads.
                                updateLoginStatus();
                                presenter.onRequestData();


                            }

                            @Override
                            public void onError(String errCode, String errMsg) {
                                // Failures with an empty message show nothing.
                                if (!TextUtils.isEmpty(errMsg)) {
                                    AlertDialogUtils.showAlert(getActivity(), errMsg);
                                }
                            }
                        });
                        logoutloader.executeTaskMultiMode();
                    } else {
                        updateLoginStatus();
                        presenter.onRequestData();

                    }
                })
                .setNegativeButton(com.pellavio.login.R.string.L_ACTION_CANCEL, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Rebuilds the login row from UserManager. It must run after initHeaderUI has bound tvLogin,
     * tvProfile and imgProfile, and the logged-in branch uses user without a null check.
     */
    private void updateLoginStatus() {
        UtilFuntions.convertDipToPixels(getActivity(), 20);
        int sizeIcon = 0;
        LoginUser user = UserManager.getInstance().getLoginUser();
        boolean isLogin = LoginUtils.isLogin();
        if (isLogin) {
            // The avatar size defaults to the 30-size avatar dimension when a photo exists. The
            // no-photo path below overrides it to 24dp.
            sizeIcon = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_user_avatar_30);
            tvLogin.setText(user.getDisplayName());
            tvProfile.setText(R.string.SLIDING_MENU_LOGIN_VIEW_PROFILE);
            tvProfile.setVisibility(View.VISIBLE);
            Drawable resIc = FUtils.getDrawable(R.drawable.ic_arrow_right_white);
            // The arrow is scaled to 70% of its intrinsic size and truncated to int. For example,
            // a 40x40 drawable gets 28x28 bounds, and 25x25 gets 17x17.
            int wBound = (int) (resIc.getIntrinsicWidth() * 0.7);
            int hBound = (int) (resIc.getIntrinsicHeight() * 0.7);
            resIc.setBounds(0, 0, wBound, hBound);
            tvProfile.setCompoundDrawables(null, null, resIc, null);
            if (user.getPhoto() != null) {
                // The URL is chosen for a size of 200.
                String url = user.getPhoto().getBestResourceURLForSize(200);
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

            // The verification badge comes from the user's status.
            UtilFuntions.checkVerify(imgProfile, UserManager.getInstance().getLoginUser().getStatus());
        } else {
            // When logged out, the old avatar bitmap is dropped and the default icon is shown at
            // 24dp. The icon is not oval and has no border, and the status is set to UDF, so
            // nothing from the previous user remains.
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
            // The profile line is emptied but left visible, so the row keeps the same layout in
            // both states.
            tvProfile.setText("");
            tvProfile.setVisibility(View.VISIBLE);

        }
        // Redraws the avatar view after all the size, border and shape changes above.
        imgProfile.invalidate();
    }

    /**
     * Gives the IMoreFragmentView contract the host activity.
     */
    @Override
    public Activity getMainActivity() {
        return getActivity();
    }
}
