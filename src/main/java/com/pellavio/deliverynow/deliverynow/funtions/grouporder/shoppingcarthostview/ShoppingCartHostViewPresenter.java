/*
 * Runs the cart screen of a group order: it turns the held GroupOrder into a flat list of user
 * headers, dish rows and one expand row, and sends taps on those rows to the interactor. Each
 * action passes through a confirm dialog where needed, then an interactor task, then a success or
 * fail callback. On success the callback stores the returned GroupOrder, patches or rebuilds the
 * rows, publishes an event on DefaultEventManager, or finishes the activity. The groupOrder field,
 * userDeliveryId, isExpand and the view data list are shared by all these steps. initEvents must
 * be paired with destroy, and initData must set userDeliveryId before the first build, since both
 * sorting and ownership checks read it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.events.EditGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.ManageGroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartGroupOwnerEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * Implements the item, header-action and expand listener interfaces together with
 * IShoppingCartView, so one object both receives row taps and receives the interactor's results.
 */
public class ShoppingCartHostViewPresenter
        extends BaseHFLVRefreshPresenter<GroupOrderResponse, ShoppingCartHostViewHolderFactory, ShoppingCartHostViewInteractor>
        implements OnItemClickGroupOrderDishListener,
        HeaderShoppingCartHostViewHolder.ActionRemoveListener,
        HeaderExpandableShoppingCartHolder.ActionExpandListener,
        IShoppingCartView, FoodyEventHandler {

    /**
     * Kept by createDataInteractor and null until that runs; dialog actions and callbacks call
     * tasks through it.
     */
    protected ShoppingCartHostViewInteractor shoppingCartHostViewInteractor;
    /**
     * Logged-in user's delivery id, or null after initData when nobody is logged in; every "is
     * this me" comparison reads it.
     */
    protected String userDeliveryId = "";
    protected String deliveryId = "";
    /**
     * Scratch slot that sortUserOrder fills while it scans the users, cleared at the start of each
     * sort.
     */
    private UserOrder userOrderHost = null;
    /**
     * Expand state of the member list; starts false, so a non-host first sees only the first
     * user's block.
     */
    private boolean isExpand;
    /**
     * Replaced by the GroupOrder that most success callbacks return, so later requests and
     * rebuilds use the server's latest copy.
     */
    protected GroupOrder groupOrder;
    /**
     * Optional callback to the hosting screen; null-checked before each use.
     */
    protected ResetVisible resetVisible;
    private ResDeliveryInfo resDeliveryInfo;
    protected ResDelivery resDelivery;


    /**
     * A null resDelivery leaves deliveryId as the empty string, which onRefresh then passes to
     * refreshOrder unchanged.
     */
    ShoppingCartHostViewPresenter(FragmentActivity activity, GroupOrder groupOrder, ResDelivery resDelivery, ResDeliveryInfo resDeliveryInfo, ResetVisible resetVisible) {
        super(activity);
        this.groupOrder = groupOrder;
        this.resetVisible = resetVisible;
        this.resDeliveryInfo = resDeliveryInfo;
        if (resDelivery != null) {
            this.resDelivery = resDelivery;
            // Picks the id by source: when isFromRes() is false the delivery id is used, otherwise
            // the object's own id.
            this.deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        }
    }

    @Override
    public void initEvents() {
        // Must be matched by the unregister in destroy, or the event manager keeps delivering to
        // this presenter after the screen closes.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);

    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Left empty; rows are built from the held GroupOrder in addDataViewHolder and refreshed
     * through the IShoppingCartView callbacks.
     */
    @Override
    protected void handleSuccessDataReceived(GroupOrderResponse response) {
    }

    @Override
    public boolean getEnabledRefresh() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before addDataViewHolder, which puts this user's block first and marks it as
        // owned.
        userDeliveryId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getLoginUser().getUserDeliveryId() : null;
        addDataViewHolder();
    }

    @Override
    public void destroy() {
        DefaultEventManager.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    @NonNull
    protected ShoppingCartHostViewHolderFactory createHolderFactory() {
        // The same presenter is passed as all three listeners, one per interface it implements.
        return new ShoppingCartHostViewHolderFactory(getActivity(), this, this, this);
    }

    @Override
    public ShoppingCartHostViewInteractor createDataInteractor() {
        // Also stored in the field so dialog actions can call the interactor directly.
        shoppingCartHostViewInteractor = new ShoppingCartHostViewInteractor(this, getViewDataPresenter(), getTaskManager());
        return shoppingCartHostViewInteractor;
    }

    @Override
    public void onItemClicked(View view, int position, Object dataItem) {
    }

    @Override
    public void onAdd(UserOrder userOrder, OrderDish orderDish, int position) {
        if (groupOrder != null) {
            // Skipped when no group order is held, because getGroupOrderRequest reads the order id
            // and restaurant from it.
            getDataInteractor().add(getGroupOrderRequest(), userOrder, orderDish, position);
        }

    }

    @Override
    public void onMinus(UserOrder userOrder, OrderDish orderDish, int position) {
        if (groupOrder != null) {
            getDataInteractor().minus(getGroupOrderRequest(), userOrder, orderDish, position);
        }

    }

    @Override
    public void onClickNote(UserOrder userOrder, OrderDish orderDish, int position) {
        showDialogInputNote(orderDish);
    }

    @Override
    public void onCanNotChangeQuantity() {
        String title = FUtils.getString(R.string.dn_txt_notice);
        String msg = FUtils.getString(R.string.dn_txt_msg_require_reset_dish_first);
        String negative = FUtils.getString(R.string.dn_txt_reset);
        String positive = FUtils.getString(R.string.L_ACTION_NO);

        // Labels and actions are passed in the same order, so the reset label here goes with the
        // action that resets this user's order.
        AlertDialogUtils.showAlert(getActivity(), title, msg, negative, positive, (dialog, which) -> {
            shoppingCartHostViewInteractor.resetOrderTask(groupOrder.getId(), true);
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @Override
    public void onAddSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder) {
        // The passed userOrder is looked up again in the new GroupOrder so the header shows the
        // server's totals, not the stale ones.
        this.groupOrder = groupOrder;
        UserOrder newUserOrder = getUserOrder(userOrder);

        updateHeaderUserOrder(newUserOrder);
        updateItemUserOrder(orderDish);

        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));
    }

    @Override
    public void onAddFail(UserOrder userOrder, OrderDish orderDish, int position) {
        // Sets the matching row back to one below the quantity the dish carries; for example a
        // dish at 3 puts its row back to 2.
        rollBackQuantityDish(orderDish.getOrderDishId(), (orderDish.getQuantity() - 1));
    }

    @Override
    public void onMinusSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder) {
        // The order matters: headers and rows are patched first, then the emptied row and header
        // are removed, then the reset menu and screen are updated.
        this.groupOrder = groupOrder;
        UserOrder newUserOrder = getUserOrder(userOrder);
        updateHeaderUserOrder(newUserOrder);
        updateItemUserOrder(orderDish);

        // Xóa item trên recyclerview
        if (orderDish.getQuantity() == 0) {
            removeItemPosition(position);
        }
        if (newUserOrder == null) {
            removeHeaderOutOfItem(userOrder);
        }
        // Hides the reset action once this user has no dish rows left in the list.
        if (getOrderDishByUser(userDeliveryId).size() < 1 && resetVisible != null) {
            resetVisible.visibleMenuItemReset(false);
        }
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));
        // Counts only rows currently in the list; when the total reaches zero there is nothing to
        // show, so the screen closes.
        if (getTotalOrderDish() < 1) {
            getActivity().finish();
        }
    }

    @Override
    public void onMinusFail(UserOrder userOrder, OrderDish orderDish, int position) {
        // Reverses a failed minus; a dish at 1 puts its row back to 2.
        rollBackQuantityDish(orderDish.getOrderDishId(), (orderDish.getQuantity() + 1));
    }

    @Override
    public void onClickRemove(String userId) {

        // Case-insensitive match on the current user: removing yourself resets your own order,
        // while removing anyone else asks the server to drop that member.
        if (userId.equalsIgnoreCase(userDeliveryId)) {
            AlertDialogUtils.showAlert(getActivity(),
                    FUtils.getString(R.string.dn_txt_reset_cart),
                    FUtils.getString(R.string.txt_confirm_reset_order),
                    FUtils.getString(R.string.L_ACTION_NO),
                    FUtils.getString(R.string.dn_txt_reset),
                    (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        shoppingCartHostViewInteractor.resetOrderTask(groupOrder.getId(), true);
                        dialog.dismiss();
                    });
        } else {
            String msg = FUtils.getString(R.string.dn_txt_msg_remove_user_order);
            String ok = FUtils.getString(R.string.L_ACTION_OK);
            String cancel = FUtils.getString(R.string.L_ACTION_CANCEL);
            AlertDialogUtils.showAlert(getActivity(), "",
                    msg,
                    cancel, ok, (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        shoppingCartHostViewInteractor.removeUserGroupOrder(groupOrder.getId(), userId);
                        dialog.dismiss();
                    });
        }

    }

    @Override
    public void onClickDone(String userIds) {
        if (groupOrder != null) {
            // When any member is still pending, the host is first asked to mark the given users
            // done; onForceDoneSuccess then opens the submit screen. Otherwise submit opens at
            // once.
            if (groupOrder.checkExistUserPending()) {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.dn_txt_confirmation),
                        FUtils.getString(R.string.dn_txt_sms_confirm_done_user),
                        FUtils.getString(R.string.L_ACTION_NO),
                        FUtils.getString(R.string.dn_L_ACTION_OK),
                        (dialog, which) -> {
                            dialog.dismiss();
                        }, (dialog, which) -> {
                            shoppingCartHostViewInteractor.setForceDoneUsersTask(groupOrder.getId(), userIds, true);
                            dialog.dismiss();
                        });
            } else {
                openConfirmSubmitGroupOrder();
            }

        }
    }

    @Override
    public void onClickRemind(String userId) {
        if (groupOrder != null) {
            shoppingCartHostViewInteractor.remindUserGroupOrder(groupOrder.getId(), userId);
        }
    }

    @Override
    public void onClickExpand(boolean isExpand) {
        // The argument is the row's state before the tap, so storing its negation toggles it; for
        // example false becomes true and the full member list is built.
        this.isExpand = !isExpand;
        addDataViewHolder();
    }

    @Override
    public void onRemoveUserSuccess(GroupOrder groupOrder) {
        this.groupOrder = groupOrder;

        // The event goes out before the rebuild, and an order with no users left closes the screen
        // instead of rebuilding.
        DefaultEventManager.getInstance().publishEvent(new RemoveMemberEvent(this.groupOrder));
        if (groupOrder.getAllUserOrder().size() > 0) {
            addDataViewHolder();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onResetOrderOwnerSuccess(GroupOrder groupOrder) {
        this.groupOrder = groupOrder;
        // After an owner reset the current user has no dishes, so the reset menu item is hidden
        // before the list is rebuilt.
        DefaultEventManager.getInstance().publishEvent(new ResetCartGroupOwnerEvent(this.groupOrder));
        if (groupOrder.getAllUserOrder().size() > 0) {
            if (resetVisible != null) {
                resetVisible.visibleMenuItemReset(false);
            }
            addDataViewHolder();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onResetAllGroupOrderSuccess() {
        // Assumes a held group order; the dish list is cleared and the adapter refreshed before
        // the event goes out and the screen closes.
        groupOrder.getAllListOrderDish().clear();
        getViewDataPresenter().notifyDataSetChanged();

        ResetCartEvent event = new ResetCartEvent(null);
        DefaultEventManager.getInstance().publishEvent(event);
        getActivity().finish();
    }

    @Override
    public void onDeleteSuccess() {
        // Deleting the order is published as a submit-success event; this presenter also handles
        // that event by finishing, and it finishes here directly as well.
        SubmitOrderSuccessEvent event = new SubmitOrderSuccessEvent(null);
        DefaultEventManager.getInstance().publishEvent(event);
        getActivity().finish();
    }

    @Override
    public void onForceDoneSuccess(String userId) {
        // The status is changed locally to "done" rather than refetched, then the list is rebuilt
        // and the submit confirmation opened.
        groupOrder.updateStatusByUserId(userId, "done");
        addDataViewHolder();
        showContentView();
        openConfirmSubmitGroupOrder();
    }

    @Override
    public void onRemindMemberSuccess() {
        String title = FUtils.getString(R.string.dn_txt_remind);
        String msg = FUtils.getString(R.string.dn_msg_remind_successful);
        String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
        AlertDialogUtils.showAlert(getActivity(),
                title,
                msg,
                txtPositiveBtn,
                (dialog, which) -> dialog.dismiss(), false);
    }

    @Override
    public void onRefreshSuccess(GroupOrder groupOrder) {
        // A null result keeps the old order and list, but the content view is still shown and the
        // event is published with the argument as received.
        if (groupOrder != null) {
            this.groupOrder = groupOrder;
            addDataViewHolder();
        }
        showContentView();
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));
    }

    @Override
    public void onRefresh() {
        // With no group order held, neither the server reload nor the base refresh runs.
        if (groupOrder != null) {
            shoppingCartHostViewInteractor.refreshOrder(deliveryId, groupOrder.getId());
            super.onRefresh();
        }
    }

    @Override
    public void onRefreshMemberCard(String errMsg) {
        if (groupOrder != null) {
            String title = FUtils.getString(R.string.dn_txt_notice);
            String msg = errMsg;
            String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);

            // Shows the server's message, and its OK action reloads the order with the same ids
            // onRefresh uses.
            AlertDialogUtils.showAlert(getActivity(),
                    title,
                    msg,
                    txtPositiveBtn,
                    (dialog, i) -> {
                        shoppingCartHostViewInteractor.refreshOrder(deliveryId, groupOrder.getId());
                        dialog.dismiss();
                    }, false);


        }

    }

    @Override
    public void onGroupOrderSubmitted(String message) {
        String title = FUtils.getString(R.string.dn_txt_notice);
        // Falls back to the stock "already submitted" text when the server sends an empty or null
        // message; the screen closes on OK.
        String s = TextUtils.isEmpty(message) ? FUtils.getString(R.string.dn_msg_order_has_submited) : message;
        String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
        AlertDialogUtils.showAlert(getActivity(),
                title,
                s,
                txtPositiveBtn,
                (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                }, false);
    }

    @Override
    public void onEditInputNoteSuccess(GroupOrder groupOrder, OrderDish orderDish) {
        // The note was already written into the row by showDialogInputNote, so success only
        // refreshes the row and tells other screens.
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));
        updateItemUserOrder(orderDish);
    }

    @Override
    public void onEditInputNoteFail(OrderDish orderDish, final String originalNote) {
        // Puts back the note captured before the edit, undoing the early update made in
        // showDialogInputNote.
        orderDish.setNote(originalNote);
        updateItemUserOrder(orderDish);
    }

    /**
     * Does nothing without a group order; after confirmation, onResetAllGroupOrderSuccess clears
     * the cart and closes the screen.
     */
    public void resetAllOrder() {
        if (groupOrder != null) {
            String title = FUtils.getString(R.string.dn_txt_reset_all_cart);
            String msg = FUtils.getString(R.string.txt_confirm_reset_all_order);
            String ok = FUtils.getString(R.string.L_ACTION_OK);
            String cancel = FUtils.getString(R.string.L_ACTION_CANCEL);

            AlertDialogUtils.showAlert(getActivity(),
                    title,
                    msg,
                    cancel, ok, (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        shoppingCartHostViewInteractor.resetAllGroupOrder(groupOrder.getId());
                        dialog.dismiss();
                    });


        }
    }

    /**
     * After confirmation the interactor deletes the order, and onDeleteSuccess publishes and
     * closes.
     */
    public void deleteGroupOrder() {
        if (groupOrder != null) {
            String title = FUtils.getString(R.string.dn_txt_notice);
            String msg = FUtils.getString(R.string.dn_msg_delete_order);
            String ok = FUtils.getString(R.string.L_ACTION_OK);
            String cancel = FUtils.getString(R.string.L_ACTION_CANCEL);

            AlertDialogUtils.showAlert(getActivity(),
                    title,
                    msg,
                    cancel,
                    ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        shoppingCartHostViewInteractor.deleteGroupOrder(groupOrder.getId());
                        dialog.dismiss();
                    });
        }
    }

    /**
     * Same confirm-and-reset as tapping remove on your own header; unlike the other actions it
     * does not check groupOrder for null first.
     */
    public void resetCart() {
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.dn_txt_reset_cart),
                FUtils.getString(R.string.txt_confirm_reset_order),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.dn_txt_reset),
                (dialog, which) -> {
                    dialog.dismiss();
                }, (dialog, which) -> {
                    shoppingCartHostViewInteractor.resetOrderTask(groupOrder.getId(), true);
                    dialog.dismiss();
                });
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Reacts to three event types: a push about a group order, a submit success and a group
        // order edit.
        if (PushReceiveGroupOrderEvent.class.isInstance(ev)) {
            OpenInAppModel msg = ((PushReceiveGroupOrderEvent) ev).getData();
            boolean isCurrentGroup = false;
            if (groupOrder != null) {
                if (msg == null)
                    isCurrentGroup = true;
                if (msg != null) {
                    // A push counts as this group only when its uri carries a non-empty "code"
                    // query value equal to the held order's code.
                    String code = msg.getUri().getQueryParameter("code");
                    if (!TextUtils.isEmpty(code) && code.equals(groupOrder.getCode())) {
                        isCurrentGroup = true;
                    }
                }
                if (isCurrentGroup) {

                    // A null push payload also counts as the current group, and then shows no
                    // text here.
                    TSnackbar snackbar = TSnackbar.make(getViewRoot(), msg != null ? msg.getMsg() : "", TSnackbar.LENGTH_SHORT);
                    View snackbarView1 = snackbar.getView();
                    snackbarView1.setBackgroundColor(FUtils.getColor(R.color.transparent_black_85));
                    TextView textView = (TextView) snackbarView1.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.setCallback(new TSnackbar.Callback() {
                        @Override
                        public void onDismissed(TSnackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            // The reload waits until the snackbar is dismissed, and only runs when
                            // the push asked for it.
                            if (((PushReceiveGroupOrderEvent) ev).isNeedRefresh())
                                shoppingCartHostViewInteractor.refreshOrder(deliveryId, groupOrder.getId());
                        }
                    });
                    snackbar.show();
                }
            }
        } else if (SubmitOrderSuccessEvent.class.isInstance(ev)) {
            // Another screen finished the order, so this cart closes.
            getActivity().finish();
        } else if (EditGroupOrderEvent.class.isInstance(ev)) {
            EditGroupOrderEvent event = (EditGroupOrderEvent) ev;
            // This presenter also receives the EditGroupOrderEvents it publishes; only events
            // marked as needing refresh cause a reload.
            if (event.isNeedRefresh()) {
                onRefresh();
            }
        }
    }
