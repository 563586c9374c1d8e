/*
 * Runs the delivery menu screen by loading the place's delivery info through
 * MenuDeliveryInteractor and then building one of two screens: a push-down service view, or the
 * full menu with a photo/video header, info, service, promotion, group tabs, dish list and cart
 * bar. Results come back through the interactor callbacks and the dish-list listener callbacks,
 * which keep shared state in step: order, listDishSelected, totalPrice, listGroupDish and
 * resDeliveryInfo. Global events, registered in initEvents and unregistered in destroy, handle
 * login requests and status, cancelled login, order edits, submit success, cart reset and note
 * edits. Closed, busy or not-yet-open alerts limit ordering through setConfigCityOrPlaceClose or
 * day-off mode. Checkout validates the minimum order, saves the selection to the order and opens
 * the confirm screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.manager.cacherecentview.CacheRecentManager;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.VideoExtend;
import com.pellavio.deliverynow.common.realm.ResDeliveryRealmModel;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.ListRelatedPlacesDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.OrderComingDialog;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.DisableAppBarLayoutBehavior;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.DeliveryAlertDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.EditNoteOrderDishEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.MenuDeliveryLoginRequestEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.listeners.OnRefreshResDeliveryInfoListener;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.HeaderScrollDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ListDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.photovideo.PhotoVideoViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice.PushDownServicePresenter;
import com.pellavio.deliverynow.deliverynow.listeners.OnOrderDishListener;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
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
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The class implements its own view interface and every child listener (tabs, dish list, cart bar,
 * events, pickup mode, header scroll), so the interactor and all child views call back into this
 * one object and share its fields.
 */
