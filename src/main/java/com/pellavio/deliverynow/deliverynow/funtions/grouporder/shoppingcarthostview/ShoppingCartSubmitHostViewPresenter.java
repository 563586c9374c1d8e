/*
 * Runs the shopping-cart screen for a group order being submitted, adding rules on top of
 * ShoppingCartHostViewPresenter. A push event whose code matches this group shows a top snackbar
 * and can refresh the order once the snackbar is dismissed; a submit-success event closes the
 * activity. After the base data load, dishes whose order time is no longer valid are highlighted
 * in the list. Each successful add, minus or note edit updates the affected rows and publishes an
 * EditGroupOrderEvent carrying the group order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.events.EditGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class ShoppingCartSubmitHostViewPresenter extends ShoppingCartHostViewPresenter {
    public ShoppingCartSubmitHostViewPresenter(FragmentActivity activity, GroupOrder groupOrder, ResDelivery resDelivery, ResDeliveryInfo resDeliveryInfo) {
        // The base constructor's last argument is always null for this presenter.
        super(activity, groupOrder, resDelivery, resDeliveryInfo, null);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only these two event types are handled; any other event is ignored here.
        if (PushReceiveGroupOrderEvent.class.isInstance(ev)) {
            OpenInAppModel msg = ((PushReceiveGroupOrderEvent) ev).getData();
            if (groupOrder != null) {
                boolean isCurrentGroup = msg == null;
                if (msg != null) {
                    // A push counts as this group's only when the URI's "code" query parameter is
                    // non-empty and equals the group code, e.g. "AB12" against "AB12"; a missing
                    // or empty code shows nothing.
                    String code = msg.getUri().getQueryParameter("code");
                    if (!TextUtils.isEmpty(code) && code.equals(groupOrder.getCode())) {
                        isCurrentGroup = true;
                    } else {
                        isCurrentGroup = false;
                    }
                }
                // When msg is null, isCurrentGroup is true, so the snackbar below shows empty text.
                if (isCurrentGroup) {
                    TSnackbar snackbar = TSnackbar.make(getViewRoot(),
                            msg != null ? msg.getMsg() : "", TSnackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    // The background colour and white text are set on the snackbar's own view
                    // before show() is called.
                    snackbarView.setBackgroundColor(FUtils.getColor(R.color.transparent_black_85));
                    TextView textView = (TextView) snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);

                    // A refresh, when the event asks for one, runs only after the snackbar is
                    // dismissed, using deliveryId and the current group id.
                    snackbar.setCallback(new TSnackbar.Callback() {
                        @Override
                        public void onDismissed(TSnackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            if (((PushReceiveGroupOrderEvent) ev).isNeedRefresh()) {
                                shoppingCartHostViewInteractor.refreshOrder(deliveryId, groupOrder.getId());
                            }
                        }
                    });
                    snackbar.show();
                }
            }
        } else if (SubmitOrderSuccessEvent.class.isInstance(ev)) {
            getActivity().finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData, so it scans whatever view data the base has loaded; if that
        // list is empty, nothing is highlighted.
        checkListInvalidTimeOrder();
    }

    @Override
    public void onMinus(UserOrder userOrder, OrderDish orderDish, int position) {
        // When the cart total is already below 1, the dish is put back to one more than its
        // current quantity and a limit toast is shown instead of sending the minus. For example,
        // quantity 0 is rolled back to 1.
        if (getTotalOrderDish() < 1) {
            rollBackQuantityDish(orderDish.getOrderDishId(), orderDish.getQuantity() + 1);
            Toast.makeText(getActivity(), R.string.dn_delivery_limit_quote, Toast.LENGTH_LONG).show();
        } else {
            if (groupOrder != null) {
                // The minus request is sent only while a group order exists.
                getDataInteractor().minus(getGroupOrderRequest(), userOrder, orderDish, position);
            }
        }
    }

    @Override
    public void onAddSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder) {
        // The returned group order replaces the held one before any lookups, so the header and
        // rows are built from the new state.
        this.groupOrder = groupOrder;
        UserOrder newUserOrder = getUserOrder(userOrder);
        updateHeaderUserOrder(newUserOrder);
        updateItemUserOrder(orderDish);
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder, true));
    }

    @Override
    public void onMinusSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder) {
        this.groupOrder = groupOrder;
        UserOrder newUserOrder = getUserOrder(userOrder);
        updateHeaderUserOrder(newUserOrder);
        updateItemUserOrder(orderDish);
        // A dish at quantity 0 loses its row, and a user with no remaining order loses their
        // header.
        if (orderDish.getQuantity() == 0) {
            removeItemPosition(position);
        }

        if (newUserOrder == null) {
            removeHeaderOutOfItem(userOrder);

        }

        // When the current user has no dishes left and a reset listener is set, the reset menu
        // item is hidden.
        if (getOrderDishByUser(userDeliveryId).size() < 1 && resetVisible != null) {
            resetVisible.visibleMenuItemReset(false);
        }
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder, true));

        // The event is published before the screen closes, so listeners receive the emptied order
        // even when this was the last dish.
        if (getTotalOrderDish() < 1) {
            getActivity().finish();
        }
    }

    @Override
    public void onClickRemove(String userId) {
        // Removal is allowed only while more than one user order exists; otherwise the limit toast
        // is shown and nothing is removed.
        if (groupOrder.getAllUserOrder().size() > 1) {
            super.onClickRemove(userId);
        } else {
            Toast.makeText(getActivity(), R.string.dn_delivery_limit_quote, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickDone(String userIds) {
        if (groupOrder != null) {
            // With users still pending, confirming forces the given users to done through the
            // interactor and "No" only closes the dialog; with none pending the screen closes at
            // once. A null group order does nothing.
            if (groupOrder.checkExistUserPending()) {
                AlertDialogUtils.showAlert(getActivity(),FUtils.getString(R.string.dn_txt_confirmation),
                        FUtils.getString(R.string.dn_txt_sms_confirm_done_user), FUtils.getString(R.string.L_ACTION_NO),
                        FUtils.getString(R.string.dn_L_ACTION_OK), (dialogInterface, which) -> dialogInterface.dismiss(),
                        (dialogInterface, which) -> {
                            shoppingCartHostViewInteractor.setForceDoneUsersTask(groupOrder.getId(), userIds, true);
                            dialogInterface.dismiss();
                        });
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onForceDoneSuccess(String userId) {
        // The user is marked "done" locally and the list is rebuilt before the activity closes.
        groupOrder.updateStatusByUserId(userId, "done");
        addDataViewHolder();
        showContentView();
        getActivity().finish();
    }

    @Override
    public void onEditInputNoteSuccess(GroupOrder groupOrder, OrderDish orderDish) {
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder, true));
        updateItemUserOrder(orderDish);
    }

    private void checkListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalidTimeOrder = getListInvalidTimeOrder();
        if (!ValidUtil.isListEmpty(listInvalidTimeOrder)) {
            highLightItems(listInvalidTimeOrder);
        }
    }

    /**
     * Each invalid dish is compared by equals against every ShoppingCartHostViewModel row, and the
     * list is refreshed once after all rows have been checked.
     */
    private void highLightItems(ArrayList<OrderDish> listInvalidTimeOrder) {
        if (!ValidUtil.isListEmpty(listInvalidTimeOrder) && !ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            for (BaseRvViewModel item : getViewDataPresenter().getData()) {
                if (ShoppingCartHostViewModel.class.isInstance(item)) {
                    ShoppingCartHostViewModel dishViewModel = (ShoppingCartHostViewModel) item;
                    for (Iterator<OrderDish> orderDishIterator = listInvalidTimeOrder.iterator(); orderDishIterator.hasNext(); ) {
                        OrderDish orderInvalid = orderDishIterator.next();
                        boolean isHighLight = dishViewModel.getData().equals(orderInvalid);
                        if (isHighLight) {
                            // A matched dish is removed through the iterator, which is how a list
                            // can be changed during its own loop, so each invalid dish highlights
                            // at most one row. This also empties the caller's list.
                            orderDishIterator.remove();
                            dishViewModel.setHighLight(isHighLight);
                        }
                    }
                }
            }
            getViewDataPresenter().notifyDataSetChanged();
        }
    }

    /**
     * The reference time is the later of now and the manager's stored order time, or now when none
     * is stored. For example, a stored 12:00 with a current 12:30 gives 12:30. A dish is collected
     * only when the manager knows its id and isValidTimeOrder fails for that time. An empty dish
     * list gives an empty result.
     */
    private ArrayList<OrderDish> getListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalidTimeOrder = new ArrayList<>();
        if (!ValidUtil.isListEmpty(groupOrder.getAllListOrderDish())) {
            Calendar cal = Calendar.getInstance();
            Calendar calOrder = ManagerListItemInvalidTimeOrder.getInstance().getCalOrder();
            if (calOrder == null) {
                calOrder = Calendar.getInstance();
            }
            if (cal.getTimeInMillis() > calOrder.getTimeInMillis()) {
                calOrder = cal;
            }
            for (OrderDish orderDish : groupOrder.getAllListOrderDish()) {
                OrderDish itemInvalidItemOrder = ManagerListItemInvalidTimeOrder.getInstance().getOrderDish(orderDish.getId());
                if (itemInvalidItemOrder != null) {
                    if (!itemInvalidItemOrder.isValidTimeOrder(calOrder)) {
                        listInvalidTimeOrder.add(orderDish);
                    }
                }
            }
        }
        return listInvalidTimeOrder;
    }
}
