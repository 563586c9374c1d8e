/*
 * Drives the menu screen for a group-order member: it shows the host and group code, lets the
 * member pick dishes, and sends the picks to the server through menuMemberInteractor. The
 * interactor's callbacks (onUpdateSuccess, onDoneOrderSuccess, onResetOrderSuccess,
 * onRefreshOrderSuccess, onAutoUpdateSuccess, onSetListOrderSuccess) replace the shared groupOrder
 * field and update the dish list, totals and buttons. A Timer started in resume pushes changed
 * drafts to the server, and pause cancels its task. Bus events also act on the screen: a
 * RefreshGroupOrderEvent swaps in a new order, and a HostSubmittedOrderEvent closes the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.events.HostSubmittedOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.RefreshGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.MenuMemberInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.listeners.OnRefreshResDeliveryInfoListener;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuCastView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuDeliveryInteractor;
import com.pellavio.deliverynow.deliverynow.listeners.OnClickResetListener;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MenuMemberGroupOrderDeliveryPresenter extends LoadMenuDeliveryPresenter
        implements IMenuMemberGroupOrderView, MenuMemberCastView.OnClickMemberCastListener, OnClickResetListener {

    /**
     * Wraps the group, delivery and member-group interactors. Every server call in this presenter
     * goes through it, and its group-order flag picks the branch taken in onRefresh and
     * onClickReset.
     */
    MenuMemberInteractor menuMemberInteractor;
    private MenuMemberGroupOrderInteractor menuMemberGroupOrderInteractor;
    private MenuMemberCastView menuMemberCastView;
    private ListMemberGroupOrderDishPresenter listOrderDishPresenter;
    /**
     * Kept here so the cart and menu screens get the same delivery object; onDoneOrderSuccess
     * writes deliveryId back into it before opening the cart.
     */
    private ResDelivery resDelivery;
    private boolean isFromRestaurant;
    private OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener;
    private OnRefreshResDeliveryInfoListener onRefreshResDeliveryInfoListener;

    /**
     * A new Timer is made on each resume by checkUpdateDraftTimer; only timerTask is cancelled on
     * pause.
     */
    private Timer timer;
    private TimerTask timerTask;

    public MenuMemberGroupOrderDeliveryPresenter(
            @NonNull FragmentActivity activity,
            GroupOrder groupOrder,
            ResDelivery resDelivery,
            boolean isFromRestaurant,
            OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener) {
        // The superclass gets the same arguments first, so its fields exist before the interactors
        // below are built.
        super(activity, resDelivery, isFromRestaurant, dipCallbackListener);
        this.groupOrder = groupOrder;
        this.resDelivery = resDelivery;
        this.isFromRestaurant = isFromRestaurant;
        this.dipCallbackListener = dipCallbackListener;

        if (this.resDelivery != null) {
            // A delivery opened from a restaurant uses its own id; otherwise its delivery id is
            // used. With a null resDelivery, deliveryId keeps whatever value the superclass gave
            // it.
            deliveryId = !this.resDelivery.isFromRes() ? this.resDelivery.getDeliveryId() : this.resDelivery.getId();
        }

        // This presenter is passed twice, once for each listener role the interactor calls back
        // on.
        menuMemberGroupOrderInteractor = new MenuMemberGroupOrderInteractor(getActivity(), this, this);
        menuDeliveryInteractor = new MenuDeliveryInteractor(getActivity(), this);
        menuMemberInteractor = new MenuMemberInteractor(menuGroupOrderInteractor, menuDeliveryInteractor, menuMemberGroupOrderInteractor);
        // The host activity must implement OnRefreshResDeliveryInfoListener, or this cast throws
        // ClassCastException.
        onRefreshResDeliveryInfoListener = (OnRefreshResDeliveryInfoListener) activity;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        txtCreateBy.setVisibility(View.VISIBLE);
        getMenuCastView().setTextBtnContinue(FUtils.getString(R.string.dn_L_ACTION_DONE));
        orderIsDone();
        txtCreateGroupOrder.setText(FUtils.getString(R.string.dn_txt_share_group_order));
        menuInfoResView.setVisiblePickupMode(false);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // A refresh event with null data leaves the current order in place.
        if (RefreshGroupOrderEvent.class.isInstance(ev)) {
            GroupOrder groupOrder = ((RefreshGroupOrderEvent) ev).getData();
            if (checkObjectNotNull(groupOrder)) {
                this.groupOrder = groupOrder;
            }

        } else if (HostSubmittedOrderEvent.class.isInstance(ev)) {
            // Once the host has submitted, a member can no longer edit, so the screen closes.
            getActivity().finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        SpannableStringBuilder2 span = new SpannableStringBuilder2();
        // The "created by" label is filled only when the host name is non-empty; otherwise it
        // keeps its earlier text.
        if (!TextUtils.isEmpty(groupOrder.getHostUserName())) {
            span.appendMultil(groupOrder.getHostUserName(), FUtils.getColor(R.color.transparent_black_80));
            txtCreateBy.setText(span.build());
        }
        // Puts the interactor into group mode, which onRefresh and onClickReset check.
        menuMemberInteractor.setGroupOrder(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        menuMemberCastView.setOnClickMemberCastListener(this);
    }

    @Override
    public void resume() {
        super.resume();
        // Each resume starts a new draft-sync schedule; see checkUpdateDraftTimer for its timing.
        checkUpdateDraftTimer();
    }

    @Override
    public void pause() {
        super.pause();
        // Cancelling the task stops further draft pushes while the screen is hidden. The null
        // check covers a pause with no task ever scheduled.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does nothing unless a group order exists and the interactor is in group
        // mode.
        if (checkObjectNotNull(groupOrder) && menuMemberInteractor.isGroupOrder()) {
            menuMemberInteractor.refreshOrder(deliveryId, groupOrder.getId(), isFromRestaurant);
        }
    }

    @Override
    protected void initMenuCastView() {
        menuMemberCastView = new MenuMemberCastView(getActivity(), getViewRoot());
    }

    @Override
    protected MenuCastView getMenuCastView() {
        return menuMemberCastView;
    }

    @Override
    protected void initListDishPresenter() {
        // The anonymous subclass supplies the recycler with id rv_list_dish. This presenter's
        // hashCode is passed as an id, and the presenter itself as the listener.
        listOrderDishPresenter = new ListMemberGroupOrderDishPresenter(getActivity(), getViewRoot(), this.hashCode(), this) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.rv_list_dish);
            }
        };
        listOrderDishPresenter.setResetOnclick(this);
    }

    @Override
    public void onClickCast() {
        // The button is ignored when nothing is selected. If this member's status is already
        // "done", the cart opens directly. Otherwise the list is sent first, and onUpdateSuccess
        // opens the cart.
        if (checkObjectNotNull(groupOrder) && !ValidUtil.isListEmpty(listDishSelected)) {
            if (groupOrder.statusOrderOfUserIs(userDeliveryId, "done")) {
                DNFoodyAction.openShoppingCartMemberScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery, false);
            } else {
                menuMemberInteractor.updateListOrderDish(groupOrder.getId(), listDishSelected);
            }

        }
    }

    @Override
    public void onGetListGroupDishSuccess(ArrayList<GroupDish> groupDishes) {
        super.onGetListGroupDishSuccess(groupDishes);
        menuMemberInteractor.setGroupOrder(true);
        if (checkObjectNotNull(listGroupDish)) {
            // This user's saved dishes are filtered through removeDishesOutOfStock against the
            // loaded menu before being shown as the draft.
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(groupOrder.getListOrderDishesByUser(userDeliveryId), listGroupDish);
            getListDishPresenter().setDraftListDish(draftDishes);
            getListDishPresenter().showListGroupDish(listGroupDish);
        }
        // The list is locked or unlocked to match whether this member's order is done.
        listOrderDishPresenter.setStatus(orderIsDone());
    }

    @Override
    protected ListGroupOrderDishPresenter getListDishPresenter() {
        return listOrderDishPresenter;
    }

    @Override
    public void onUpdateSuccess(GroupOrder groupOrder) {
        // The server's order replaces the local one, and the cart opens with a false flag, unlike
        // the true passed after doneOrder.
        this.groupOrder = groupOrder;
        DNFoodyAction.openShoppingCartMemberScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery, false);
    }

    @Override
    public void onClickDone() {
        if (groupOrder != null) {
            // The current selection is sent together with the done request.
            menuMemberInteractor.doneOrder(groupOrder.getId(), listDishSelected, true);
        }
    }

    @Override
    public void onDoneOrderSuccess() {
        // After marking done, the list is locked and the Done button hidden. The picked dishes are
        // also recorded in the ManagerListItemInvalidTimeOrder singleton.
        listOrderDishPresenter.setStatus(true);
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().hideButtonDone();
        }

        ManagerListItemInvalidTimeOrder.getInstance().addAll(listDishSelected);
        if (checkObjectNotNull(resDelivery)) {
            // The resolved deliveryId is written into resDelivery so the cart screen receives it.
            resDelivery.setDeliveryId(deliveryId);
        }
        DNFoodyAction.openShoppingCartMemberScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery, true);
    }

    @Override
    public void onClickReset() {
        // Group mode needs a group order, and single mode needs the inherited order. Otherwise no
        // dialog appears. Only the reset button of the dialog runs resetOrder; the other just
        // dismisses.
        if ((menuMemberInteractor.isGroupOrder() && checkObjectNotNull(groupOrder))
                || (!menuMemberInteractor.isGroupOrder() && checkObjectNotNull(order))) {
            AlertDialogUtils.showAlert(getActivity(),
                    FUtils.getString(R.string.dn_txt_reset_cart),
                    FUtils.getString(R.string.txt_confirm_reset_order),
                    FUtils.getString(R.string.L_ACTION_NO), FUtils.getString(R.string.dn_txt_reset),
                    (dialogInterface, which) -> dialogInterface.dismiss(),
                    (dialogInterface, which) -> {
                        resetOrder();
                        dialogInterface.dismiss();
                    });
        }
    }

    @Override
    public void onSetListOrderSuccess(GroupOrder newOrder) {
        // Fees, discounts, VAT, payment option, card and note are copied from the current order
        // onto the returned one before it replaces the field, so those values carry over.
        newOrder.setDeliveryFees(groupOrder.getDeliveryFees());
        newOrder.setDiscountsFees(groupOrder.getDiscountsFees());
        newOrder.setVat(groupOrder.getVat());
        newOrder.setPaidOption(groupOrder.getPaidOption());
        newOrder.setCyberCard(groupOrder.getCyberCard());
        newOrder.setNote(groupOrder.getNote());
        groupOrder = newOrder;
    }

    @Override
    public void onResetOrderSuccess(GroupOrder groupOrder) {
        // A null argument, as passed by resetOrder when nothing is saved, keeps the current order
        // but still clears the local state.
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
        }
        listOrderDishPresenter.setStatus(false);
        resetListDishSelected();
        listDishSelected.clear();
        calculateUser();
        // The total price is cleared by hand, and the display shows zero dishes with the freshly
        // calculated user count.
        totalPrice = 0f;
        showQuantityAndCost(0, totalUser);
    }

    @Override
    protected void showBtnResetAllContinue(boolean b) {
        super.showBtnResetAllContinue(b);
        // The base class may show the Done button; it is hidden again when this member is already
        // done.
        if (orderIsDone()) {
            getMenuCastView().hideButtonDone();
        }
    }

    @Override
    protected void resetOrder() {
        // The server is called only if this user has saved dishes. With none, the local reset runs
        // straight away through onResetOrderSuccess(null).
        if (!ValidUtil.isListEmpty(groupOrder.getListOrderDishesByUser(userDeliveryId))) {
            menuMemberInteractor.resetOrderTask(groupOrder.getId(), true);
        } else {
            onResetOrderSuccess(null);
        }
    }

    @Override
    protected void showQuantityAndCost(int totalQuantity, int totalUser) {
        // Reset and continue appear only for a positive quantity; for example, 0 hides them.
        showBtnResetAllContinue(totalQuantity > 0);
        if (checkObjectNotNull(getMenuCastView())) {
            getMenuCastView().setShowQuantityAndCost(totalQuantity, totalPrice, totalUser, menuMemberInteractor.isGroupOrder());
        }
    }

    @Override
    public void onRefreshMemberCart() {
        // Nothing is shown without a group order. The dialog's OK button re-fetches the order so
        // the cart shows what the host changed.
        if (checkObjectNotNull(groupOrder)) {
            String title = FUtils.getString(R.string.dn_txt_notice);
            String msg = FUtils.getString(R.string.msg_host_has_done_your_order);
            String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, txtPositiveBtn,
                    (dialogInterface, which) -> {
                        menuMemberInteractor.refreshOrder(deliveryId, groupOrder.getId(), isFromRestaurant);
                        dialogInterface.dismiss();
                    }, false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void showOrderCodeAndHostInfo(GroupOrder groupOrder) {
        if (checkObjectNotNull(groupOrder)) {
            // The group code is wrapped in bold HTML inside brackets; for example, code X1 renders
            // as the group label followed by [X1] with X1 in bold.
            txtCreateGroupOrder.setText(Html.fromHtml(FUtils.getString(R.string.dn_txt_group_type) + " ["
                    + "<b>" + groupOrder.getCode() + "</b>" + "]"));
            txtCreateBy.setVisibility(View.VISIBLE);
            // A missing host gives an empty name rather than a null.
            String s = groupOrder.getHost() != null ? groupOrder.getHost().getName() : "";
            txtCreateBy.setText(Html.fromHtml(UIUtil.setTextColor(s, "black")));
        } else {
            // Without an order, the label switches to the create-new-group text and the creator
            // text is cleared.
            txtCreateGroupOrder.setText(FUtils.getString(R.string.dn_txt_create_new_order_group));
            txtCreateBy.setText("");
        }
    }

    @Override
    public void onGroupOrderSubmitted(String message) {
        String title = FUtils.getString(R.string.dn_txt_notice);
        // A null or empty server message falls back to the default "order submitted" text.
        String s = TextUtils.isEmpty(message) ? FUtils.getString(R.string.dn_msg_order_has_submited) : message;
        String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
        AlertDialogUtils.showAlert(getActivity(), title, s, txtPositiveBtn,
                (dialogInterface, which) -> {
                    if (resDelivery != null) {
                        // On OK, the restaurant menu is reopened when a delivery is known, and
                        // this screen always finishes.
                        DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
                    }
                    dialogInterface.dismiss();
                    getActivity().finish();
                }, false);
    }

    @Override
    protected void editGroupOrderFromEvent(GroupOrder groupOrder) {
        // The list is unlocked before drafts reload, then locked again only if this user's status
        // is "done".
        listOrderDishPresenter.setStatus(false);
        if (checkObjectNotNull(groupOrder) && checkObjectNotNull(getListDishPresenter())) {
            getListDishPresenter().resetManagerListOrderDishOption();
            ArrayList<OrderDish> orderDishes = groupOrder.getListOrderDishesByUser(userDeliveryId);
            getListDishPresenter().loadDraftDishesWhenEditOrder(listGroupDish, orderDishes);

            listOrderDishPresenter.setStatus(groupOrder.statusOrderOfUserIs(userDeliveryId, "done"));
            // When the edited order has no dishes for this user, the selection, user count and
            // totals are reset to zero, as in onResetOrderSuccess.
            if (ValidUtil.isListEmpty(orderDishes)) {
                resetListDishSelected();
                listDishSelected.clear();
                calculateUser();
                totalPrice = 0f;
                showQuantityAndCost(0, totalUser);
            }
        }
    }

    @Override
    public void onRefreshOrderSuccess(GroupOrder groupOrder) {
        menuMemberInteractor.setGroupOrder(true);
        // The refresh spinner stops and the list unlocks even when no order comes back; a null
        // order keeps the old one.
        swipeRefresh.setRefreshing(false);
        listOrderDishPresenter.setStatus(false);
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
            ArrayList<OrderDish> draftDishes = removeDishesOutOfStock(groupOrder.getListOrderDishesByUser(userDeliveryId), listGroupDish);
            getListDishPresenter().setDraftListDish(draftDishes);
            getListDishPresenter().showListGroupDish(listGroupDish);
            // After the reload, the list is locked again if this member's status is "done".
            listOrderDishPresenter.setStatus(groupOrder.statusOrderOfUserIs(userDeliveryId, "done"));
        }
    }

    @Override
    public void onAutoUpdateSuccess(GroupOrder groupOrder) {
        // An auto-update result only replaces the order; the UI is not redrawn, because it already
        // shows the local draft.
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
        }
    }

    private boolean orderIsDone() {
        // This is false when there is no group order yet.
        return groupOrder != null && groupOrder.statusOrderOfUserIs(userDeliveryId, "done");
    }

    // Periodically pushes the changed draft dish list to the server on the UI thread.
    private void checkUpdateDraftTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                // The check runs on the Timer thread. The update call and the flag reset are
                // posted to the UI thread, so the flag stays set until that post runs.
                if (checkObjectNotNull(groupOrder) && isChangeDraft) {
                    getActivity().runOnUiThread(() -> {
                        menuMemberInteractor.autoUpdateDraftListOrderDish(groupOrder.getId(), listDishSelected);
                        isChangeDraft = false;
                    });

                }
            }
        };
        // The first check comes 5000 ms after scheduling, then one every 3000 ms; a resume at 0 s
        // checks at 5 s, 8 s, 11 s and so on.
        timer.schedule(timerTask, 5000, 3000);
    }
}
