/*
 * Runs the restaurant menu screen where a user builds either a single delivery order or a shared
 * group order. The flow is: load restaurant info, then the dish groups, then create or load a
 * draft order, and keep the cart bar's quantity and price in step as dishes change. Interactor
 * callbacks and app-wide events received in onFoodyEvent all write into shared state: order,
 * groupOrder, listDishSelected, totalPrice and the group-mode flag held by menuInteractor. Most
 * methods check that flag to decide whether order or groupOrder is read. The dish list presenter
 * is only created once restaurant info arrives, so getListDishPresenter() returns null before
 * then.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.annimon.stream.DoubleStream;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.manager.cacherecentview.CacheRecentManager;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.models.VideoExtend;
import com.pellavio.deliverynow.common.realm.ResDeliveryRealmModel;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.ListRelatedPlacesDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.OrderComingDialog;
import com.pellavio.deliverynow.deliverynow.events.EditGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.MyGroupOrderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.IMenuGroupOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.ListGroupOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.MenuGroupOrderInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.ManageGroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.RemoveMemberEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.DisableAppBarLayoutBehavior;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.DeliveryAlertDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.EditNoteOrderDishEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.MenuDeliveryLoginRequestEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartGroupOwnerEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.listeners.OnRefreshResDeliveryInfoListener;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.IMenuDeliveryView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuCastView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuDeliveryInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuInfoResView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuInfoServiceView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuPromotionView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuTabGroupDishView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.HeaderScrollDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.photovideo.PhotoVideoViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice.PushDownServicePresenter;
import com.pellavio.deliverynow.deliverynow.listeners.OnOrderDishListener;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.deliverynow.deliverynow.views.PickupModeView;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.CancelLoginEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoadMenuDeliveryPresenter extends BaseViewPresenter
        implements IMenuGroupOrderView,
        IMenuDeliveryView,
        SwipeRefreshLayout.OnRefreshListener,
        MenuTabGroupDishView.OnTabGroupDishSelectedListener,
        OnOrderDishListener,
        MenuCastView.OnClickCastListener,
        View.OnClickListener,
        FoodyEventHandler,
        PickupModeView.PickupModeChangeListener,
        HeaderScrollDecoration.OnHeaderScrollTopListener {

    protected static final int EST_TIME = 30;
    /**
     * Dishes the current user has picked on this screen. changeInfoOrder replaces the whole list
     * with the one the dish presenter reports. It starts null, which is why most readers check it
     * with ValidUtil.isListEmpty first.
     */
    public ArrayList<OrderDish> listDishSelected;
    /**
     * Set to true on every dish change reported through changeInfoOrder; nothing in this class
     * sets it back to false.
     */
    public boolean isChangeDraft;
    /**
     * Current group order, or null in single-order mode. Group callbacks and events replace it;
     * creating a single draft or a successful submit clears it.
     */
    public GroupOrder groupOrder;
    protected RelativeLayout relRootView;
    protected RelativeLayout rlCreateGroupOrder;
    protected AppBarLayout appBarLayout;
    /**
     * Current single-mode draft order, replaced by each single-order callback and by
     * EditOrderEvent.
     */
    protected Order order;
    /**
     * Set once any dish change arrives through changeInfoOrder; handleBackPressed reads it to
     * decide whether the draft must be auto-saved.
     */
    protected boolean hasChangeMenu;
    /**
     * Cost of the current user's selected dishes as last reported by the dish presenter.
     * showQuantityAndCost and validate add it to the other members' total.
     */
    protected float totalPrice;
    /**
     * The logged-in user's delivery id, used to pick this user's dishes out of a group order and
     * to test membership in calculateUser. It stays empty until initData or onGetDeliveryIdSuccess
     * fills it.
     */
    protected String userDeliveryId = "";
    /**
     * Member count shown on the cart bar; only calculateUser computes it, and it keeps its last
     * value while there is no group order.
     */
    protected int totalUser = 0;
    /**
     * Copied from the restaurant info. When true, the menu is replaced by the push-down service
     * list and the delivery-alert checks are skipped.
     */
    protected boolean isPushDown;
    protected ResDelivery resDelivery;
    protected ResDeliveryInfo resDeliveryInfo;
    protected boolean showingDeliveryAlert;
    /**
     * True once an alert of closed type has been shown. While true, login-resumed dish adds and
     * the back-press save or reset are skipped.
     */
    protected boolean showingDeliveryAlertClose;
    /**
     * Set when the city-wide alert dialog is shown, so onGetResDeliveryInfoSuccess does not stack
     * the restaurant's own alert on top of it.
     */
    protected boolean showingGlobalDeliveryAlert;
    protected boolean showingDialogWarningOperating;
    protected ListGroupOrderDishPresenter listDishPresenter;
    protected LoadingDataStateView loadingDataStateView;
    protected View icVerifiedMerchant;
    protected View llMenuServiceInfoView;
    protected TextView txtCreateGroupOrder;
    protected TextView txtCreateBy;
    protected MultiSwipeRefreshLayout swipeRefresh;
    protected MenuInfoResView menuInfoResView;
    protected MenuInfoServiceView menuInfoServiceView;
    protected MenuPromotionView menuPromotionView;
    protected PhotoVideoViewPresenter photoVideoViewPresenter;
    protected MenuCastView menuCastView;
    /**
     * Combines the group and single interactors and holds the group-mode flag that most branches
     * in this class test with isGroupOrder().
     */
    protected MenuInteractor menuInteractor;
    protected MenuDeliveryInteractor menuDeliveryInteractor;
    protected MenuGroupOrderInteractor menuGroupOrderInteractor;
    protected PushDownServicePresenter pushDownServicePresenter;
    /**
     * The last closed-type alert. countDownTimeDeliveryAlert keeps its wait time up to date, and
     * onConfigBusy decides from that remaining time what to show.
     */
    protected DeliveryAlert deliveryAlert;
    protected MenuTabGroupDishView menuTabGroupDishView;
    /**
     * Menu groups from onGetListGroupDishSuccess. It is null until then and is used for
     * out-of-stock filtering, tab focusing and reloading drafts.
     */
    protected ArrayList<GroupDish> listGroupDish;
    /**
     * Whether the city or this place is closed; setConfigCityOrPlaceClose stores it and passes it
     * on to the dish list presenter once that exists.
     */
    protected boolean configCityOrPlaceClose;
    /**
     * Id passed to every interactor call. It is the delivery id unless the ResDelivery came from a
     * restaurant, in which case it is that object's own id.
     */
    protected String deliveryId;
    protected boolean isFromRestaurant;
    /**
     * When true, a logged-in user gets a single draft instead of a group draft after the menu
     * loads; within this class it is only read.
     */
    protected boolean duplicateOrder;
    protected OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener;
    protected OnRefreshResDeliveryInfoListener onRefreshResDeliveryInfoListener;

    /**
     * Resolves deliveryId before the interactors are built, since they are all called with it. The
     * activity is cast to OnRefreshResDeliveryInfoListener, so a host activity that does not
     * implement that interface makes construction throw ClassCastException.
     */
    public LoadMenuDeliveryPresenter(@NonNull FragmentActivity activity,
                                     ResDelivery resDelivery,
                                     boolean isFromRestaurant,
                                     OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener) {
        super(activity);
        this.resDelivery = resDelivery;
        this.isFromRestaurant = isFromRestaurant;
        this.dipCallbackListener = dipCallbackListener;
        if (resDelivery != null) {
            deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        }

        menuGroupOrderInteractor = new MenuGroupOrderInteractor(getActivity(), this);
        menuDeliveryInteractor = new MenuDeliveryInteractor(getActivity(), this);
        // MenuInteractor wraps both interactors; each of them reports back to this presenter
        // through the view interfaces it implements.
        menuInteractor = new MenuInteractor(menuGroupOrderInteractor, menuDeliveryInteractor);
        onRefreshResDeliveryInfoListener = (OnRefreshResDeliveryInfoListener) activity;
    }

    /**
     * Dispatches on the event's class in order. A MenuDeliveryLoginRequestEvent is handled only
     * inside the ActionLoginRequestEvent branch, so its extra handling runs only when the event is
     * an instance of both types.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            // After any login the user delivery id and restaurant info are fetched again, because
            // both can depend on who is logged in.
            menuInteractor.getUserDeliveryId();
            menuInteractor.refreshResDeliveryInfo(deliveryId, isFromRestaurant);
            if (MenuDeliveryLoginRequestEvent.class.isInstance(ev)) {
                MenuDeliveryLoginRequestEvent event = (MenuDeliveryLoginRequestEvent) ev;
                String whatLoginToAddItem = ActionLoginRequired.login_to_add_item_dish.name();
                String whatLoginToSubscribeNotify = ActionLoginRequired.login_to_subcribe_notify_for_res.name();
                // The action name and this presenter's hashCode are the same values onClick and
                // the dish list presenter receive when they raise a login request. A login that
                // another screen asked for therefore does not resume work here.
                if (event.checkWhatWithHashCodeMenu(whatLoginToAddItem, hashCode()) ||
                        event.checkWhatWithHashCodeMenu(whatLoginToSubscribeNotify, hashCode())) {
                    // While a closed alert is showing, the pending dish is dropped instead of
                    // being added to an order.
                    if (!showingDeliveryAlertClose) {
                        OrderDish orderDish = null;
                        if (checkObjectNotNull(event.getData())) {
                            orderDish = (OrderDish) event.getData();
                        }
                        if (orderDish != null) {
                            // Resumes the add that triggered the login: the draft group order is
                            // fetched together with the dish, and the matching
                            // onCreateDraftOrderAndAddDish callback adds it.
                            menuInteractor.getDraftGroupOrderAndAddDish(deliveryId, null, isFromRestaurant, true, orderDish);
                        }
                        getPaymentSetting();
                    }
                } else if (event.checkWhatWithHashCodeMenu(ActionLoginRequired.open_action_create_group_order.name(),
                        hashCode())) {
                    // Only checks for a draft group when none is loaded yet.
                    // onCheckDraftGroupOrder then decides whether the group dialog opens.
                    if (!checkObjectNotNull(groupOrder)) {
                        menuInteractor.checkDraftGroupOrder(deliveryId, null, isFromRestaurant, false);
                    }
                }
            }
        } else if (CancelLoginEvent.class.isInstance(ev)) {
            // The login was cancelled, so any selection made before the login prompt is undone in
            // the dish list.
            resetListDishSelected();
        } else if (EditGroupOrderEvent.class.isInstance(ev)) {
            GroupOrder groupOrder = ((EditGroupOrderEvent) ev).getData();
            if (checkObjectNotNull(groupOrder)) {
                this.groupOrder = groupOrder;
                // The event's group is stored before the list reloads, because
                // editGroupOrderFromEvent reads groupOrder through calculateUser.
                editGroupOrderFromEvent(groupOrder);
            }
        } else if (EditOrderEvent.class.isInstance(ev)) {
            Order order = ((EditOrderEvent) ev).getData();
            if (checkObjectNotNull(order)) {
                this.order = order;
                editOrderFromEvent(order);
            }
        } else if (LoginStatusEvent.class.isInstance(ev)) {
            getPaymentSetting();
            // On a login-state change, payment settings are fetched if missing and the server is
            // asked about an incoming group order.
            menuInteractor.getGroupOrderComing(deliveryId, isFromRestaurant);
        } else if (SubmitOrderSuccessEvent.class.isInstance(ev)) {
            // clear data plugins
            ManageOrderRequest.getInstance().reset();
            ManageGroupOrderRequest.getInstance().reset();
            ManagerListItemInvalidTimeOrder.getInstance().reset();
            // Group mode is dropped and groupOrder cleared before the reset. Because of that,
            // clearOrderItem and calculateUser act only on single-order state, and the new draft
            // is created in single mode.
            menuInteractor.setGroupOrder(false);
            groupOrder = null;
            onResetOrderSuccess();
            menuInteractor.reCreateDraftOrder(deliveryId, isFromRestaurant, false);
        } else if (ResetCartEvent.class.isInstance(ev)) {
            onResetOrderSuccess();
        } else if (ResetCartGroupOwnerEvent.class.isInstance(ev)) {
            GroupOrder groupOrder = ((ResetCartGroupOwnerEvent) ev).getData();
            if (checkObjectNotNull(groupOrder)) {
                this.groupOrder = groupOrder;
                // Uses the group-aware reset, which keeps other members' dishes in the cart bar
                // totals.
                onResetOrderSuccess(groupOrder);
            }
        } else if (EditNoteOrderDishEvent.class.isInstance(ev)) {
            OrderDish orderDish = ((EditNoteOrderDishEvent) ev).getData();
            editNoteOrderDish(orderDish);
        } else if (RemoveMemberEvent.class.isInstance(ev)) {
            GroupOrder groupOrder = ((RemoveMemberEvent) ev).getData();
            if (checkObjectNotNull(groupOrder)) {
                this.groupOrder = groupOrder;
                // After a member is removed, the stored group is replaced and the list presenter
                // recalculates prices from it.
                getListDishPresenter().calculatorPriceOrder();
            }
        } else if (PushReceiveGroupOrderEvent.class.isInstance(ev)) {
            OpenInAppModel msg = ((PushReceiveGroupOrderEvent) ev).getData();
            // Push messages matter only while a group is open. A message counts as current when
            // its uri's code query parameter equals the open group's code; a missing or empty code
            // counts as another group.
            if (checkObjectNotNull(groupOrder)) {
                boolean isCurrentGroup = msg == null;
                if (msg != null) {
                    String code = msg.getUri().getQueryParameter("code");
                    if (!TextUtils.isEmpty(code) && code.equals(groupOrder.getCode())) {
                        isCurrentGroup = true;
                    } else {
                        isCurrentGroup = false;
                    }
                }
                if (isCurrentGroup) {
                    // When msg is null, isCurrentGroup is true and the snackbar shows empty text.
                    TSnackbar snackbar = TSnackbar
                            .make(relRootView, msg != null ? msg.getMsg() : "", TSnackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(FUtils.getColor(R.color.transparent_black_85));
                    TextView textView = (TextView) snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.setCallback(new TSnackbar.Callback() {
                        @Override
                        public void onDismissed(TSnackbar transientBottomBar, int event) {
                            super.onDismissed(transientBottomBar, event);
                            // The refresh waits until the snackbar is dismissed and uses
                            // groupOrder as it is at that moment, which may differ from when the
                            // push arrived.
                            if (((PushReceiveGroupOrderEvent) ev).isNeedRefresh()) {
                                menuInteractor.getDraftGroupOrder(deliveryId, groupOrder.getId(), isFromRestaurant, false);
                            }
                        }
                    });
                    snackbar.show();
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_menu_group_order_delivery;
    }

    @Override
    protected void initUI(View view) {
        loadingDataStateView = (LoadingDataStateView) findViewById(R.id.loading_data_state_view);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        relRootView = (RelativeLayout) findViewById(R.id.rel_menu_delivery);
        icVerifiedMerchant = view.findViewById(R.id.ic_verified_merchant);
        llMenuServiceInfoView = view.findViewById(R.id.llMenuServiceInfoView);
        swipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh starts disabled; the offset listener in initEvents turns it on only
        // while the app bar is fully expanded.
        swipeRefresh.setEnabled(false);
        txtCreateGroupOrder = (TextView) findViewById(R.id.txt_create_group_order);
        txtCreateBy = (TextView) findViewById(R.id.txt_create_by);
        rlCreateGroupOrder = (RelativeLayout) findViewById(R.id.rl_create_group_order);
        txtCreateBy.setVisibility(View.GONE);
        photoVideoViewPresenter = new PhotoVideoViewPresenter(getActivity(), getViewRoot());
        menuInfoResView = new MenuInfoResView(getActivity(), getViewRoot());
        menuInfoServiceView = new MenuInfoServiceView(getActivity(), getViewRoot());
        menuPromotionView = new MenuPromotionView(getActivity(), getViewRoot());
        menuTabGroupDishView = new MenuTabGroupDishView(getActivity(), getViewRoot());
        // The cast view is created through the overridable initMenuCastView and read through
        // getMenuCastView everywhere else, so an override of that pair changes every use of it.
        initMenuCastView();
        photoVideoViewPresenter.createView();
        menuInfoResView.createView();
        menuInfoServiceView.createView();
        menuPromotionView.createView();
        menuTabGroupDishView.createView();
        getMenuCastView().createView();

        // The continue button label and the service-info block follow the header's starting pickup
        // mode; onPickupModeChanged keeps them in step later.
        if (menuInfoResView.isPickUp()) {
            getMenuCastView().setTextBtnContinue(FUtils.getString(R.string.dn_txt_pickup));
            llMenuServiceInfoView.setVisibility(View.GONE);
        } else {
            getMenuCastView().setTextBtnContinue(FUtils.getString(R.string.dn_txt_delivery));
            llMenuServiceInfoView.setVisibility(View.VISIBLE);
        }
        swipeRefresh.setSwipeableChildren(R.id.cdi_scroll);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initEvents() {
        DefaultEventManager.getInstance().register(this);
        // Once the header has scrolled out of view the video is paused. Refresh is allowed only at
        // offset 0, so a downward drag on a partly collapsed header expands it instead of
        // triggering a refresh.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (checkObjectNotNull(photoVideoViewPresenter)) {
                    photoVideoViewPresenter.pause();
                }
            }
            if (verticalOffset == 0) {
                swipeRefresh.setEnabled(true);
            } else {
                swipeRefresh.setEnabled(false);
            }
        });
        getMenuCastView().setOnClickCastListener(this);
        rlCreateGroupOrder.setOnClickListener(this);
        menuInfoResView.setPickupStatusListener(this);
    }

    /**
     * Refresh applies only to group orders; in single mode the spinner is stopped right away.
     */
    @Override
    public void onRefresh() {
        if (checkObjectNotNull(groupOrder) && menuInteractor.isGroupOrder()) {
            // The spinner keeps turning until onRefreshOrderSuccess calls setRefreshing(false).
            menuInteractor.refreshOrder(deliveryId, groupOrder.getId(), isFromRestaurant);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rlCreateGroupOrder) {
            String what = ActionLoginRequired.open_action_create_group_order.name();
            MenuDeliveryLoginRequestEvent actionLoginRequestEvent = new MenuDeliveryLoginRequestEvent(what, hashCode());
            // The checks run left to right. If the user is not logged in, checkLogin is given a
            // request event whose action name and hashCode match what onFoodyEvent tests. In
            // single mode, checkAndSwitchGroupOrder asks for a new group draft and returns false,
            // so the dialog opens here only when group mode is already on.
            if (DNFoodyAction.checkLogin(getActivity(), actionLoginRequestEvent) && checkAndSwitchGroupOrder()) {
                MyGroupOrderDialog myGroupOrderDialog = new MyGroupOrderDialog(getActivity(), groupOrder, resDelivery, isFromRestaurant);
                myGroupOrderDialog.show();
            }
        }
    }

    @Override
    public void initData() {
        // The loading view stays up until onGetResDeliveryInfoSuccess hides it through
        // showContentMenu.
        showLoading();
        menuInteractor.getResDeliveryInfo(deliveryId, isFromRestaurant);
        // Reuses the delivery id already on the logged-in user when there is one. Otherwise it is
        // fetched, and onGetDeliveryIdSuccess stores it.
        if (UserManager.getInstance().isLoggedIn() && !com.pellavio.utils.TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getUserDeliveryId())) {
            userDeliveryId = UserManager.getInstance().getLoginUser().getUserDeliveryId();
        } else {
            menuInteractor.getUserDeliveryId();
        }
    }

    @Override
    public void resume() {
        if (checkObjectNotNull(photoVideoViewPresenter)) {
            photoVideoViewPresenter.resume();
        }
        // The pickup flag on the shared order-request singleton (the group or the single one, by
        // mode) wins over the header. When the two differ, the header is switched and
        // onPickupModeChanged updates the button label and the badge.
        if (menuInteractor != null) {
            if (menuInteractor.isGroupOrder()) {
                if (ManageGroupOrderRequest.getInstance().getOrderRequest() != null
                        && ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp
                        != menuInfoResView.isPickUp()) {
                    menuInfoResView.setPickupMode(ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp);
                    onPickupModeChanged(ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp);
                }
            } else {
                if (ManageOrderRequest.getInstance().getOrderRequest() != null
                        && ManageOrderRequest.getInstance().getOrderRequest().isPickUp
                        != menuInfoResView.isPickUp()) {
                    menuInfoResView.setPickupMode(ManageOrderRequest.getInstance().getOrderRequest().isPickUp);
                    onPickupModeChanged(ManageOrderRequest.getInstance().getOrderRequest().isPickUp);
                }
            }
        }
        super.resume();
    }

    @Override
    public void pause() {
        if (checkObjectNotNull(photoVideoViewPresenter)) {
            photoVideoViewPresenter.pause();
        }
        super.pause();
    }

    @Override
    public void stop() {
        if (checkObjectNotNull(photoVideoViewPresenter)) {
            photoVideoViewPresenter.stop();
        }
        super.stop();
    }

    @Override
    public void destroy() {
        if (checkObjectNotNull(photoVideoViewPresenter)) {
            photoVideoViewPresenter.destroy();
        }
        // Unregistering stops events reaching a destroyed presenter. Resetting the three
        // singletons means the next menu screen does not inherit this restaurant's request or item
        // lists.
        DefaultEventManager.getInstance().unregister(this);

        // clear data plugins
        ManageOrderRequest.getInstance().reset();
        ManageGroupOrderRequest.getInstance().reset();
        ManagerListItemInvalidTimeOrder.getInstance().reset();
        super.destroy();
    }

    @Override
    public void onPickupModeChanged(boolean isPickup) {
        // Group orders always use the delivery label and show the service info, even if the header
        // says pickup, because entering group mode forces delivery.
        if (isPickup && !menuInteractor.isGroupOrder()) {
            getMenuCastView().setTextBtnContinue(FUtils.getString(R.string.dn_txt_pickup));
            llMenuServiceInfoView.setVisibility(View.GONE);
        } else {
            getMenuCastView().setTextBtnContinue(FUtils.getString(R.string.dn_txt_delivery));
            llMenuServiceInfoView.setVisibility(View.VISIBLE);
        }
        showVerifyMerchant();
    }

    @Override
    public void onCreateDraftOrderSuccess(Order order) {
        this.order = order;
        // A single draft replaces any group, so groupOrder is cleared.
        groupOrder = null;
        // The draft fills the list here only if both the presenter and the menu groups are ready.
        // Otherwise onGetListGroupDishSuccess later reads the draft's dishes through
        // getListOrderDish.
        if (checkObjectNotNull(listDishPresenter) && checkObjectNotNull(listGroupDish)) {
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
            listDishPresenter.setDraftListDish(draftDishes);
            listDishPresenter.showListGroupDish(listGroupDish);
        }
    }

    @Override
    public void onNotGlobalDeliverySystemAlert() {
        // Skipped for push-down restaurants. The restaurant's own alert is preferred; if there is
        // none, or it is already showing, the operating-hours checks run instead.
        if (!isPushDown) {
            DeliveryAlert deliveryAlert = null;
            if (checkObjectNotNull(resDelivery)) {
                deliveryAlert = resDelivery.getDeliveryAlert();
            }
            if (checkObjectNotNull(deliveryAlert) && !showingDeliveryAlert) {
                showingDeliveryAlert = showDeliveryAlert(deliveryAlert);
            } else {
                showingDialogWarningOperating = showDialogWarningOperating();
            }
        }
    }

    @Override
    public void onOrderComing(Order order) {
        OrderComingDialog orderComingDialog = OrderComingDialog.newInstance(order);
        orderComingDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "OrderComingDialog");
    }

    @Override
    public void onSetListOrderSuccess(Order newOrder) {
        // The new order is built from the selected dishes, so fees, VAT, payment option, card and
        // note are copied over from the previous order before it replaces it. The confirm screen
        // then receives them.
        newOrder.setDeliveryFees(order.getDeliveryFees());
        newOrder.setDiscountsFees(order.getDiscountsFees());
        newOrder.setVat(order.getVat());
        newOrder.setPaidOption(order.getPaidOption());
        newOrder.setCyberCard(order.getCyberCard());
        newOrder.setNote(order.getNote());
        this.order = newOrder;

        // The selected dishes are added to ManagerListItemInvalidTimeOrder, which destroy and a
        // successful submit reset.
        ManagerListItemInvalidTimeOrder.getInstance().addAll(listDishSelected);
        String resName = checkObjectNotNull(resDelivery) ? resDelivery.getName() : null;
        if (checkObjectNotNull(resDelivery)) {
            resDelivery.setDeliveryId(deliveryId);
        }
        trackCheckOutMenu(resName);
        openConfirmSubmitOrder(resDelivery);
    }

    @Override
    public void onCreateDraftOrderAndAddDish(Order order, OrderDish orderDish) {
        this.order = order;
        if (checkObjectNotNull(orderDish)) {
            // If the draft already holds dishes, the user chooses between that draft and a new
            // order. Otherwise the pending dish is added directly: dishes with options go through
            // performAddDish, plain ones through updateItemDish.
            if (!ValidUtil.isListEmpty(order.getOrderDishes())) {
                showDialogConfirmLoadDraftOrCreateNewOrder(orderDish);
            } else {
                if (checkObjectNotNull(listDishPresenter)) {
                    if (orderDish.hasOptions()) {
                        listDishPresenter.performAddDish(null, orderDish);
                    } else {
                        listDishPresenter.updateItemDish(orderDish);
                    }
                }
            }
        } else {
            // With no pending dish, a non-empty draft is loaded into the list after out-of-stock
            // dishes are removed from it.
            if (checkObjectNotNull(listDishPresenter) && !ValidUtil.isListEmpty(order.getOrderDishes())) {
                ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
                listDishPresenter.firstLoadDraftDishes(listGroupDish, draftDishes);
            }
        }
    }

    @Override
    public void onReCreateDraftOrderSuccess(Order order) {
        if (checkObjectNotNull(order)) {
            this.order = order;
            groupOrder = null;
            menuInfoResView.setVisibleMenuInfoResView(true);
            // groupOrder was just cleared, so this switches the header back to the
            // create-new-group text.
            showOrderCodeAndHostInfo(groupOrder);
        }
    }

    @Override
    public void onResetOrderSuccess() {
        // Order matters: the server-side item lists are cleared first, then the presenter's
        // selection, then the local list. With totalPrice at zero, the cart bar ends at a quantity
        // of 0 in single mode.
        clearOrderItem();
        resetListDishSelected();
        listDishSelected.clear();
        calculateUser();
        totalPrice = 0;
        showQuantityAndCost(0, 0);
    }

    @Override
    public void onResetOrderSuccess(GroupOrder groupOrder) {
        // Unlike the single reset, the group's items are left intact. getTotalQuantity and
        // getTotalPriceOfAllUser still count the other members' dishes, so the bar can stay above
        // zero.
        resetListDishSelected();
        listDishSelected.clear();
        calculateUser();
        totalPrice = 0;
        showQuantityAndCost(getTotalQuantity(), totalUser);
    }

    @Override
    public void onGetDraftOrderSuccess(GroupOrder groupOrder) {
        if (groupOrder != null) {
            this.groupOrder = groupOrder;
            getListDishPresenter().calculatorPriceOrder();
        }
    }

    @Override
    public void onCreateDraftOrderSuccess(GroupOrder groupOrder) {
        // A real group switches the screen to group mode: the header is hidden, pickup is forced
        // off in both the header and the group request, and the list shows only this user's dishes
        // from the group. Without a group it falls back to a single draft. The next two callbacks
        // apply the same steps.
        if (checkObjectNotNull(groupOrder) && groupOrder.isGroupOrder()) {
            this.groupOrder = groupOrder;
            menuInteractor.setGroupOrder(true);
            menuInfoResView.setVisibleMenuInfoResView(false);
            menuInfoResView.setPickupMode(false);
            if (ManageGroupOrderRequest.getInstance().getOrderRequest() != null) {
                ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp = false;
            }
            onPickupModeChanged(false);
            if (checkObjectNotNull(listGroupDish)) {
                ArrayList<OrderDish> draftDishes =
                        removeDishesOutOfStock(groupOrder.getListOrderDishesByUser(userDeliveryId), listGroupDish);
                getListDishPresenter().setDraftListDish(draftDishes);
                getListDishPresenter().showListGroupDish(listGroupDish);
            }
            showOrderCodeAndHostInfo(groupOrder);
        } else {
            menuInteractor.setGroupOrder(false);
            menuInteractor.createDraftOrderSingle(deliveryId, isFromRestaurant, false);
        }
    }

    @Override
    public void onCreateDraftOrderAndAddDish(GroupOrder groupOrder, OrderDish orderDish) {
        // Same switch into group mode as the callback above. The fallback differs: it fetches the
        // single draft together with the pending dish, so the dish is still added in single mode.
        if (checkObjectNotNull(groupOrder) && groupOrder.isGroupOrder()) {
            this.groupOrder = groupOrder;
            menuInteractor.setGroupOrder(true);
            menuInfoResView.setVisibleMenuInfoResView(false);
            menuInfoResView.setPickupMode(false);
            if (ManageGroupOrderRequest.getInstance().getOrderRequest() != null) {
                ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp = false;
            }
            onPickupModeChanged(false);
            if (checkObjectNotNull(listGroupDish)) {
                ArrayList<OrderDish> draftDishes =
                        removeDishesOutOfStock(groupOrder.getListOrderDishesByUser(userDeliveryId), listGroupDish);
                getListDishPresenter().setDraftListDish(draftDishes);
                getListDishPresenter().showListGroupDish(listGroupDish);
            }
            showOrderCodeAndHostInfo(groupOrder);
        } else {
            menuInteractor.setGroupOrder(false);
            menuInteractor.getDraftSingleOrder(deliveryId, isFromRestaurant, orderDish);
        }
    }

    @Override
    public void onCheckDraftGroupOrder(GroupOrder groupOrder) {
        // Enters group mode when the server reports a group, with the same steps as the draft
        // callbacks.
        if (checkObjectNotNull(groupOrder) && groupOrder.isGroupOrder()) {
            this.groupOrder = groupOrder;
            menuInteractor.setGroupOrder(true);
            menuInfoResView.setVisibleMenuInfoResView(false);
            menuInfoResView.setPickupMode(false);
            if (ManageGroupOrderRequest.getInstance().getOrderRequest() != null) {
                ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp = false;
            }
            onPickupModeChanged(false);
            if (checkObjectNotNull(listGroupDish)) {
                ArrayList<OrderDish> draftDishes =
                        removeDishesOutOfStock(groupOrder.getListOrderDishesByUser(userDeliveryId), listGroupDish);
                getListDishPresenter().setDraftListDish(draftDishes);
                getListDishPresenter().showListGroupDish(listGroupDish);
            }
            showOrderCodeAndHostInfo(groupOrder);
        }
        // This runs whether or not a group was found. In single mode checkAndSwitchGroupOrder
        // requests a new group draft and returns false, so the group dialog opens only when group
        // mode is already active.
        if (checkAndSwitchGroupOrder()) {
            MyGroupOrderDialog myGroupOrderDialog = new MyGroupOrderDialog(getActivity(), groupOrder, resDelivery, isFromRestaurant);
            myGroupOrderDialog.show();
        }
    }

    @Override
    public void onCreateNewDraftGroupOrderSuccess(GroupOrderResponse response) {
        // A newly created group forces delivery, recalculates prices in the list presenter and
        // opens the group dialog straight away.
        if (checkObjectNotNull(response) && checkObjectNotNull(response.getGroupOrder())) {
            this.groupOrder = response.getGroupOrder();
            menuInfoResView.setVisibleMenuInfoResView(false);
            menuInfoResView.setPickupMode(false);
            if (ManageGroupOrderRequest.getInstance().getOrderRequest() != null) {
                ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp = false;
            }
            onPickupModeChanged(false);
            if (checkObjectNotNull(groupOrder)) {
                menuInteractor.setGroupOrder(true);
                getListDishPresenter().calculatorPriceOrder();
                MyGroupOrderDialog myGroupOrderDialog = new MyGroupOrderDialog(getActivity(), groupOrder, resDelivery, isFromRestaurant);
                myGroupOrderDialog.show();
            }
            showOrderCodeAndHostInfo(groupOrder);
        }
    }

    @Override
    public void onDeleteDraftGroupOrderSuccess() {
        AlertDialogUtils.showAlert(getActivity(), "Delete draft group successful");
    }

    @Override
    public void onUpdateSuccess(GroupOrder groupOrder) {
        // Reached after the unsaved selection was sent to the group (see onClickCast). Counts are
        // refreshed before the host's cart view opens.
        this.groupOrder = groupOrder;
        calculateUser();
        showQuantityAndCost(getTotalQuantity(), totalUser);
        DNFoodyAction.openShoppingCartHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery);
    }

    @Override
    public void onGetResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo) {
        // The loading view is hidden before the content is filled in, and both the info and its
        // ResDelivery replace the constructor's values.
        showContentMenu();
        this.resDeliveryInfo = resDeliveryInfo;
        resDelivery = resDeliveryInfo.getResDelivery();
        isPushDown = resDeliveryInfo.isPushDown();

        if (checkObjectNotNull(dipCallbackListener)) {
            dipCallbackListener.onLoadDataSuccess(resDeliveryInfo);
        }

        // A push-down restaurant gets the push-down service list in place of the menu. The header,
        // promotions and dish list presenter are never set up in that case.
        if (resDeliveryInfo.isPushDown()) {
            showPusDownService();
        } else {
            showVerifyMerchant();
            if (checkObjectNotNull(resDeliveryInfo)) {
                showPhotoVideoView(resDelivery);
            }
            if (checkObjectNotNull(menuInfoResView)) {
                menuInfoResView.showResInfo(resDeliveryInfo);
            }
            if (checkObjectNotNull(menuInfoServiceView)) {
                menuInfoServiceView.showResDeliveryInfo(resDeliveryInfo);
            }
            if (checkObjectNotNull(menuPromotionView)) {
                menuPromotionView.showListPromotion(resDelivery.getPromotions());
                menuPromotionView.showListCampaign(resDelivery.getCampaigns());
            }
            // The dish list presenter is created here, so every getListDishPresenter() guard
            // before this point sees null.
            initListDishPresenter();
            getListDishPresenter().createView();
            getListDishPresenter().setOnOrderDishListener(this);
            if (checkObjectNotNull(getListDishPresenter())) {
                getListDishPresenter().setResDelivery(resDelivery);
            }
            // Applies any closed flag set earlier by a global alert to the newly created
            // presenter. Note that setConfigCityOrPlaceClose always hides the cart bar.
            setConfigCityOrPlaceClose(configCityOrPlaceClose);
            // Loads the dish groups for the current pickup mode. The result arrives in
            // onGetListGroupDishSuccess, which goes on to create or load the draft order.
            menuGroupOrderInteractor.getListGroupDishOfResDelivery(deliveryId, isFromRestaurant, menuInfoResView.isPickUp(), false);
            if (!isPushDown && !showingGlobalDeliveryAlert) {
                showingDeliveryAlert = showDeliveryAlert(resDelivery.getDeliveryAlert());
            }
        }

        ResDeliveryRealmModel resDeliveryRealmModel;
        // For a ResDelivery that came from a restaurant, its id is overwritten with the delivery
        // id before it is cached in the recent-views store.
        if (isFromRestaurant) {
            resDelivery.setId(resDelivery.getDeliveryId());
            resDeliveryRealmModel = new ResDeliveryRealmModel(resDelivery);
        } else {
            resDeliveryRealmModel = new ResDeliveryRealmModel(resDelivery);
        }
        CacheRecentManager.getInstance().insertOrUpdate(resDeliveryRealmModel);
    }

    private void showVerifyMerchant() {
        // The verified badge shows only for a delivery-now restaurant under contract while
        // delivery, not pickup, is selected.
        if (resDeliveryInfo != null && resDeliveryInfo.isDeliveryNow() && !menuInfoResView.isPickUp()
                && resDeliveryInfo != null && resDeliveryInfo.isContract()) {
            icVerifiedMerchant.setVisibility(View.VISIBLE);
        } else {
            icVerifiedMerchant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetListGroupDishSuccess(ArrayList<GroupDish> groupDishes) {
        // Receiving the groups shows the cart bar, fills the tabs, and lets the dish list merge in
        // any draft already loaded.
        getMenuCastView().showLayoutCast(true);
        listGroupDish = groupDishes;
        if (checkObjectNotNull(menuTabGroupDishView)) {
            menuTabGroupDishView.showTabGroupDish(groupDishes);
            menuTabGroupDishView.setOnTabGroupDishSelectedListener(this);
        }

        if (checkObjectNotNull(getListDishPresenter())) {
            // A draft that arrived before the groups is shown now, after out-of-stock dishes are
            // taken out.
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(getListOrderDish(), listGroupDish);
            getListDishPresenter().setDraftListDish(draftDishes);
            getListDishPresenter().showListGroupDish(groupDishes);
            getListDishPresenter().showItemRelated(deliveryId, isFromRestaurant);
        }
        if (UserManager.getInstance().isLoggedIn()) {
            // Only logged-in users get a draft. duplicateOrder forces a single draft. Otherwise a
            // group draft is requested when none is held, and its callback falls back to a single
            // draft if the server has no group.
            if (duplicateOrder) {
                menuInteractor.createDraftOrderSingle(deliveryId, isFromRestaurant, false);
            } else {
                if (!checkObjectNotNull(groupOrder)) {
                    menuInteractor.createDraftGroupOrder(deliveryId, null, isFromRestaurant, false);
                } else {
                    showOrderCodeAndHostInfo(groupOrder);
                }
            }
        }
        // The alert checks and the incoming-order check start only after the menu is drawn.
        // onGlobalDeliverySystemAlert or onNotGlobalDeliverySystemAlert answers the first.
        menuDeliveryInteractor.getGlobalDeliverySystemAlert(resDeliveryInfo);
        menuInteractor.getOrderComing(deliveryId, isFromRestaurant);
        appBarLayout.setExpanded(true);
    }

    @Override
    public void onSetListOrderSuccess(GroupOrder newOrder) {
        // Ignored when no group is held. Otherwise fees, VAT, payment, card and note carry over
        // from the previous group before the confirm screen opens with it.
        if (checkObjectNotNull(groupOrder)) {
            newOrder.setDeliveryFees(groupOrder.getDeliveryFees());
            newOrder.setDiscountsFees(groupOrder.getDiscountsFees());
            newOrder.setVat(groupOrder.getVat());
            newOrder.setPaidOption(groupOrder.getPaidOption());
            newOrder.setCyberCard(groupOrder.getCyberCard());
            newOrder.setNote(groupOrder.getNote());
            this.groupOrder = newOrder;

            ManagerListItemInvalidTimeOrder.getInstance().addAll(listDishSelected);
            if (checkObjectNotNull(resDelivery)) {
                resDelivery.setDeliveryId(deliveryId);
            }
            calculateUser();
            showQuantityAndCost(getTotalQuantity(), totalUser);
            DNFoodyAction.openConfirmSubmitGroupOrder(getActivity(), resDelivery, resDeliveryInfo, groupOrder, menuInfoResView.isPickUp());
        }
    }

    @Override
    public void onGlobalDeliverySystemAlert(DeliveryAlert deliveryAlert) {
        // A closed alert marks the city or place closed, is stored for onConfigBusy and starts its
        // countdown. A dialog opens for every alert type.
        if (deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.closed)) {
            setConfigCityOrPlaceClose(true);
            this.deliveryAlert = deliveryAlert;
            countDownTimeDeliveryAlert(deliveryAlert);
            showingDeliveryAlertClose = true;
        }
        DeliveryAlertDialog deliveryAlertDialog = DeliveryAlertDialog.newInstanceCityBusyConfig(deliveryAlert);
        deliveryAlertDialog.show(getActivity().getSupportFragmentManager(), "DeliveryAlertDialog");
        showingGlobalDeliveryAlert = true;
    }

    @Override
    public void onRefreshResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo) {
        // Only the stored info is updated here; redrawing is left to the host activity through its
        // listener.
        this.resDeliveryInfo = resDeliveryInfo;
        resDelivery = resDeliveryInfo.getResDelivery();
        if (checkObjectNotNull(onRefreshResDeliveryInfoListener)) {
            onRefreshResDeliveryInfoListener.onRefreshResDeliveryInfo(resDeliveryInfo);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        focusGroupDish(tab.getPosition());
    }

    @Override
    public void onFirstTimesUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost) {
        // Each dish-list callback below funnels into changeInfoOrder; the add paths also play the
        // fly-to-cart animation.
        changeInfoOrder(orderDishes, totalQuantity, totalCost);
    }

    @Override
    public void onUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost) {
        changeInfoOrder(orderDishes, totalQuantity, totalCost);
    }

    @Override
    public void onMinusOrderDish(View view, OrderDish dish, ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost, int quantity) {
        changeInfoOrder(orderDishes, totalQuantity, totalCost);
    }

    @Override
    public void onAddOrderDish(View view, OrderDish dish, ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost, int quantity) {
        changeInfoOrder(orderDishes, totalQuantity, totalCost);
        // Animates from the tapped view to the cart icon, using quantity for the animation.
        UIUtil.animationAddOrderDish(getActivity(), relRootView, view, getMenuCastView().getIconCast(), quantity);
    }

    @Override
    public void onChangeOrderDish(View view, ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost, int quantity, boolean isAdd) {
        changeInfoOrder(orderDishes, totalQuantity, totalCost);
        if (isAdd) {
            UIUtil.animationAddOrderDish(getActivity(), relRootView, view, getMenuCastView().getIconCast(), quantity);
        }
    }

    @Override
    public void onConfigBusy() {
        // Works only once a closed alert has been stored. While wait time remains, the alert
        // dialog is shown again. After the countdown reaches zero, OK reopens the menu for the
        // same restaurant and finishes this activity.
        if (deliveryAlert != null) {
            if (deliveryAlert.getWaitTime() > 0) {
                showDeliveryAlert(deliveryAlert);
            } else {
                AlertDialogUtils.showAlert(getActivity(), deliveryAlert.getMsg(),
                        FUtils.getString(R.string.L_ACTION_OK),
                        (dialog, which) -> {
                            dialog.dismiss();
                            DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
                            getActivity().finish();
                        });
            }
        }
    }

    @Override
    public void onClickCast() {
        // In group mode an unsaved selection is first sent to the group, and onUpdateSuccess then
        // opens the host cart. With nothing unsaved, the host cart opens only if the group holds
        // any dishes. In single mode the selection is passed to the order screen together with
        // totalPrice.
        if (menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder)) {
            if (!ValidUtil.isListEmpty(listDishSelected)) {
                menuInteractor.updateListOrderDish(groupOrder.getId(), listDishSelected);
            } else {
                if (!ValidUtil.isListEmpty(groupOrder.getAllListOrderDish())) {
                    DNFoodyAction.openShoppingCartHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery);
                }
            }
        } else {
            if (!ValidUtil.isListEmpty(listDishSelected)) {
                DNFoodyAction.openGroupMenuDelivery(getActivity(), resDeliveryInfo, order, resDelivery, listDishSelected, totalPrice);
            }
        }
    }

    @Override
    public void onClickReset() {
        // The && operators bind tighter than ||, so this reads: in group mode with a group held,
        // or in single mode with an order held.
        if (menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder) || !menuInteractor.isGroupOrder() && checkObjectNotNull(order)) {
            AlertDialogUtils.showAlert(getActivity(),
                    FUtils.getString(R.string.dn_txt_reset_cart),
                    FUtils.getString(R.string.txt_confirm_reset_order),
                    FUtils.getString(R.string.L_ACTION_NO), FUtils.getString(R.string.dn_txt_reset), (dialogInterface, which) -> dialogInterface.dismiss(),
                    (dialogInterface, which) -> {
                        resetAllOrder();
                        dialogInterface.dismiss();
                    });
        }
    }

    @Override
    public void onClickContinue() {
        submitDish();
    }

    private void submitDish() {
        // A group checks the minimum order value first. An unsaved selection is saved, and
        // onSetListOrderSuccess(GroupOrder) opens the confirm screen; otherwise the confirm screen
        // opens directly. Single mode always saves the list, even when it is empty.
        if (menuInteractor.isGroupOrder()) {
            if (checkObjectNotNull(groupOrder) && validate()) {
                if (!ValidUtil.isListEmpty(listDishSelected)) {
                    menuInteractor.setListOrderDish(groupOrder.getId(), listDishSelected, true);
                } else {
                    if (checkObjectNotNull(resDelivery)) {
                        resDelivery.setDeliveryId(deliveryId);
                    }
                    DNFoodyAction.openConfirmSubmitGroupOrder(getActivity(), resDelivery, resDeliveryInfo, groupOrder, menuInfoResView.isPickUp());
                }
            }
        } else {
            if (checkObjectNotNull(order) && validate()) {
                menuInteractor.setListOrderDish(order.getOrderId(), listDishSelected, true);
            }
        }
    }

    @Override
    public void onRemoveUserSuccess(GroupOrder groupOrder) {
        if (groupOrder != null) {
            // After a member is removed from the confirm flow, the confirm screen opens again with
            // the updated group.
            this.groupOrder = groupOrder;
            DNFoodyAction.openConfirmSubmitGroupOrder(getActivity(), resDelivery, resDeliveryInfo, groupOrder, menuInfoResView.isPickUp());
        }
    }

    @Override
    public void onHeaderScrollTop(int position) {
        if (checkObjectNotNull(menuTabGroupDishView)) {
            // Selects the tab matching the group header that scrolled to the top, keeping the tabs
            // in step with list scrolling.
            menuTabGroupDishView.performClickTab(position);
        }
    }

    @Override
    public void onGetDeliveryIdSuccess() {
        if (UserManager.getInstance().isLoggedIn()) {
            userDeliveryId = UserManager.getInstance().getLoginUser().getUserDeliveryId();
        }
    }

    @Override
    public void onRefreshOrderSuccess(GroupOrder groupOrder) {
        // The spinner stops whatever the result. removeDishesOutOfStock edits listDishSelected in
        // place, so out-of-stock picks disappear from the selection as well.
        menuInteractor.setGroupOrder(true);
        swipeRefresh.setRefreshing(false);
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(listDishSelected, listGroupDish);
            getListDishPresenter().setDraftListDish(draftDishes);
            getListDishPresenter().showListGroupDish(listGroupDish);
        }
    }

    @Override
    public void onCreateNewDraftGroupOrderFailed() {
        String title = FUtils.getString(R.string.dn_txt_notice);
        String msg = FUtils.getString(R.string.dn_msg_notice_can_not_create_group_order);
        String close = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
        AlertDialogUtils.showAlert(getActivity(), title, msg, close);
    }

    protected void getResInfo() {
        if (resDelivery != null) {
            // Recomputes deliveryId with the same rule as the constructor before fetching info
            // through the group interactor.
            deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        }
        menuGroupOrderInteractor.getResDeliveryInfo(deliveryId, isFromRestaurant);
    }

    public void handleBackPressed() {
        // Nothing is saved while a closed alert is showing. If the user emptied the selection but
        // the stored order still has dishes, the server order is reset. Otherwise any change made
        // on this screen is auto-saved.
        if (!showingDeliveryAlertClose) {
            if (ValidUtil.isListEmpty(listDishSelected) && !ValidUtil.isListEmpty(getListOrderDish())) {
                menuInteractor.resetOrderNoCheckActivityTask(getOrderId());
            } else if (hasChangeMenu) {
                menuInteractor.autoSaveListOrder(getOrderId(), order, listDishSelected, null);
            }
        }
    }

    /**
     * Returns true only when a dialog was shown, which needs both an alert and its type. A closed
     * alert marks the place closed only if no alert was stored before, then replaces the stored
     * one and restarts its countdown.
     */
    private boolean showDeliveryAlert(DeliveryAlert deliveryAlert) {
        if (checkObjectNotNull(deliveryAlert)) {
            DeliveryAlert.DeliveryAlertType deliveryAlertType = deliveryAlert.getType();
            if (checkObjectNotNull(deliveryAlertType)) {
                if (deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.closed)) {
                    if (this.deliveryAlert == null) {
                        setConfigCityOrPlaceClose(true);
                    }
                    this.deliveryAlert = deliveryAlert;
                    countDownTimeDeliveryAlert(deliveryAlert);
                    showingDeliveryAlertClose = true;
                }
                DeliveryAlertDialog deliveryAlertDialog = DeliveryAlertDialog.newInstance(deliveryAlert, deliveryId, isFromRestaurant);
                // When the dialog asks for related places, that list opens and the alert dialog is
                // dismissed.
                deliveryAlertDialog.setOnDeliveryAlertDialogListener((id, fromRes) -> {
                    showDialogRelatedPlaces(id, fromRes);
                    deliveryAlertDialog.dismiss();
                });
                deliveryAlertDialog.show(getActivity().getSupportFragmentManager(), "DeliveryAlertDialog");
                return true;
            }
        }
        return false;
    }

    private void countDownTimeDeliveryAlert(DeliveryAlert deliveryAlert) {
        int waitTime = 0;
        if (checkObjectNotNull(deliveryAlert)) {
            waitTime = deliveryAlert.getWaitTimeMilliSeconds();
        }
        if (waitTime > 0) {
            // Ticks once per second and writes the remaining whole seconds back into the alert;
            // onFinish sets it to 0. For a 90000 ms wait the first tick writes about 90.
            // onConfigBusy reads this value to choose between re-showing the alert and leaving the
            // screen.
            new CountDownTimer(waitTime, 1000) {
                @Override
                public void onTick(long l) {
                    deliveryAlert.setWaitTime((int) l / 1000);

                }

                @Override
                public void onFinish() {
                    deliveryAlert.setWaitTime(0);
                }
            }.start();
        }
    }

    private void showDialogRelatedPlaces(String resId, boolean isFromRestaurant) {
        ListRelatedPlacesDialog listRelatedPlacesDialog = ListRelatedPlacesDialog.newInstance(resId, isFromRestaurant);
        // Picking a related place opens its menu; this screen stays open.
        listRelatedPlacesDialog.setOnClickItemRelatedListener(resDelivery -> DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery));
        listRelatedPlacesDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ListRelatedPlacesDialog");

    }

    /**
     * Stores the flag and forwards it to the list presenter when there is one. The cart bar is
     * hidden for any argument, false included.
     */
    protected void setConfigCityOrPlaceClose(boolean setConfigCityOrPlaceClose) {
        configCityOrPlaceClose = setConfigCityOrPlaceClose;
        if (checkObjectNotNull(getListDishPresenter())) {
            getListDishPresenter().setConfigCityOrPlaceClose(setConfigCityOrPlaceClose);
        }
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().showLayoutCast(false);
        }
    }

    /**
     * Three checks run in order, and the first that applies shows its dialog and returns true. In
     * each dialog one button only dismisses and the other finishes the activity. Returns false
     * when ordering is possible now.
     */
    private boolean showDialogWarningOperating() {
        DeliveryWeekday deliveryWeekday = resDeliveryInfo.getDeliveryWeekdayValid();
        SelectTime selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, menuInfoResView != null && menuInfoResView.isPickUp());
        Calendar dateValidOrder = selectTime.getCloneCalendar();
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(resDeliveryInfo.getCityId());
        Calendar startTimeService = null, endTimeService = null;
        if (deliveryService != null) {
            startTimeService = deliveryService.getServiceStartTimeHHmm();
            endTimeService = deliveryService.getServiceEndTimeHHmm();
        }
        // If the first valid order time is 7 or more days away, the place counts as closed: add
        // and minus buttons are hidden and the cart bar goes away.
        if (CalendarUtil.getIntervalDay(Calendar.getInstance(), dateValidOrder) >= 7) {
            String title = UIUtil.boldText(FUtils.getString(R.string.msg_place_closed_at_the_moment));
            String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
            String txtNegativeBtn = FUtils.getString(R.string.txt_find_other_place);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, null, txtPositiveBtn, txtNegativeBtn,
                    (dialogInterface, which) -> dialogInterface.dismiss(), (dialogInterface, which) -> getActivity().finish(), 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            showAllBtnMinusAddDish();
            return true;
        } else if ((startTimeService != null
                && startTimeService.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
                || (endTimeService != null
                && endTimeService.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())) {
            // The city's service window is formatted as start - end. A missing start is formatted
            // from 0, and a missing end leaves only the start.
            String strServiceTimeAvailable = DateUtils.formatLongTime(
                    startTimeService != null ? startTimeService.getTimeInMillis() : 0, "HH:mm");
            if (endTimeService != null) {
                strServiceTimeAvailable = strServiceTimeAvailable + " - " +
                        DateUtils.formatLongTime(endTimeService.getTimeInMillis(), "HH:mm");
            }
            String strStartTimeAvailable = DateUtils.formatLongTime(selectTime.getCloneCalendar().getTimeInMillis(),
                    "[dd MMM] [HH:mm]");
            String title = UIUtil.boldText(FUtils.getString(R.string.dn_txt_were_are_close));
            String msg = FUtils.getString(R.string.dn_msg_were_are_close, strServiceTimeAvailable);
            String txtPositiveBtn = FUtils.getString(R.string.dn_txt_pre_order_from, strStartTimeAvailable);
            String txtNegativeBtn = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, msg, txtPositiveBtn, txtNegativeBtn,
                    (dialogInterface, which) -> dialogInterface.dismiss(), (dialogInterface, which) -> getActivity().finish(), 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            return true;
        } else if (!resDeliveryInfo.isStartTimeValidOrder()) {
            String strDayOfWeek = CalendarUtil.formatDayOfWeek(dateValidOrder);
            if (CalendarUtil.isToDay(dateValidOrder)) {
                strDayOfWeek = FUtils.getString(R.string.dn_txt_today).toLowerCase();
            } else if (CalendarUtil.isTomorrow(dateValidOrder)) {
                strDayOfWeek = FUtils.getString(R.string.dn_txt_tomorrow).toLowerCase();
            }
            String strTimeAvailable = strDayOfWeek + " " +
                    DateUtils.formatLongTime(dateValidOrder.getTimeInMillis(), "HH:mm");

            // The pre-order start is rounded up to the next multiple of five minutes, for example
            // 10:13 becomes 10:15.
            int minusTimePlus = numberMinutePlusToRoundUp(selectTime.getCloneCalendar().get(Calendar.MINUTE));
            Calendar calTimeStart = selectTime.getCloneCalendar();
            calTimeStart.add(Calendar.MINUTE, minusTimePlus);
            String strStartTimeAvailable = DateUtils.formatLongTime(calTimeStart.getTimeInMillis(), "[dd MMM] [HH:mm]");

            String title = UIUtil.boldText(FUtils.getString(R.string.dn_txt_not_open_yet));
            String msg = String.format(FUtils.getString(R.string.dn_msg_warning_time_invalid_to_order), strTimeAvailable);
            String txtPositiveBtn = FUtils.getString(R.string.dn_txt_pre_order_for, strStartTimeAvailable);
            String txtNegativeBtn = FUtils.getString(R.string.txt_find_other_res);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, msg, txtPositiveBtn, txtNegativeBtn,
                    (dialogInterface, which) -> dialogInterface.dismiss(), (dialogInterface, which) -> getActivity().finish(), 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            if (checkObjectNotNull(listDishPresenter)) {
                // Marks the list as a day off so dishes can't be ordered for now.
                listDishPresenter.setDayOff(true);
            }
            return true;
        }
        return false;
    }

    private int numberMinutePlusToRoundUp(int minute) {
        // Minutes to add to reach a multiple of five: 13 gives 2, 15 gives 0, 59 gives 1, and
        // Calendar.add then rolls the hour. For minutes 0 to 59 the abs never changes the result.
        return minute % 5 == 0 ? 0 : Math.abs(5 - minute % 5);
    }

    protected void initMenuCastView() {
        menuCastView = new MenuCastView(getActivity(), getViewRoot());
    }

    protected MenuCastView getMenuCastView() {
        return menuCastView;
    }

    protected void initListDishPresenter() {
        // Hands over this presenter's hashCode, matching what onFoodyEvent tests on login request
        // events. The anonymous subclass binds the list to rv_list_dish, the same RecyclerView the
        // push-down presenter uses.
        listDishPresenter = new ListGroupOrderDishPresenter(getActivity(), getViewRoot(), hashCode(), this) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.rv_list_dish);
            }
        };
    }

    protected ListGroupOrderDishPresenter getListDishPresenter() {
        return listDishPresenter;
    }

    protected void showBtnResetAllContinue(boolean show) {
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().showBtnResetAllContinue(show);
        }
    }

    private void focusGroupDish(int position) {
        appBarLayout.setExpanded(false);
        // Tab positions 0 and 1 both map to the first group, and position n above 0 maps to group
        // n-1; for example tab 3 focuses listGroupDish index 2. The app bar collapses first so the
        // focused group stays visible.
        int i = position > 0 ? position - 1 : position;
        GroupDish groupDish = listGroupDish.get(i);
        if (checkObjectNotNull(groupDish)) {
            getListDishPresenter().focusGroupDish(groupDish);
        }
    }

    private void showPusDownService() {
        // Reuses rv_list_dish for the service list and hides the cart bar, since no dishes are
        // ordered from this view.
        pushDownServicePresenter = new PushDownServicePresenter(getActivity(), getViewRoot(), deliveryId, isFromRestaurant) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.rv_list_dish);
            }
        };
        pushDownServicePresenter.createView();
        disableAppBarLayout();
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().showLayoutCast(false);
        }
        if (checkObjectNotNull(pushDownServicePresenter)) {
            pushDownServicePresenter.initData();
        }
    }

    protected void showLoading() {
        loadingDataStateView.showLoadingView();
    }

    private void resetAllOrder() {
        // The server reset runs only when the current mode's order actually holds items. Otherwise
        // the local state is reset at once through onResetOrderSuccess.
        String orderId = "";
        boolean existOrder = false;
        if (menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder) && !ValidUtil.isListEmpty(groupOrder.getAllListOrderDish())) {
            existOrder = true;
            orderId = groupOrder.getId();
        } else if (!menuInteractor.isGroupOrder() && checkObjectNotNull(order) && !ValidUtil.isListEmpty(order.getOrderItems())) {
            existOrder = true;
            orderId = order.getOrderId();
        }
        if (existOrder) {
            menuInteractor.resetAllGroupOrderTask(orderId, true);
        } else {
            onResetOrderSuccess();
        }
    }

    /**
     * Like resetAllOrder, but in group mode it checks for user orders rather than dishes and calls
     * resetOrderTask instead.
     */
    protected void resetOrder() {
        String orderId = "";
        if (menuInteractor.isGroupOrder()) {
            orderId = groupOrder.getId();
        } else {
            orderId = order.getOrderId();
        }
        if (menuInteractor.isGroupOrder() && !ValidUtil.isListEmpty(groupOrder.getAllUserOrder())
                || !menuInteractor.isGroupOrder() && !ValidUtil.isListEmpty(order.getOrderItems())) {
            menuInteractor.resetOrderTask(orderId, true);
        } else {
            onResetOrderSuccess();
        }
    }

    public boolean checkObjectNotNull(Object o) {
        return o != null;
    }

    protected void showQuantityAndCost(int totalQuantity, int totalUser) {
        // The quantity comes from getTotalQuantity, not the totalQuantity argument; only totalUser
        // is passed through. Example: member dishes worth 150000 with 3 items plus the user's 2
        // picks at 60000 show 5 items and 210000. The reset and continue buttons appear only when
        // the quantity is above zero.
        int quantity = getTotalQuantity();
        showBtnResetAllContinue(quantity > 0);
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView()
                    .setShowQuantityAndCost(
                            quantity,
                            (getTotalPriceOfAllUser() + totalPrice),
                            totalUser,
                            menuInteractor.isGroupOrder());
        }
    }

    @SuppressLint("SetTextI18n")
    protected void showOrderCodeAndHostInfo(GroupOrder groupOrder) {
        if (checkObjectNotNull(groupOrder)) {
            // The group code is bolded through Html.fromHtml and the host name is colored black.
            // With no group, the prompt to create one returns and the creator line is emptied,
            // though its visibility is left unchanged.
            txtCreateGroupOrder.setText(Html.fromHtml(
                    FUtils.getString(R.string.dn_txt_group_type) + " [<b>" + groupOrder.getCode() + "</b>]"));
            txtCreateBy.setVisibility(View.VISIBLE);
            String s = groupOrder.getHost() != null ? groupOrder.getHost().getName() : "";
            txtCreateBy.setText(Html.fromHtml(UIUtil.setTextColor(s, "black")));

        } else {
            txtCreateGroupOrder.setText(FUtils.getString(R.string.dn_txt_create_new_order_group));
            txtCreateBy.setText("");
        }
    }

    protected ArrayList<OrderDish> removeDishesOutOfStock(ArrayList<OrderDish> orderDishes, ArrayList<GroupDish> groupDishes) {
        // Filters the given list in place, matching dishes by id against the menu's out-of-stock
        // dishes, and returns that same list. For example, a draft [A, B] where the menu marks B
        // out of stock becomes [A]. A null or empty argument is returned unchanged.
        if (!ValidUtil.isListEmpty(orderDishes) && !ValidUtil.isListEmpty(groupDishes)) {
            Iterator<OrderDish> orderDishIterator = orderDishes.iterator();
            while (orderDishIterator.hasNext()) {
                OrderDish orderDish = orderDishIterator.next();
                groupLoop:
                for (GroupDish groupDish : groupDishes) {
                    for (OrderDish dish : groupDish.getOrderDishes()) {
                        if (orderDish.getId().equals(dish.getId()) && dish.isOutOfStock()) {
                            orderDishIterator.remove();
                            // This break leaves both the dish loop and the group loop, so the
                            // entry is removed once and iteration moves to the next entry.
                            break groupLoop;
                        }
                    }
                }
            }
        }
        return orderDishes;
    }

    protected void calculateUser() {
        // Having any groupOrder turns group mode on as a side effect. Example: a group of 3 user
        // orders plus a current user who has picks but is not yet among them gives 4.
        if (checkObjectNotNull(groupOrder)) {
            menuInteractor.setGroupOrder(true);
            totalUser = groupOrder.getAllUserOrder().size();
            if (!ValidUtil.isListEmpty(listDishSelected)) {
                if (!Stream.of(groupOrder.getAllUserOrder()).anyMatch(value -> value.getId().equalsIgnoreCase(userDeliveryId))) {
                    totalUser++;
                }
            }
        }
    }

    protected void resetListDishSelected() {
        if (checkObjectNotNull(getListDishPresenter())) {
            getListDishPresenter().resetListDishSelected();
        }
    }

    protected void editGroupOrderFromEvent(GroupOrder groupOrder) {
        if (checkObjectNotNull(groupOrder) && checkObjectNotNull(getListDishPresenter())) {
            // Clears saved dish options before this user's dishes are reloaded from the edited
            // group. If the user has none left, the selection, price and counts are reset as well.
            getListDishPresenter().resetManagerListOrderDishOption();
            ArrayList<OrderDish> orderDishes = groupOrder.getListOrderDishesByUser(userDeliveryId);
            getListDishPresenter().loadDraftDishesWhenEditOrder(listGroupDish, orderDishes);
            if (ValidUtil.isListEmpty(orderDishes)) {
                resetListDishSelected();
                totalPrice = 0;
                listDishSelected.clear();
                calculateUser();
                showQuantityAndCost(getTotalQuantity(), totalUser);
            }
        }
    }

    protected void openConfirmSubmitOrder(ResDelivery resDelivery) {
        DNFoodyAction.openConfirmSubmitOrder(getActivity(), resDelivery, resDeliveryInfo, order, menuInfoResView.isPickUp());
    }

    protected void trackCheckOutMenu(String resName) {
        // Sends the checkout event with the restaurant name to analytics and to the AppsFlyer
        // tracker.
        ApplicationConfigs.getInstance().getBaseApplication()
                .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "Checkout_Menu", resName, false);
        Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
        appsFlyerTrackerValue.put("res_name", resName);
        AppsFlyerTracker.trackEvent("af_checkout_menu", appsFlyerTrackerValue);
    }

    private void changeInfoOrder(ArrayList<OrderDish> orderDishes, int totalQuantity, float totalCost) {
        // Every dish change passes through here. listDishSelected must be set before
        // calculateUser, which reads it, and totalPrice before showQuantityAndCost, which adds it
        // in.
        hasChangeMenu = true;
        isChangeDraft = true;
        listDishSelected = orderDishes;
        calculateUser();
        totalPrice = totalCost;
        showQuantityAndCost(totalQuantity, totalUser);
    }

    private void showAllBtnMinusAddDish() {
        if (checkObjectNotNull(getListDishPresenter())) {
            // Passes false to the list presenter's button switch and hides the cart bar, so
            // nothing can be added from the menu.
            getListDishPresenter().showAllBtnMinusAddDish(false);
        }
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().showLayoutCast(false);
        }
    }

    private void showPhotoVideoView(ResDelivery resDelivery) {
        if (checkObjectNotNull(photoVideoViewPresenter) && checkObjectNotNull(resDelivery)) {
            VideoExtend video = resDelivery.getVideo();

            // A YouTube video is shown when present; otherwise the restaurant photo. A tap only
            // records an analytics event.
            if (checkObjectNotNull(video) && video.isYoutube()) {
                photoVideoViewPresenter.showVideo(video);
            } else {
                photoVideoViewPresenter.showPhoto(resDelivery.getPhoto());
            }
            photoVideoViewPresenter.setOnClickListener(v -> {
                // Track Play Video
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "PlayVideo", resDelivery.getName(), false);
            });
        }
    }

    private void disableAppBarLayout() {
        // Collapses the header, swaps in a disabled behavior and sets its height to zero, so it
        // cannot be dragged back for push-down restaurants.
        appBarLayout.setExpanded(false, true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        DisableAppBarLayoutBehavior disableAppBarLayoutBehavior = new DisableAppBarLayoutBehavior();
        layoutParams.setBehavior(disableAppBarLayoutBehavior);
        disableAppBarLayoutBehavior.setEnabled(false);
        layoutParams.height = 0;
        appBarLayout.setLayoutParams(layoutParams);
        appBarLayout.setActivated(false);
    }

    private boolean validate() {
        // Returns false without a dialog when restaurant info has not loaded. For type 2
        // restaurants the combined total must reach the minimum: with a minimum of 50000 and a
        // total of 35000, a dialog shows both amounts and false is returned.
        if (resDeliveryInfo == null) {
            return false;
        }
        float totalOrderPrice = (getTotalPriceOfAllUser() + totalPrice);
        Cost minValue = resDeliveryInfo.getMinValue();
        if (resDeliveryInfo.getType() == 2
                && checkObjectNotNull(minValue)
                && minValue.getCost() > totalOrderPrice) {

            String strTotalPrice = "<b>" + UIUtil.decimalFormatCurrency(totalOrderPrice) + "</b>";
            String msg = String.format(FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue),
                    "<b>" + UIUtil.decimalFormatCurrency(minValue.getCost()) + "</b>", strTotalPrice);
            String txtPositiveBtn = FUtils.getString(R.string.dn_txt_select_more_items);
            String txtNegativeBtn = FUtils.getString(R.string.dn_txt_related_ship_delivery_now);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), null, msg, txtPositiveBtn, txtNegativeBtn,
                    (dialogInterface, which) -> dialogInterface.dismiss(),
                    (dialogInterface, which) -> {
                        DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
                        DNFoodyAction.openBrowPlacesShipByDeliveryNow(getActivity(), rootCategory);
                        dialogInterface.dismiss();
                    }, 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            return false;
        }
        return true;
    }

    @NonNull
    private ArrayList<OrderDish> getAllListOrderDish(ArrayList<UserOrder> listUserOrder) {
        // Flattens member orders into one dish list, skipping null members and members with no
        // dishes.
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        Stream.of(listUserOrder)
                .filter(value-> value != null && !ValidUtil.isListEmpty(value.getOrderDishes()))
                .forEach(userOrderItems -> orderDishes.addAll(userOrderItems.getOrderDishes()));
        return orderDishes;
    }

    private float getTotalPriceOfAllUser() {
        ArrayList<OrderDish> listOrderDish = new ArrayList<>();
        // In group mode, sums cost times quantity over the members' dishes and skips dishes
        // without a cost: 2 × 30000 plus 1 × 45000 gives 105000. Single mode gives 0, leaving
        // totalPrice as the whole price.
        if (menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder)) {
            listOrderDish = getAllListOrderDish(groupOrder.getAllMemberOrder());
        }
        return !ValidUtil.isListEmpty(listOrderDish) ? (float) Stream.of(listOrderDish)
                .filter(value -> value.getOrderCost() != null)
                .map(orderDish -> orderDish.getOrderCost().getCost() * orderDish.getQuantity())
                .flatMapToDouble(value -> DoubleStream.of(value)).sum() : 0;
    }

    private int getMemberTotalQuantity() {
        ArrayList<OrderDish> listOrderDish = new ArrayList<>();
        if (menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder)) {
            listOrderDish = getAllListOrderDish(groupOrder.getAllMemberOrder());
        }

        // Sum of quantities over member dishes; 0 outside group mode.
        return !ValidUtil.isListEmpty(listOrderDish) ? Stream.of(listOrderDish)
                .map(OrderDish::getQuantity)
                .flatMapToInt(IntStream::of).sum() : 0;
    }

    private int getTotalQuantity() {
        // Member quantities plus the user's unsaved picks: members holding 3 items plus picks of 2
        // and 1 gives 6.
        int memberQuantity = getMemberTotalQuantity();
        if (!ValidUtil.isListEmpty(listDishSelected)) {
            memberQuantity += Stream.of(listDishSelected).map(OrderDish::getQuantity)
                    .flatMapToInt(IntStream::of).sum();
        }
        return memberQuantity;
    }

    private void showDialogConfirmLoadDraftOrCreateNewOrder(OrderDish orderDish) {
        // One button clears the order's items and then adds the pending dish. The other zeroes the
        // pending dish's quantity and reloads the existing draft into the list without its
        // out-of-stock dishes.
        QuickDialogs.showAlertTwoBtn(getActivity(), false,
                FUtils.getString(R.string.dn_msg_confirm_load_draft_or_create_new_order),
                FUtils.getString(R.string.dn_txt_new_order),
                FUtils.getString(R.string.dn_txt_load_draft),
                (dialog, which) -> {
                    clearOrderItem();
                    if (checkObjectNotNull(getListDishPresenter())) {
                        if (orderDish.hasOptions()) {
                            getListDishPresenter().onAddDish(null, orderDish, orderDish.getQuantity());
                        } else {
                            getListDishPresenter().updateItemDish(orderDish);
                        }
                    }
                },
                (dialog, which) -> {
                    if (checkObjectNotNull(getListDishPresenter())) {
                        if (!ValidUtil.isListEmpty(getListOrderDish())) {
                            orderDish.setQuantity(0);
                            if (checkObjectNotNull(getListDishPresenter())) {
                                getListDishPresenter().updateItemDish(orderDish);
                                ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(getListOrderDish(), listGroupDish);
                                getListDishPresenter().firstLoadDraftDishes(listGroupDish, draftDishes);
                            }
                        }
                    }
                });
    }

    private void editNoteOrderDish(OrderDish orderDish) {
        // Copies the note only onto the first selected dish with the same id; later dishes with
        // that id keep their note.
        if (checkObjectNotNull(orderDish) && !ValidUtil.isListEmpty(listDishSelected)) {
            for (int i = 0, listDishSelectedSize = listDishSelected.size(); i < listDishSelectedSize; i++) {
                OrderDish dish = listDishSelected.get(i);
                if (dish.getId().equals(orderDish.getId())) {
                    listDishSelected.get(i).setNote(orderDish.getNote());
                    break;
                }
            }
        }
    }

    private void editOrderFromEvent(Order order) {
        // Single-mode edit: clears saved options and reloads the order's dishes against the
        // current menu groups.
        if (checkObjectNotNull(order) && checkObjectNotNull(listDishPresenter)) {
            listDishPresenter.resetManagerListOrderDishOption();
            listDishPresenter.loadDraftDishesWhenEditOrder(listGroupDish, order.getOrderDishes());
        }
    }

    private void showContentMenu() {
        loadingDataStateView.hidden();
    }

    private void getPaymentSetting() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // Fetches payment settings only for a logged-in user who has none stored yet.
        if (loginUser != null && loginUser.isLoggedIn() && (loginUser.getPaymentSettings() == null || loginUser.getPaymentSettings().size() == 0)) {
            new GetPaymentSettingTask(getActivity(), null).executeTaskMultiMode();
        }
    }

    private boolean checkAndSwitchGroupOrder() {
        // In single mode this requests a new group draft and returns false, so callers skip their
        // dialog and the creation callback handles what happens next.
        if (!menuInteractor.isGroupOrder()) {
            menuInteractor.createNewDraftGroupOrder(deliveryId, false);
            return false;
        }
        return true;
    }

    private String getOrderId() {
        // Uses the group id in group mode when a group is held, otherwise the single order's id,
        // and an empty string when neither exists.
        return menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder) ?
                groupOrder.getId() : checkObjectNotNull(order) ? order.getOrderId() : "";
    }

    private ArrayList<OrderDish> getListOrderDish() {
        // Gives this user's dishes from the group in group mode, the single order's dishes
        // otherwise, or a new empty list when neither order exists.
        return menuInteractor.isGroupOrder() && checkObjectNotNull(groupOrder) ?
                groupOrder.getListOrderDishesByUser(userDeliveryId) :
                checkObjectNotNull(order) ? order.getOrderDishes() : new ArrayList<>();
    }

    private void clearOrderItem() {
        // Clears the item lists held by both orders in place; the server copies are not touched.
        if (checkObjectNotNull(groupOrder) && !ValidUtil.isListEmpty(groupOrder.getGroupOrderItems())) {
            groupOrder.getGroupOrderItems().clear();
        }
        if (checkObjectNotNull(order) && !ValidUtil.isListEmpty(order.getOrderItems())) {
            order.getOrderItems().clear();
        }
    }
}