/////////////////// COMMON FUNTIONS ////////////////////////////////////////////////////////////////

    /**
     * Ghi lại số lượng của món sau khi failed
     */
    protected void rollBackQuantityDish(String dishId, int quantity) {
        // An empty dish id changes nothing; otherwise the first dish row with that order-dish id
        // gets the quantity and is redrawn.
        if (!TextUtils.isEmpty(dishId)) {
            Stream.of(getViewDataPresenter().getData())
                    .filterIndexed((index, item) -> {
                        boolean result = false;
                        // Dish rows are the entries given view type 0 in addDataViewHolder; the
                        // type check guards the cast.
                        if (item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item)) {
                            ShoppingCartHostViewModel itemOrderDish = (ShoppingCartHostViewModel) item;
                            if (dishId.equals(itemOrderDish.getData().getOrderDishId())) {
                                itemOrderDish.getData().setQuantity(quantity);
                                getViewDataPresenter().getData().set(index, itemOrderDish);
                                getViewDataPresenter().notifyItemChange(index);
                                result = true;
                            }
                        }
                        // The predicate does the update itself; findFirst stops the lazy stream at
                        // the first match, so at most one row changes.
                        return result;
                    })
                    .findFirst();

        }
    }

    /**
     * Lấy tổng số lượng item củacart
     */
    protected int getTotalOrderDish() {
        // Sums the quantities of all dish rows in the list; rows of 2 and 1 give 3, and a
        // collapsed member view counts only the visible block.
        return Stream.of(getViewDataPresenter().getData())
                .filter(item -> {
                    boolean result = false;
                    if (item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item))
                        result = true;
                    return result;
                })
                .map(item -> ((ShoppingCartHostViewModel) item).getData().getQuantity())
                .flatMapToInt(quantity -> IntStream.of(quantity))
                .sum();
    }

    /**
     * Lấy danh sách OrderDish của user
     */
    protected ArrayList<OrderDish> getOrderDishByUser(String userId) {
        // Returns null, not an empty list, when userId is empty; otherwise it collects the dishes
        // of rows whose user id equals userId exactly.
        return TextUtils.isEmpty(userId) ? null : (ArrayList<OrderDish>) Stream.of(getViewDataPresenter().getData())
                .filter(item -> {
                    boolean result = false;
                    if (item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item)) {
                        ShoppingCartHostViewModel shoppingCartHostViewModel = (ShoppingCartHostViewModel) item;
                        result = userId.equals(shoppingCartHostViewModel.getUserOrder().getId());
                    }
                    return result;
                })
                .map(item -> ((ShoppingCartHostViewModel) item).getData())
                .flatMap(orderDish -> Stream.of(orderDish))
                .collect(Collectors.toCollection(() -> new ArrayList<>()));
    }

    protected boolean checkExistOrderDishHost() {
        // True when the current user has at least one dish row in the list.
        return getOrderDishByUser(userDeliveryId).size() > 0 ? true : false;
    }

    /**
     * Lấy GroupOrderRequest
     */
    protected GroupOrderRequest getGroupOrderRequest() {
        // Reuses the request stored in ManageGroupOrderRequest, or makes one, points it at the
        // held order and restaurant, and stores it back; groupOrder must not be null.
        GroupOrderRequest groupOrderRequest = ManageGroupOrderRequest.getInstance().getOrderRequest();
        if (groupOrderRequest == null) {
            groupOrderRequest = new GroupOrderRequest();
        }
        groupOrderRequest.orderId = groupOrder.getId();
        ManageGroupOrderRequest.getInstance().setOrderRequest(groupOrderRequest);
        groupOrderRequest.resId = groupOrder.getResDelivery().getResId();
        return groupOrderRequest;
    }

    /**
     * Sắp xếp lại header các user trong đơn
     * Builder lại items : Header + OrderDish
     */
    protected void addDataViewHolder() {
        // Keeps the full sorted list for the expand row even when only the first block is shown.
        ArrayList<UserOrder> listUserOrder = sortUserOrder();
        ArrayList<UserOrder> listUserLastest = listUserOrder;
        if (!ValidUtil.isListEmpty(listUserOrder)) {

            boolean isHost = groupOrder.isHostUser(userDeliveryId);
            // A member who is not the host and has not expanded sees only the first user's block,
            // which is their own when they are in the order.
            if (!isHost && !isExpand) {
                UserOrder userOrderMember = listUserOrder.get(0);

                listUserOrder = new ArrayList<>();
                listUserOrder.add(userOrderMember);
            }

            // The list is cleared and rebuilt entirely, so any positions held from before are no
            // longer valid.
            getViewDataPresenter().getData().clear();
            for (UserOrder userOrder : listUserOrder) {
                // isOwner marks rows of the logged-in user; isHeaderHost marks the group host's
                // header; isHost says whether the viewer is the host.
                boolean isOwner = userOrder.getId().equals(userDeliveryId) ? true : false;
                boolean isHeaderHost = groupOrder.isHostUser(userOrder.getId());

                //Add headers by user
                ShoppingCartHostViewHeaderModel itemHeader = new ShoppingCartHostViewHeaderModel();
                itemHeader.setViewType(34);
                itemHeader.setUserId(userOrder.getId());
                itemHeader.setName(userOrder.getName());
                itemHeader.setTotalItem(userOrder.getTotalItem());
                itemHeader.setTotalPrice((float) userOrder.getTotalPrice());
                itemHeader.setHeaderHost(isHeaderHost);
                itemHeader.setHostLogin(isHost);
                itemHeader.setHeaderOwner(isOwner);
                itemHeader.setAvatar(userOrder.getAvatar());
                itemHeader.setStatus(userOrder.getStatus());
                addData(itemHeader);

                //Add OrderDishes by user
                for (OrderDish orderDish : userOrder.getOrderDishes()) {
                    ShoppingCartHostViewModel itemOrderDish = new ShoppingCartHostViewModel(userOrder, orderDish);
                    itemOrderDish.setViewType(0);
                    itemOrderDish.setHost(isHost);
                    itemOrderDish.setOwner(isOwner);
                    itemOrderDish.setStatus(userOrder.getStatus());
                    addData(itemOrderDish);
                }
            }
            // One expand row, view type 2, always ends the list and carries the expand state and
            // all users.
            ShoppingCartHostViewHeaderExpandableModel itemHeaderExpand = new ShoppingCartHostViewHeaderExpandableModel();
            itemHeaderExpand.setViewType(2);
            itemHeaderExpand.setExpand(isExpand);
            itemHeaderExpand.setUserOrders(listUserLastest);
            itemHeaderExpand.setHost(isHost);
            addData(itemHeaderExpand);
        }
        getViewDataPresenter().notifyDataSetChanged();

    }

    //Build lại danh sách userOrder để dễ sử dụng: user hiện tại đầu tiên, chủ nhóm thứ hai
    private ArrayList<UserOrder> sortUserOrder() {
        // Order comes out as the current user first, then the host, then the others in their
        // original order. For example users A, H (host), B, C viewed by C give C, H, A, B.
        ArrayList<UserOrder> listUserOrder = null;

        if (groupOrder != null) {
            listUserOrder = groupOrder.getAllUserOrder();
        }

        ArrayList<UserOrder> listUserOrderSorted = new ArrayList<>();
        userOrderHost = null;
        if (!ValidUtil.isListEmpty(listUserOrder)) {
            Stream.of(listUserOrder)
                    .forEach(userOrder -> {
                        // Case-insensitive, and a null userDeliveryId never matches, so a
                        // logged-out viewer gets no first-place block.
                        if (userOrder.getId().equalsIgnoreCase(userDeliveryId)) {
                            listUserOrderSorted.add(0, userOrder);
                        } else {
                            if (groupOrder.isHostUser(userOrder.getId())) {
                                userOrderHost = userOrder;
                            } else {
                                listUserOrderSorted.add(userOrder);
                            }
                        }
                    });
        }

        // The host goes to index 1 when two or more users are already placed, otherwise to the
        // end, which is index 1 after one user or index 0 when the list is empty.
        if (userOrderHost != null) {
            if (listUserOrderSorted.size() > 1) {
                listUserOrderSorted.add(1, userOrderHost);
            } else {
                listUserOrderSorted.add(userOrderHost);
            }
        }

        return listUserOrderSorted;
    }

    /**
     * Validate vị trí bị xóa
     * Xóa item ra khỏi danh sách hiện tại
     */
    protected void removeItemPosition(int position) {
        // An invalid position changes nothing, but the adapter is still notified.
        if (checkValidPosition(position)) {
            getViewDataPresenter().getData().remove(position);
        }
        getViewDataPresenter().notifyDataSetChanged();
    }

    private boolean checkValidPosition(int position) {
        // Index 0 is rejected as well as out-of-range indexes; after a build, index 0 is always
        // the first user's header.
        return !ValidUtil.isListEmpty(getViewDataPresenter().getData()) && (position > 0 && position < getViewDataPresenter().getData().size()) ? true : false;
    }

    /**
     * Lay userOrder tu groupOrder hien tai. Neu co thay doi data tu server ve
     */
    protected UserOrder getUserOrder(UserOrder userOrder) {
        // Matches by id in the current group order and returns null when the user is gone or no
        // order is held; onMinusSuccess treats that null as a user with no dishes left.
        ArrayList<UserOrder> listUserOrder = getAllUserOrder();
        return userOrder != null && !ValidUtil.isListEmpty(listUserOrder) ? Stream.of(listUserOrder)
                .filter(item -> item.getId().equals(userOrder.getId()))
                .findFirst()
                .orElse(null) : null;
    }

    private ArrayList<UserOrder> getAllUserOrder() {
        return groupOrder != null ? groupOrder.getAllUserOrder() : null;
    }

    /**
     * Cầp nhật danh sách header
     */
    protected void updateHeaderUserOrder(UserOrder userOrder) {
        if (userOrder != null) {
            Stream.of(getViewDataPresenter().getData())
                    .filterIndexed((index, item) -> {
                        boolean found = false;
                        // Headers are the entries given view type 34 in addDataViewHolder; only
                        // the first matching header has its count and price updated.
                        if (item.getViewType() == 34 && ShoppingCartHostViewHeaderModel.class.isInstance(item)) {
                            ShoppingCartHostViewHeaderModel itemHeader = (ShoppingCartHostViewHeaderModel) item;
                            if (userOrder.getId().equals(itemHeader.getUserId())) {
                                itemHeader.setTotalItem(userOrder.getTotalItem());
                                itemHeader.setTotalPrice((float) userOrder.getTotalPrice());
                                getViewDataPresenter().getData().set(index, itemHeader);
                                getViewDataPresenter().notifyItemChange(index);
                                found = true;
                            }
                        }
                        return found;
                    })
                    .findFirst();

        }
    }

    /**
     * Xóa header khi user ko còn món ăn
     */
    protected void removeHeaderOutOfItem(UserOrder userOrder) {
        // Removes the first header whose user id matches; the removal happens inside the predicate
        // and findFirst stops right after it.
        Stream.of(getViewDataPresenter().getData())
                .filterIndexed((index, item) -> {
                    boolean found = false;
                    if (item.getViewType() == 34 && ShoppingCartHostViewHeaderModel.class.isInstance(item)) {
                        ShoppingCartHostViewHeaderModel itemHeader = (ShoppingCartHostViewHeaderModel) item;
                        if (userOrder.getId().equals(itemHeader.getUserId())) {
                            getViewDataPresenter().getData().remove(index);
                            found = true;
                        }
                    }
                    return found;
                }).findFirst();
    }

    /**
     * Cập nhật lại danh sách item
     */
    protected void updateItemUserOrder(OrderDish orderDish) {
        // Swaps in the given dish object on its row and redraws only that row.
        if (orderDish != null) {
            Stream.of(getViewDataPresenter().getData())
                    .filterIndexed((index, item) -> {
                        boolean result = false;
                        if (item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item)) {
                            ShoppingCartHostViewModel itemView = (ShoppingCartHostViewModel) item;
                            // Dish rows are matched by order-dish id, as the rollback above
                            // does.
                            if (orderDish.getOrderDishId().equals(itemView.getData().getOrderDishId())) {
                                itemView.setData(orderDish);
                                getViewDataPresenter().getData().set(index, itemView);
                                getViewDataPresenter().notifyItemChange(index);
                                result = true;
                            }
                        }
                        return result;
                    })
                    .findFirst();

        }
    }

    private ArrayList<OrderDish> getAllOrderDish() {
        // Collects the dishes of every dish row, in list order.
        return (ArrayList<OrderDish>) Stream.of(getViewDataPresenter().getData())
                .filter(item -> {
                    boolean result = false;
                    if (item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item))
                        result = true;
                    return result;
                })
                .map(item -> ((ShoppingCartHostViewModel) item).getData())
                .flatMap(orderDish -> Stream.of(orderDish))
                .collect(Collectors.toCollection(() -> new ArrayList<>()));
    }

    private void showDialogInputNote(OrderDish orderDish) {
        EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(orderDish.getNote());
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();
            // The old note is captured before the dish is changed, so a failed request can restore
            // it.
            final String originalNote = orderDish.getNote();
            final String enterNote = enterNoteOrderDishDialog.getText();

            orderDish.setNote(enterNote);
            updateItemUserOrder(orderDish);

            if (groupOrder != null) {
                // The row is updated at once, before the request; onEditInputNoteSuccess or
                // onEditInputNoteFail settles the result.
                shoppingCartHostViewInteractor.editInputNote(getGroupOrderRequest(), orderDish, originalNote);
            }

        });
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            dialog.dismiss();
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
        });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");

    }

    private void openConfirmSubmitGroupOrder() {
        // Pickup is read from the stored shared request and is false when none is stored.
        boolean isPickUp = ManageGroupOrderRequest.getInstance().getOrderRequest() != null &&
                ManageGroupOrderRequest.getInstance().getOrderRequest().isPickUp ? true : false;
        DNFoodyAction.openConfirmSubmitGroupOrder(getActivity(), resDelivery, resDeliveryInfo, groupOrder, isPickUp);
    }

    /**
     * Lets the presenter show or hide the hosting screen's reset menu item; it is called with
     * false once the current user has no dishes.
     */
    public interface ResetVisible {
        void visibleMenuItemReset(boolean visible);
    }
}