@Deprecated
public class MenuDeliveryPresenter extends BaseViewPresenter implements IMenuDeliveryView,
        MenuTabGroupDishView.OnTabGroupDishSelectedListener,
        OnOrderDishListener, MenuCastView.OnClickCastListener, FoodyEventHandler, PickupModeView.PickupModeChangeListener,
        HeaderScrollDecoration.OnHeaderScrollTopListener {

    /**
     * Minutes added to the first valid order time before it is shown in the not-open-yet dialog,
     * so a place whose ordering opens at 10:00 is shown as 10:30.
     */
    protected static final int EST_TIME = 30;

    /**
     * Passed to every interactor call together with isFromRestaurant, which also decides whether
     * the cached recent entry takes its id from the delivery id.
     */
    protected String deliveryId;
    protected boolean isFromRestaurant;
    private CollapsingToolbarLayout collapsingToolbar;
    protected AppBarLayout appBarLayout;
    protected RelativeLayout relRootView;
    protected PhotoVideoViewPresenter photoVideoViewPresenter;
    protected MenuInfoResView menuInfoResView;
    protected MenuInfoServiceView menuInfoServiceView;
    protected MenuPromotionView menuPromotionView;
    protected MenuTabGroupDishView menuTabGroupDishView;
    protected RecyclerView rvListDish;
    protected ListDishPresenter listDishPresenter;
    /**
     * Null until onGetListGroupDishSuccess stores the loaded groups; focusGroupDish and the
     * out-of-stock filter read it.
     */
    protected ArrayList<GroupDish> listGroupDish;
    protected MenuCastView menuCastView;
    protected LoadingDataStateView loadingDataStateView;

    private View icVerifiedMerchant;

    //push-down-service
    protected PushDownServicePresenter pushDownServicePresenter;
    /**
     * Set by both the first load and each refresh; showVerifyMerchant, validate and the alert
     * checks read whichever was stored last.
     */
    protected ResDeliveryInfo resDeliveryInfo;
    /**
     * Copied once on first load; while true, onNotGlobalDeliverySystemAlert shows no place alert
     * or opening-hours warning.
     */
    protected boolean isPushDown;

    /**
     * Only closed-type alerts are stored here; its wait time is counted down by
     * countDownTimeDeliveryAlert and read later by onConfigBusy.
     */
    protected DeliveryAlert deliveryAlert;
    protected boolean showingDeliveryAlert;
    protected boolean showingDialogWarningOperating;
    /**
     * While true, login-triggered draft creation and the back-press save or reset are skipped.
     */
    protected boolean showingDeliveryAlertClose;
    protected boolean showingGlobalDeliveryAlert;

    /**
     * The current draft order, replaced by each create, re-create, edit or set-list result; null
     * until one of these arrives.
     */
    protected Order order;
    /**
     * Last total reported by the dish list; validate compares it with the minimum order, and it is
     * passed to the cart screen.
     */
    protected float totalPrice;

    /**
     * Kept so the flag can be applied again to a dish list that is created after an alert already
     * closed the place.
     */
    protected boolean configCityOrPlaceClose;
    /**
     * Set by any add, minus or change on a dish; on back press it decides whether the selection is
     * auto-saved.
     */
    protected boolean hasChangeMenu;

    protected OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener;
    protected MenuDeliveryInteractor menuDeliveryInteractor;
    /**
     * Replaced, not merged, by every price callback with the list the dish list passes in; null
     * until the first such callback.
     */
    protected ArrayList<OrderDish> listDishSelected;

    protected OnRefreshResDeliveryInfoListener onRefreshResDeliveryInfoListener;
    private View llMenuServiceInfoView;

    /**
     * The constructor only stores its arguments and builds the interactor with this presenter as
     * its view; views are built later through the base class lifecycle.
     */
    public MenuDeliveryPresenter(@NonNull FragmentActivity activity, String deliveryId, boolean isFromRestaurant, OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener) {
        super(activity);
        this.deliveryId = deliveryId;
        this.isFromRestaurant = isFromRestaurant;
        this.dipCallbackListener = dipCallbackListener;
        this.menuDeliveryInteractor = new MenuDeliveryInteractor(getActivity(), this);
        // The activity must implement OnRefreshResDeliveryInfoListener, otherwise this cast throws
        // ClassCastException during construction.
        onRefreshResDeliveryInfoListener = (OnRefreshResDeliveryInfoListener) activity;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Type checks use isInstance, so the nested MenuDeliveryLoginRequestEvent check can only
        // match events that are also ActionLoginRequestEvent instances.
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            // Every login request reloads the delivery info, whether or not it was aimed at this
            // presenter.
            menuDeliveryInteractor.refreshResDeliveryInfo(deliveryId, isFromRestaurant);
            if (MenuDeliveryLoginRequestEvent.class.isInstance(ev)) {
                MenuDeliveryLoginRequestEvent event = (MenuDeliveryLoginRequestEvent) ev;
                String whatLoginToAddItem = ActionLoginRequired.login_to_add_item_dish.name();
                String whatLoginToSubscribeNotify = ActionLoginRequired.login_to_subcribe_notify_for_res.name();
                // Only requests tagged with this presenter's hashCode and one of the two login
                // actions are handled, so other menu presenters ignore them; nothing is created
                // while a closed alert is active.
                if ((event.checkWhatWithHashCodeMenu(whatLoginToAddItem, this.hashCode())
                        || event.checkWhatWithHashCodeMenu(whatLoginToSubscribeNotify, this.hashCode()))
                        && !showingDeliveryAlertClose) {
                    OrderDish orderDish = null;
                    // Data can be null, for example after the subscribe-notify login;
                    // createDraftOrderAndAddDish then takes the path that only loads an existing
                    // draft.
                    if (checkObjectNotNull(event.getData())) {
                        orderDish = (OrderDish) event.getData();
                    }
                    menuDeliveryInteractor.createDraftOrderAndAddDish(deliveryId, isFromRestaurant, true, orderDish);
                    // Payment settings are fetched only when the logged-in user has none yet.
                    getPaymentSetting();
                }
            }
        } else if (CancelLoginEvent.class.isInstance(ev)) {
            // A cancelled login clears the quantities the user picked before the login prompt.
            resetListDishSelected();
        } else if (EditOrderEvent.class.isInstance(ev)) {
            Order order = ((EditOrderEvent) ev).getData();
            if (checkObjectNotNull(order)) {
                this.order = order;
                editOrderFromEvent(order);
            }
        } else if (LoginStatusEvent.class.isInstance(ev)) {
            getPaymentSetting();
            menuDeliveryInteractor.getOrderComing(deliveryId, isFromRestaurant);
        } else if (SubmitOrderSuccessEvent.class.isInstance(ev)) {
            // Both shared singletons are cleared before the local reset, and a new draft is then
            // requested so later edits start from an empty order.
            ManageOrderRequest.getInstance().reset();
            ManagerListItemInvalidTimeOrder.getInstance().reset();
            onResetOrderSuccess();
            menuDeliveryInteractor.reCreateDraftOrder(deliveryId, isFromRestaurant, false);
        } else if (ResetCartEvent.class.isInstance(ev)) {
            // Same effect as confirming the reset dialog in onClickReset, without asking the user.
            resetOrder();
        } else if (EditNoteOrderDishEvent.class.isInstance(ev)) {
            OrderDish orderDish = ((EditNoteOrderDishEvent) ev).getData();
            // Copies the note onto the matching selected dish; a null dish or empty selection is
            // ignored.
            editNoteOrderDish(orderDish);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_menu_delivery;
    }

    @Override
    protected void initUI(View view) {
        // Finds the screen views and builds six child views on the shared root; each one must have
        // createView called before it is used.
        loadingDataStateView = findViewById(R.id.loading_data_state_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
        relRootView = findViewById(R.id.rel_menu_delivery);
        rvListDish = findViewById(R.id.rv_list_dish);
        icVerifiedMerchant = view.findViewById(R.id.ic_verified_merchant);
        llMenuServiceInfoView = view.findViewById(R.id.llMenuServiceInfoView);
        collapsingToolbar = findViewById(view, R.id.collapsing_toolbar);
        photoVideoViewPresenter = new PhotoVideoViewPresenter(getActivity(), getViewRoot());
        menuInfoResView = new MenuInfoResView(getActivity(), getViewRoot());
        menuInfoServiceView = new MenuInfoServiceView(getActivity(), getViewRoot());
        menuPromotionView = new MenuPromotionView(getActivity(), getViewRoot());
        menuTabGroupDishView = new MenuTabGroupDishView(getActivity(), getViewRoot());
        menuCastView = new MenuCastView(getActivity(), getViewRoot());
        photoVideoViewPresenter.createView();
        menuInfoResView.createView();
        menuInfoServiceView.createView();
        menuPromotionView.createView();
        menuTabGroupDishView.createView();
        menuCastView.createView();
        // The cart bar stays hidden until the dish groups arrive in onGetListGroupDishSuccess.
        menuCastView.showLayoutCast(false);
        showBtnResetAllContinue(false);
        // The continue label and the service-info block match the pickup mode in the same way as
        // onPickupModeChanged.
        if (menuInfoResView.isPickUp()) {
            menuCastView.setTextBtnContinue(FUtils.getString(R.string.dn_txt_pickup));
            llMenuServiceInfoView.setVisibility(View.GONE);
        } else {
            menuCastView.setTextBtnContinue(FUtils.getString(R.string.dn_txt_delivery));
            llMenuServiceInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        DefaultEventManager.getInstance().register(this);

        // Pauses the header video once the bar is fully collapsed; for example, with a scroll
        // range of 600 an offset of -600 pauses it.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (checkObjectNotNull(photoVideoViewPresenter)) {
                    photoVideoViewPresenter.pause();
                }
            }
        });
        menuCastView.setOnClickCastListener(this);
        menuInfoResView.setPickupStatusListener(this);
    }

    @Override
    public void initData() {
        // The loading view stays up until onGetResDeliveryInfoSuccess calls showContentMenu.
        showLoading();
        menuDeliveryInteractor.getResDeliveryInfo(deliveryId, isFromRestaurant);
    }

    @Override
    public void resume() {
        if (checkObjectNotNull(photoVideoViewPresenter)) {
            photoVideoViewPresenter.resume();
        }
        // The pickup choice can change on another screen through the shared ManageOrderRequest, so
        // on return the header and labels are brought back in line with it.
        if (ManageOrderRequest.getInstance().getOrderRequest() != null && ManageOrderRequest.getInstance().getOrderRequest().isPickUp != menuInfoResView.isPickUp()) {
            menuInfoResView.setPickupMode(ManageOrderRequest.getInstance().getOrderRequest().isPickUp);
            onPickupModeChanged(ManageOrderRequest.getInstance().getOrderRequest().isPickUp);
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
        DefaultEventManager.getInstance().unregister(this);
        // Both singletons are cleared so the next menu screen does not inherit this screen's order
        // request or item list.
        ManageOrderRequest.getInstance().reset();
        ManagerListItemInvalidTimeOrder.getInstance().reset();
        super.destroy();
    }

    @Override
    public void onPickupModeChanged(boolean isPickup) {
        if (isPickup) {
            menuCastView.setTextBtnContinue(FUtils.getString(R.string.dn_txt_pickup));
            llMenuServiceInfoView.setVisibility(View.GONE);
        } else {
            menuCastView.setTextBtnContinue(FUtils.getString(R.string.dn_txt_delivery));
            llMenuServiceInfoView.setVisibility(View.VISIBLE);
        }
        // The verified badge depends on pickup mode, so it is re-evaluated on every switch.
        showVerifyMerchant();
    }

    private void showVerifyMerchant() {
        // The badge shows only for a delivery-now, contract place in delivery mode, and it is
        // hidden until the info has loaded.
        if (resDeliveryInfo != null
                && resDeliveryInfo.isDeliveryNow()
                && !menuInfoResView.isPickUp()
                && resDeliveryInfo != null
                && resDeliveryInfo.isContract()) {
            icVerifiedMerchant.setVisibility(View.VISIBLE);
        } else {
            icVerifiedMerchant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateDraftOrderSuccess(Order order) {
        // The draft may arrive before or after the groups; this branch only runs once both the
        // list and the groups exist, otherwise onGetListGroupDishSuccess applies the draft.
        this.order = order;
        if (checkObjectNotNull(listDishPresenter) && checkObjectNotNull(listGroupDish)) {
            // Out-of-stock dishes are removed from the order's own list in place before the dish
            // list sees them.
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
            listDishPresenter.setDraftListDish(draftDishes);
            listDishPresenter.showListGroupDish(listGroupDish);
        }
    }

    @Override
    public void onCreateDraftOrderAndAddDish(Order order, OrderDish orderDish) {
        this.order = order;
        // A non-null dish means the user tapped a dish before logging in; an existing draft with
        // dishes triggers a choice between a new order and loading the draft.
        if (checkObjectNotNull(orderDish)) { //user click option dish
            if (!ValidUtil.isListEmpty(order.getOrderDishes())) {
                showDialogConfirmLoadDraftOrCreateNewOrder(orderDish);
            } else if (checkObjectNotNull(listDishPresenter)) {
                // Dishes with options go through onAddDish with their chosen quantity; plain
                // dishes are updated in place.
                if (orderDish.hasOptions()) {
                    listDishPresenter.onAddDish(null, orderDish, orderDish.getQuantity());
                } else {
                    listDishPresenter.updateItemDish(orderDish);
                }
            }
        } else if (checkObjectNotNull(listDishPresenter) && !ValidUtil.isListEmpty(order.getOrderDishes())) { //logged in and available draft order
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
            listDishPresenter.firstLoadDraftDishes(listGroupDish, draftDishes);
        }
    }

    @Override
    public void onReCreateDraftOrderSuccess(Order order) {
        this.order = order;
    }

    @Override
    public void onGetResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo) {
        showContentMenu();

        this.resDeliveryInfo = resDeliveryInfo;
        isPushDown = resDeliveryInfo.isPushDown();
        ResDelivery resDelivery = resDeliveryInfo.getResDelivery();
        if (checkObjectNotNull(dipCallbackListener)) {
            dipCallbackListener.onLoadDataSuccess(resDeliveryInfo);
        }
        // The push-down branch builds only the push-down view: no dish list, no group request and
        // no draft order.
        if (resDeliveryInfo.isPushDown()) {
            showPusDownService();
        } else {
            showVerifyMerchant();
            if (checkObjectNotNull(resDeliveryInfo)) {
                showPhotoVideoView(resDeliveryInfo.getResDelivery());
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

            // The dish list is created here, so the guarded calls to listDishPresenter made before
            // this point do nothing.
            initListDishPresenter();
            listDishPresenter.createView();
            listDishPresenter.setOnOrderDishListener(this);
            if (checkObjectNotNull(listDishPresenter)) {
                listDishPresenter.setResDelivery(resDelivery);
            }
            // Re-applies a close flag that an alert may have set before the dish list existed.
            setConfigCityOrPlaceClose(configCityOrPlaceClose);
            // Groups are requested with the current pickup flag, because the menu loaded depends
            // on it.
            menuDeliveryInteractor.getListGroupDishOfResDelivery(deliveryId, isFromRestaurant, menuInfoResView.isPickUp());

            // Guests get no draft here; one is created after login through the login-request
            // event.
            if (UserManager.getInstance().isLoggedIn()) {
                menuDeliveryInteractor.createDraftOrder(deliveryId, isFromRestaurant, false);
            }
        }
        // The recent-view cache is written on both branches; for a restaurant source the delivery
        // id is set as the id before caching.
        ResDeliveryRealmModel resDeliveryRealmModel;
        if (isFromRestaurant) {
            ResDelivery copyResDelivery = resDelivery;
            copyResDelivery.setId(resDelivery.getDeliveryId());
            resDeliveryRealmModel = new ResDeliveryRealmModel(copyResDelivery);
        } else {
            resDeliveryRealmModel = new ResDeliveryRealmModel(resDelivery);
        }
        CacheRecentManager.getInstance().insertOrUpdate(resDeliveryRealmModel);
    }

    @Override
    public void onGetListGroupDishSuccess(ArrayList<GroupDish> groupDishArrayList) {
        // The cart bar appears only now that the groups are loaded, unless a later alert hides it
        // again.
        menuCastView.showLayoutCast(true);
        listGroupDish = groupDishArrayList;
        if (checkObjectNotNull(menuTabGroupDishView)) {
            menuTabGroupDishView.showTabGroupDish(groupDishArrayList);
            menuTabGroupDishView.setOnTabGroupDishSelectedListener(this);
        }
        if (checkObjectNotNull(listDishPresenter)) {
            // A draft that arrived before the groups is applied here after out-of-stock dishes are
            // removed.
            if (checkObjectNotNull(order)) {
                ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
                listDishPresenter.setDraftListDish(draftDishes);
            }
            listDishPresenter.showListGroupDish(groupDishArrayList);
            listDishPresenter.showItemRelated(deliveryId, isFromRestaurant);
        }

        // Alert and incoming-order checks run only after the menu groups are shown, and the header
        // is expanded again.
        menuDeliveryInteractor.getGlobalDeliverySystemAlert(resDeliveryInfo);
        menuDeliveryInteractor.getOrderComing(deliveryId, isFromRestaurant);
        appBarLayout.setExpanded(true);
    }

    @Override
    public void onResetOrderSuccess() {
        // Clears the local order items, the dish list's quantities, the selection, the cart bar
        // and the stored total, in that order.
        order.getOrderItems().clear();
        resetListDishSelected();
        listDishSelected.clear();
        if (checkObjectNotNull(menuCastView)) {
            menuCastView.setShowQuantityAndCost(0, 0, 0, false);
        }
        showBtnResetAllContinue(false);
        totalPrice = 0;
    }

    @Override
    public void onSetListOrderSuccess(Order order) {
        // Fees, VAT, payment option, card and note are copied from the current local order onto
        // the returned one before it replaces it, so they carry over.
        order.setDeliveryFees(this.order.getDeliveryFees());
        order.setDiscountsFees(this.order.getDiscountsFees());
        order.setVat(this.order.getVat());
        order.setPaidOption(this.order.getPaidOption());
        order.setCyberCard(this.order.getCyberCard());
        order.setNote(this.order.getNote());
        this.order = order;
        // The submitted selection is added to the ManagerListItemInvalidTimeOrder singleton, which
        // submit success and destroy reset.
        ManagerListItemInvalidTimeOrder.getInstance().addAll(listDishSelected);
        ResDelivery resDelivery = null;
        if (checkObjectNotNull(resDeliveryInfo)) {
            resDelivery = resDeliveryInfo.getResDelivery();
        }
        if (checkObjectNotNull(resDelivery)) {
            resDelivery.setDeliveryId(deliveryId);
        }
        // The delivery id is written onto the place before the confirm screen opens.
        openConfirmSubmitOrder(resDelivery);
    }

    @Override
    public void onGlobalDeliverySystemAlert(DeliveryAlert deliveryAlert) {
        // A global closed alert closes ordering, starts the wait-time countdown and blocks login
        // drafts; a dialog is shown for every alert type.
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
    public void onNotGlobalDeliverySystemAlert() {
        // Place alerts are checked only for non-push-down places: the place's own alert first,
        // otherwise the opening-hours warning when ordering has not started yet.
        if (!isPushDown) {
            DeliveryAlert deliveryAlert = null;
            if (checkObjectNotNull(resDeliveryInfo) && checkObjectNotNull(resDeliveryInfo.getResDelivery())) {
                deliveryAlert = resDeliveryInfo.getResDelivery().getDeliveryAlert();
            }
            if (checkObjectNotNull(deliveryAlert)) {
                showingDeliveryAlert = showDeliveryAlert(deliveryAlert);

            } else if (!resDeliveryInfo.isStartTimeValidOrder()) {
                showingDialogWarningOperating = showDialogWarningOperating();
            }
        }
    }

    @Override
    public void onOrderComing(Order order) {
        OrderComingDialog orderComingDialog = OrderComingDialog.newInstance(order);
        // showAllowingStateLoss lets the dialog show even if the activity state has already been
        // saved.
        orderComingDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "OrderComingDialog");
    }

    @Override
    public void onRefreshResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo) {
        // A refresh only stores the new info and forwards it to the activity; the child views are
        // not rebuilt.
        this.resDeliveryInfo = resDeliveryInfo;
        if (checkObjectNotNull(onRefreshResDeliveryInfoListener)) {
            onRefreshResDeliveryInfoListener.onRefreshResDeliveryInfo(resDeliveryInfo);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is mapped to a group in focusGroupDish.
        focusGroupDish(tab.getPosition());
    }

    @Override
    public void onFirstTimesUpdatePriceOrder(ArrayList<OrderDish> orderDishArr, int totalQuantity, float totalCost) {
        // All four price callbacks replace the selection and the total and update the cart bar;
        // the three that follow also set hasChangeMenu, and add or increase also plays the
        // fly-to-cart animation.
        listDishSelected = orderDishArr;
        showQuantityAndCost(totalQuantity, totalCost);
        totalPrice = totalCost;
    }

    @Override
    public void onUpdatePriceOrder(ArrayList<OrderDish> listDish, int quantity, float totalCost) {
        listDishSelected = listDish;
        showQuantityAndCost(quantity, totalCost);
        totalPrice = totalCost;
    }

    @Override
    public void onMinusOrderDish(View view, OrderDish orderDish, ArrayList<OrderDish> listDish, int quantity, float totalCost, int type) {
        hasChangeMenu = true;
        listDishSelected = listDish;
        showQuantityAndCost(quantity, totalCost);
        totalPrice = totalCost;
    }

    @Override
    public void onAddOrderDish(View view, OrderDish orderDish, ArrayList<OrderDish> listDish, int quantity, float totalCost, int type) {
        hasChangeMenu = true;
        listDishSelected = listDish;
        showQuantityAndCost(quantity, totalCost);
        UIUtil.animationAddOrderDish(getActivity(), relRootView, view, menuCastView.getIconCast(), type);
        totalPrice = totalCost;
    }

    @Override
    public void onChangeOrderDish(View view, ArrayList<OrderDish> listDish, int quantity, float totalCost, int type, boolean isIncrease) {
        hasChangeMenu = true;
        listDishSelected = listDish;
        showQuantityAndCost(quantity, totalCost);
        if (isIncrease) {
            UIUtil.animationAddOrderDish(getActivity(), relRootView, view, menuCastView.getIconCast(), type);
        }
        totalPrice = totalCost;
    }

    @Override
    public void onConfigBusy() {
        // Uses the stored closed alert: while its countdown still has time left the alert dialog
        // is shown again; once it reaches zero, OK reopens the delivery menu for the place and
        // finishes this activity.
        if (deliveryAlert != null) {
            if (deliveryAlert.getWaitTime() > 0) {
                showDeliveryAlert(deliveryAlert);
            } else {
                ResDelivery delivery = resDeliveryInfo != null ? resDeliveryInfo.getResDelivery() : null;
                AlertDialogUtils.showAlert(getActivity(), deliveryAlert.getMsg(),
                        FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> {
                            dialog.dismiss();
                            DNFoodyAction.openMenuDeliveryNow(getActivity(), delivery);
                            getActivity().finish();
                        });
            }
        }
    }

    @Override
    public void onClickCast() {
        // Does nothing when no dish is selected; otherwise the current info, order, selection and
        // total go to the group menu screen.
        if (!ValidUtil.isListEmpty(listDishSelected)) {
            ResDelivery delivery = checkObjectNotNull(resDeliveryInfo) ? resDeliveryInfo.getResDelivery() : null;
            DNFoodyAction.openGroupMenuDelivery(getActivity(), resDeliveryInfo, order, delivery, listDishSelected, totalPrice);
        }
    }

    @Override
    public void onClickReset() {
        // The confirm dialog offers No and Reset; only Reset runs resetOrder.
        if (order != null) {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_reset_cart),
                    FUtils.getString(R.string.txt_confirm_reset_order),
                    FUtils.getString(R.string.L_ACTION_NO),
                    FUtils.getString(R.string.dn_txt_reset), (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    }, (dialogInterface, which) -> {
                        resetOrder();
                        dialogInterface.dismiss();
                    });
        }
    }

    @Override
    public void onClickContinue() {
        // Below the minimum order, validate shows its dialog and stops here; otherwise the
        // selection is saved to the order, and the interactor reports back through
        // onSetListOrderSuccess, which opens the confirm screen.
        if (checkObjectNotNull(order) && validate()) {
            menuDeliveryInteractor.setListOrderDish(order.getOrderId(), listDishSelected, true);
            ResDelivery resDelivery = null;
            if (checkObjectNotNull(resDeliveryInfo)) {
                resDelivery = resDeliveryInfo.getResDelivery();
            }
            // The checkout is tracked with a null place name when the info is missing.
            trackCheckOutMenu(checkObjectNotNull(resDelivery) ? resDelivery.getName() : null);
        }
    }

    @Override
    public void onHeaderScrollTop(int position) {
        if (checkObjectNotNull(menuTabGroupDishView)) {
            // Keeps the tab bar in step with the group header that scrolled to the top.
            menuTabGroupDishView.performClickTab(position);
        }
    }

    protected void initListDishPresenter() {
        // The anonymous subclass supplies the shared recycler, and hashCode() tags login requests
        // so onFoodyEvent can tell which are meant for this presenter.
        listDishPresenter = new ListDishPresenter(getActivity(), getViewRoot(), hashCode(), this) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return rvListDish;
            }
        };
    }

    protected void handleBackPressed() {
        if (checkObjectNotNull(order) && !showingDeliveryAlertClose) {
            // If the user removed every dish but the server draft still has dishes, the server
            // order is reset; otherwise the selection is saved only if it changed. Neither happens
            // while a closed alert is active.
            if (ValidUtil.isListEmpty(listDishSelected) && !ValidUtil.isListEmpty(order.getOrderDishes())) {
                menuDeliveryInteractor.resetOrderNoCheckActivityTask(order.getOrderId());
            } else if (hasChangeMenu) {
                menuDeliveryInteractor.autoSaveListOrder(order, listDishSelected);
            }
        }
    }

    protected void openConfirmSubmitOrder(ResDelivery resDelivery) {
        // The confirm screen also receives the current pickup mode.
        DNFoodyAction.openConfirmSubmitOrder(getActivity(), resDelivery, resDeliveryInfo, order, menuInfoResView.isPickUp());
    }

    protected boolean showDeliveryAlert(DeliveryAlert deliveryAlert) {
        if (checkObjectNotNull(deliveryAlert)) {
            DeliveryAlert.DeliveryAlertType deliveryAlertType = deliveryAlert.getType();
            if (checkObjectNotNull(deliveryAlertType)) {
                // A closed alert sets the close flag only when no alert was stored yet, then
                // stores this one and restarts its countdown; alerts of any type then get a
                // dialog.
                if (deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.closed)) {
                    if (this.deliveryAlert == null) {
                        setConfigCityOrPlaceClose(true);
                    }
                    this.deliveryAlert = deliveryAlert;
                    countDownTimeDeliveryAlert(deliveryAlert);
                    showingDeliveryAlertClose = true;
                }
                DeliveryAlertDialog deliveryAlertDialog = DeliveryAlertDialog.newInstance(deliveryAlert, deliveryId, isFromRestaurant);
                // The dialog's listener opens related places for the given id and closes the alert
                // dialog.
                deliveryAlertDialog.setOnDeliveryAlertDialogListener((deliveryId, isFromRestaurant) -> {
                    showDialogRelatedPlaces(deliveryId, isFromRestaurant);
                    deliveryAlertDialog.dismiss();
                });
                deliveryAlertDialog.show(getActivity().getSupportFragmentManager(), "DeliveryAlertDialog");
            }
        }
        // Callers store this result in showingDeliveryAlert.
        return false;
    }

    protected void countDownTimeDeliveryAlert(DeliveryAlert deliveryAlert) {
        int waitTimeMilliSeconds = 0;
        if (checkObjectNotNull(deliveryAlert)) {
            waitTimeMilliSeconds = deliveryAlert.getWaitTimeMilliSeconds();
        }
        // Counts down in one-second ticks; for example, 90000 ms writes a wait time of about 89,
        // then 88 and so on, and 0 at finish, which onConfigBusy reads.
        if (waitTimeMilliSeconds > 0) {
            new CountDownTimer(waitTimeMilliSeconds, 1000) {
                @Override
                public void onTick(long l) {
                    deliveryAlert.setWaitTime((int) (l / 1000));
                }

                @Override
                public void onFinish() {
                    deliveryAlert.setWaitTime(0);
                }
            }.start();
        }
    }

    protected void showDialogRelatedPlaces(String resId, boolean isFromRestaurant) {
        ListRelatedPlacesDialog listRelatedPlacesDialog = ListRelatedPlacesDialog.newInstance(resId, isFromRestaurant);
        listRelatedPlacesDialog.setOnClickItemRelatedListener(delivery -> {
            // Picking a related place opens its delivery menu without finishing this one.
            DNFoodyAction.openMenuDeliveryNow(getActivity(), delivery);
        });
        listRelatedPlacesDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ListRelatedPlacesDialog");
    }

    protected void setConfigCityOrPlaceClose(boolean setConfigCityOrPlaceClose) {
        // Also hides the cart bar when closing; passing false does not show it again.
        configCityOrPlaceClose = setConfigCityOrPlaceClose;
        if (checkObjectNotNull(listDishPresenter)) {
            listDishPresenter.setConfigCityOrPlaceClose(setConfigCityOrPlaceClose);
        }
        if (checkObjectNotNull(menuCastView) && setConfigCityOrPlaceClose) {
            menuCastView.showLayoutCast(false);
        }
    }

    protected boolean showDialogWarningOperating() {
        Calendar dateValidOrder = resDeliveryInfo.getStartDateValidOrder(resDeliveryInfo.getCityId());
        // Ordering that starts seven or more days from now gets a closed dialog and all add/minus
        // buttons and the cart are hidden; for example, 3 days away uses the pre-order branch.
        if (CalendarUtil.getIntervalDay(Calendar.getInstance(), dateValidOrder) >= 7) { //opens a week or more from now
            String title = UIUtil.boldText(FUtils.getString(R.string.msg_place_closed_at_the_moment));
            String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
            String txtNegativeBtn = FUtils.getString(R.string.txt_find_other_place);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, null, txtPositiveBtn, txtNegativeBtn, (dialogInterface, i) -> {
                dialogInterface.dismiss();
            }, (dialogInterface, i) -> {
                // The negative button finishes the activity so the user can look for another
                // place.
                getActivity().finish();
            }, 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            showAllBtnMinusAddDish(false);

        } else {
            // The 30-minute offset is added before the day and time are formatted, so an order
            // start at 10:00 shows as 10:30.
            dateValidOrder.add(Calendar.MINUTE, EST_TIME);
            String strDayOfWeek = CalendarUtil.formatDayOfWeek(dateValidOrder);
            // Today and tomorrow replace the weekday name, both in lower case.
            if (CalendarUtil.isToDay(dateValidOrder)) {
                strDayOfWeek = FUtils.getString(R.string.dn_txt_today).toLowerCase();
            } else if (CalendarUtil.isTomorrow(dateValidOrder)) {
                strDayOfWeek = FUtils.getString(R.string.dn_txt_tomorrow).toLowerCase();
            }
            // The result is the day word plus a 24-hour time, for example tomorrow 10:30, and it
            // is used in both the message and the pre-order button.
            String strTimeAvailable = strDayOfWeek + " " + DateUtils.formatLongTime(dateValidOrder.getTimeInMillis(), "HH:mm");
            String title = UIUtil.boldText(FUtils.getString(R.string.dn_txt_not_open_yet));
            String msg = String.format(FUtils.getString(R.string.dn_msg_warning_time_invalid_to_order), strTimeAvailable);

            String txtPositiveBtn = FUtils.getString(R.string.dn_txt_pre_order_for, strTimeAvailable);
            String txtNegativeBtn = FUtils.getString(R.string.txt_find_other_res);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, msg, txtPositiveBtn, txtNegativeBtn, (dialogInterface, i) -> dialogInterface.dismiss(),
                    (dialogInterface, i) -> {
                        getActivity().finish();
                    }, 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            alertDialog.show();
            // In this branch the buttons stay visible and the dish list is only switched to
            // day-off mode.
            if (checkObjectNotNull(listDishPresenter)) {
                listDishPresenter.setDayOff(true);
            }
        }
        // Both branches show a dialog, so the method returns true either way.
        return true;
    }

    protected void trackCheckOutMenu(String resName) {
        // The checkout is sent to analytics and also to AppsFlyer with the place name under
        // res_name.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                FTrackingConstants.getDeliveryMenuScreenName(), "Checkout_Menu", resName, false);

        Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
        appsFlyerTrackerValue.put("res_name", resName);
        AppsFlyerTracker.trackEvent("af_checkout_menu", appsFlyerTrackerValue);
    }

    protected void showContentMenu() {
        loadingDataStateView.hidden();
    }

    protected void showPusDownService() {
        // The push-down view reuses the menu's recycler, so no dish list is built on this branch.
        pushDownServicePresenter = new PushDownServicePresenter(getActivity(), getViewRoot(), deliveryId, isFromRestaurant) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return rvListDish;
            }
        };
        pushDownServicePresenter.createView();
        // The header is collapsed and locked, and the cart bar is hidden for the push-down view.
        disableAppBarLayout();
        if (checkObjectNotNull(menuCastView)) {
            menuCastView.showLayoutCast(false);
        }
        if (checkObjectNotNull(pushDownServicePresenter)) {
            pushDownServicePresenter.initData();
        }
    }

    protected boolean checkObjectNotNull(Object o) {
        return o != null;
    }

    protected ArrayList<OrderDish> removeDishesOutOfStock(ArrayList<OrderDish> orderDishes, ArrayList<GroupDish> listResGroupDish) {
        // Returns the same list it was given, edited in place, and leaves it unchanged if either
        // list is empty; for example, a draft [A, B] where one group marks B out of stock comes
        // back as [A].
        if (!ValidUtil.isListEmpty(orderDishes) && !ValidUtil.isListEmpty(listResGroupDish)) {
            Iterator<OrderDish> orderDishIterator = orderDishes.iterator();
            while (orderDishIterator.hasNext()) {
                OrderDish orderDish = orderDishIterator.next();
                groupLoop:
                for (GroupDish groupDish : listResGroupDish) {
                    for (OrderDish orderDishRes : groupDish.getOrderDishes()) {
                        if (orderDish.getId().equals(orderDishRes.getId()) && orderDishRes.isOutOfStock()) {
                            orderDishIterator.remove();
                            // This break leaves both the inner loop and the outer group loop, so
                            // the dish is removed only once even if a later group also lists it
                            // as out of stock.
                            break groupLoop;
                        }
                    }
                }
            }
        }
        return orderDishes;
    }

    protected void showAllBtnMinusAddDish(boolean show) {
        // Toggles the add/minus buttons and the cart bar together.
        if (checkObjectNotNull(listDishPresenter)) {
            listDishPresenter.showAllBtnMinusAddDish(show);
        }
        if (checkObjectNotNull(menuCastView)) {
            menuCastView.showLayoutCast(show);
        }
    }

    private void showPhotoVideoView(ResDelivery resDelivery) {
        if (checkObjectNotNull(photoVideoViewPresenter) && checkObjectNotNull(resDelivery)) {
            VideoExtend video = resDelivery.getVideo();
            // A YouTube video is shown when present, otherwise the place photo; each tap on the
            // header is logged as a PlayVideo event with the place name.
            if (checkObjectNotNull(video) && video.isYoutube()) {
                photoVideoViewPresenter.showVideo(video);
            } else {
                photoVideoViewPresenter.showPhoto(resDelivery.getPhoto());
            }
            photoVideoViewPresenter.setOnClickListener(view -> {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        FTrackingConstants.getDeliveryMenuScreenName(), "PlayVideo", resDelivery.getName(), false);
            });
        }
    }

    protected void showBtnResetAllContinue(boolean boo) {
        if (checkObjectNotNull(menuCastView)) {
            menuCastView.showBtnResetAllContinue(boo);
        }
    }

    private void focusGroupDish(int index) {
        appBarLayout.setExpanded(false);
        // Tabs 0 and 1 both focus group 0, and later tabs shift down by one; for example, tab 3
        // focuses group 2. The header is collapsed first.
        int focusPosition = index > 0 ? (index - 1) : index;
        // listGroupDish must already be loaded; tabs only get this listener once the groups exist.
        GroupDish groupDish = listGroupDish.get(focusPosition);
        if (checkObjectNotNull(groupDish)) {
            listDishPresenter.focusGroupDish(groupDish);
        }
    }

    private void disableAppBarLayout() {
        // The header is collapsed with animation, its scroll behavior is disabled and its height
        // is set to 0, so it takes no space and cannot be dragged open.
        appBarLayout.setExpanded(false, true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        DisableAppBarLayoutBehavior disableAppBarLayoutBehavior = new DisableAppBarLayoutBehavior();
        layoutParams.setBehavior(disableAppBarLayoutBehavior);
        disableAppBarLayoutBehavior.setEnabled(false);
        layoutParams.height = 0;
        appBarLayout.setLayoutParams(layoutParams);
        appBarLayout.setActivated(false);
    }


    private void showQuantityAndCost(int quantity, float totalCost) {
        // Reset and continue show only while at least one item is selected; for example, 0 items
        // hides them.
        showBtnResetAllContinue(quantity > 0);
        if (checkObjectNotNull(menuCastView)) {
            menuCastView.setShowQuantityAndCost(quantity, totalCost, 1, false);
        }
    }

    private void resetOrder() {
        // The server reset task runs only when the order has items; an order with no items is
        // cleared locally right away.
        if (!ValidUtil.isListEmpty(order.getOrderItems())) {
            menuDeliveryInteractor.resetOrderTask(order.getOrderId(), true);
        } else {
            onResetOrderSuccess();
        }
    }

    protected void resetListDishSelected() {
        // Has no effect before the dish list is created.
        if (checkObjectNotNull(listDishPresenter)) {
            listDishPresenter.resetListDishSelected();
        }
    }

    private boolean validate() {
        if (order == null) {
            return false;
        }
        if (resDeliveryInfo == null) {
            return false;
        }
        Cost minValue = resDeliveryInfo.getMinValue();
        // Minimum order applies only to type 2 places; for example, a minimum of 50000 with a
        // total of 30000 shows the dialog and blocks checkout.
        if (resDeliveryInfo.getType() == 2 && checkObjectNotNull(minValue) && minValue.getCost() > totalPrice) {
            String unit = CurrencyUtils.getCurrencyCurrency();
            String strTotalPrice = "<b>" + UIUtil.formatCostAndUnit(totalPrice, unit) + "</b>";
            String msg = String.format(FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue),
                    "<b>" + UIUtil.formatCostAndUnit(minValue.getCost(), unit) + "</b>", strTotalPrice);
            String txtPositiveBtn = FUtils.getString(R.string.dn_txt_select_more_items);
            // The related-places button label depends on whether the Thai server is in use.
            String s = FoodySettings.getInstance().isThaiServer() ? FUtils.getString(R.string.dn_txt_related_ship_delivery_now_th) : FUtils.getString(R.string.dn_txt_related_ship_delivery_now);
            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), null, msg, txtPositiveBtn, s, (dialogInterface, i) ->
                    dialogInterface.dismiss(), (dialogInterface, i) -> {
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

    private void showDialogConfirmLoadDraftOrCreateNewOrder(OrderDish orderDish) {
        // The dialog cannot be cancelled, so the user must choose one of the two buttons.
        QuickDialogs.showAlertTwoBtn(getActivity(), false, FUtils.getString(R.string.dn_msg_confirm_load_draft_or_create_new_order),
                FUtils.getString(R.string.dn_txt_new_order), FUtils.getString(R.string.dn_txt_load_draft),
                (dialog1, which1) -> { //NewOrder
                    // New order clears the draft's items and then adds the tapped dish, with or
                    // without options, in the same way as the no-draft path.
                    order.getOrderItems().clear();
                    if (checkObjectNotNull(listDishPresenter)) {
                        if (orderDish.hasOptions()) {
                            listDishPresenter.onAddDish(null, orderDish, orderDish.getQuantity());
                        } else {
                            listDishPresenter.updateItemDish(orderDish);
                        }
                    }
                }, (dialog1, which1) -> { //LoadDraft
                    // Load draft sets the tapped dish's quantity to 0 in the list, then loads the
                    // draft after removing out-of-stock dishes.
                    if (checkObjectNotNull(listDishPresenter) && !ValidUtil.isListEmpty(order.getOrderDishes())) {
                        orderDish.setQuantity(0);
                        if (checkObjectNotNull(listDishPresenter)) {
                            listDishPresenter.updateItemDish(orderDish);
                            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(order.getOrderDishes(), listGroupDish);
                            listDishPresenter.firstLoadDraftDishes(listGroupDish, draftDishes);
                        }
                    }
                });
    }

    private void editNoteOrderDish(OrderDish orderEditNoteDish) {
        // Only the first selected dish whose id matches gets the new note; with no match nothing
        // changes.
        if (!checkObjectNotNull(orderEditNoteDish) || ValidUtil.isListEmpty(listDishSelected)) {
            return;
        }

        for (int i = 0; i < listDishSelected.size(); i++) {
            OrderDish orderDish = listDishSelected.get(i);
            if (orderDish.getId().equals(orderEditNoteDish.getId())) {
                listDishSelected.get(i).setNote(orderEditNoteDish.getNote());
                break;
            }
        }
    }

    private void editOrderFromEvent(Order order) {
        if (checkObjectNotNull(order) && checkObjectNotNull(listDishPresenter)) {
            // Dish-option state is cleared before the edited order's dishes are reloaded into the
            // list.
            listDishPresenter.resetManagerListOrderDishOption();

            listDishPresenter.loadDraftDishesWhenEditOrder(listGroupDish, order.getOrderDishes());
        }
    }

    private void showLoading() {
        loadingDataStateView.showLoadingView();
    }

    private void getPaymentSetting() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            // The task runs only for a logged-in user whose payment settings are missing or empty.
            if (loginUser.getPaymentSettings() == null || loginUser.getPaymentSettings().size() == 0) {
                new GetPaymentSettingTask(getActivity(), null).executeTaskMultiMode();
            }
        }
    }

    public void getResInfo(){
        // A public hook to reload the delivery info; the result arrives in
        // onRefreshResDeliveryInfoSuccess.
        menuDeliveryInteractor.refreshResDeliveryInfo(deliveryId, isFromRestaurant);
    }
}
