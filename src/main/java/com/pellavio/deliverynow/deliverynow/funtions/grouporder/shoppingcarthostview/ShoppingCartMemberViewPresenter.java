/*
 * Shows a group-order cart to a member, reusing the host cart presenter. It either reloads the
 * order through onRefresh or draws the order it was given. After each refresh, minus or reset it
 * updates the member's rows and broadcasts the changed order through the default event manager.
 * The screen closes once the signed-in member has no dishes left in the order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.events.EditGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.HostSubmittedOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.ResetCartGroupOwnerEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

public class ShoppingCartMemberViewPresenter extends ShoppingCartHostViewPresenter {

    /**
     * When true, initData reloads through onRefresh instead of drawing the order passed to the
     * constructor.
     */
    private boolean isDone;

    ShoppingCartMemberViewPresenter(FragmentActivity activity, GroupOrder groupOrder, ResDelivery resDelivery, boolean isDone) {
        // Passes null for the host presenter's last two arguments.
        super(activity, groupOrder, resDelivery, null, null);
        this.isDone = isDone;
    }

    @Override
    public void initData() {
        // A logged-out user gets a null id, so getTotalOrderDishByUser later returns 0 for them.
        userDeliveryId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getLoginUser().getUserDeliveryId() : null;
        if(isDone) {
            onRefresh();
        } else {
            addDataViewHolder();
        }
    }

    @Override
    public void onRefreshSuccess(GroupOrder groupOrder) {
        if (groupOrder != null) {
            this.groupOrder = groupOrder;
            // finish() does not stop this method, so the rows are still added and the event is
            // still published before the activity closes.
            if (groupOrder.getListOrderDishesByUser(userDeliveryId).size() < 1) {
                this.getActivity().finish();
            }
            addDataViewHolder();
        }
        showContentView();

        // This runs even when the refresh returned null, and then the event carries null.
        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));
    }

    @Override
    public void onGroupOrderSubmitted(String message) {
        String title = FUtils.getString(R.string.dn_txt_notice);
        String s = TextUtils.isEmpty(message) ? FUtils.getString(R.string.dn_msg_order_has_submited) : message;
        String txtPositiveBtn = FUtils.getString(R.string.L_ACTION_OK);
        AlertDialogUtils.showAlert(getActivity(), title, s, txtPositiveBtn, (dialogInterface, which) -> {
            // Without a restaurant the dialog only closes the screen. With one, it first opens
            // that restaurant's menu and publishes the host-submitted event.
            if (resDelivery != null) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
                DefaultEventManager.getInstance().publishEvent(new HostSubmittedOrderEvent(null));
            }
            dialogInterface.dismiss();
            getActivity().finish();
        }, false);
    }

    @Override
    public void onMinusSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder) {
        this.groupOrder = groupOrder;
        UserOrder newUserOrder = getUserOrder(userOrder);
        updateHeaderUserOrder(newUserOrder);
        updateItemUserOrder(orderDish);

        // A dish brought down to zero loses its row. If getUserOrder then returns null, the user's
        // header row is removed as well.
        if (orderDish.getQuantity() == 0) {
            removeItemPosition(position);
        }

        if (newUserOrder == null) {
            removeHeaderOutOfItem(userOrder);
        }

        DefaultEventManager.getInstance().publishEvent(new EditGroupOrderEvent(groupOrder));

        // Counts the rows still shown after the removals above, not the order model.
        if (getTotalOrderDishByUser(userDeliveryId) < 1) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onResetOrderOwnerSuccess(GroupOrder groupOrder) {
        this.groupOrder = groupOrder;
        // Listeners receive the updated order before the screen finishes.
        DefaultEventManager.getInstance().publishEvent(new ResetCartGroupOwnerEvent(this.groupOrder));
        this.getActivity().finish();
    }

    /**
     * Adds up the quantities of view-type 0 cart rows whose user order id equals userId. For
     * example, two such rows with 2 and 1 give 3. An empty or null id gives 0.
     */
    private int getTotalOrderDishByUser(String userId) {
        return TextUtils.isEmpty(userId) ? 0 : Stream.of(getViewDataPresenter().getData())
                .filter(item -> {
                    return item.getViewType() == 0 && ShoppingCartHostViewModel.class.isInstance(item) ? userId.equals(((ShoppingCartHostViewModel) item).getUserOrder().getId()) : false;
                }).map(item -> {
                    return ((ShoppingCartHostViewModel) item).getData().getQuantity();
                })
                .flatMapToInt(IntStream::of)
                .sum();
    }


}
