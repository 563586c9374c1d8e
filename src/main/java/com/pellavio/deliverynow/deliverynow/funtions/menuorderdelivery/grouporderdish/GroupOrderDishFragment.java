/*
 * Lists the dishes of an order under a single header row for the logged-in user, and lets that
 * user raise or lower quantities and edit notes. loadData reads the order, its dishes and the
 * total price from the fragment arguments, and puts a header row followed by copies of the dishes
 * into the shared data list. When an edit is sent, the edited row already holds its new value, and
 * the whole current dish list goes to the server through SetListOrderDishTask. If the server
 * rejects it, the row is reverted and an alert is shown. If it accepts, the returned order
 * replaces the order field, is published as an EditOrderEvent, and orderDishes and totalPrice are
 * brought in line with it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.User;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListHeaderAndFooterFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.SetListOrderDishTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

@Deprecated
public class GroupOrderDishFragment extends BaseListHeaderAndFooterFragment<DNBaseResponse> implements OnClickGroupOrderDishListener {

    /**
     * List from the arguments; the rows in data are copies of it, so after each accepted change
     * updateOrderDishes copies quantities back into it by dish id.
     */
    private ArrayList<OrderDish> orderDishes;
    private ResDeliveryInfo resDeliveryInfo;
    private ResDelivery resDelivery;
    protected SetListOrderDishTask setListOrderDishTask;
    /**
     * Starts as the float argument and is replaced with the order's final cost after every
     * accepted change.
     */
    float totalPrice;
    /**
     * While this is null no edit is sent to the server; after each accepted change it holds the
     * order the server returned.
     */
    Order order;

    public static GroupOrderDishFragment newInstance() {
        Bundle args = new Bundle();
        GroupOrderDishFragment fragment = new GroupOrderDishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new GroupOrderDishFactory(getActivity(), this);
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // The floating bottom view is added before btn_done is looked up; pressing that button
        // closes the host activity.
        addBottomFloatView(R.layout.dn_partial_bnt_done_and_submit_order);
        findViewId(R.id.btn_done).setOnClickListener(v -> {
            getActivity().finish();
        });
    }

    @Override
    protected void loadData() {
        // Without arguments the fields keep their current values, which are null on first load, so
        // the single group is built with no dishes.
        if (getArguments() != null) {
            resDeliveryInfo = (ResDeliveryInfo) getArguments().getSerializable(Constants.EXTRA_RES_DELIVERY_INFO);
            order = (Order) getArguments().getSerializable(Constants.EXTRA_ORDER_OBJECT);
            resDelivery = (ResDelivery) getArguments().getSerializable(Constants.EXTRA_RES);
            orderDishes = (ArrayList<OrderDish>)getArguments().getSerializable(Constants.EXTRA_ARRAY);
            totalPrice = getArguments().getFloat(Constants.EXTRA_FLOAT);
        }

        // Holds at most one group, for the logged-in user; with no user it is empty and the list
        // is left cleared.
        ArrayList<GroupOrderDish> groupOrderDishes = getGroupOrderDish(orderDishes);

        data.clear();
        if (!ValidUtil.isListEmpty(groupOrderDishes)) {
            for (GroupOrderDish orderDish : groupOrderDishes) {
                // Each header is followed directly by its dishes, which lets
                // updateTotalOrderDishOfGroup find a dish's header by walking backwards.
                HeaderGroupOrderDish header = new HeaderGroupOrderDish();
                header.setItemViewType(ItemViewType.ITEM_HEADER);
                header.setData(orderDish.getData());
                header.setTotalDishCount(orderDish.getTotalDishCount());
                data.add(header);
                data.addAll(orderDish.getOrderDishes());
            }
            // The fake view and refresh only happen when there is a group to show.
            addFakeView();
            notifyDataSetChanged();
        }

        hidden();
    }

    @Override
    public void onAdd(final OrderDish orderDish, final int position) {
        if (order != null) {
            setListOrderDish(order.getOrderId(), getOrderDishes(), true, new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse result) {
                    // A null response counts as a failure.
                    if (result == null || !result.isHttpStatusOK()) {
                        // The row already holds the raised quantity, so setting one less undoes
                        // it, e.g. 3 goes back to 2.
                        rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);
                        notifyChangeItem(position);
                        AlertDialogUtils.showAlertCloudDialog(getActivity(),result);
                    } else {
                        // The header total is refreshed only after the server accepts the change,
                        // so it never counts a rejected add.
                        updateTotalOrderDishOfGroup(position, 1);
                        order = result.getOrder();
                        DefaultEventManager.getInstance().publishEvent(new EditOrderEvent(order));
                        notifyChangeItem(position);
                        // Each remaining dish row is matched by id in orderDishes and its quantity
                        // copied across.
                        for (OrderDish dish : getOrderDishes()) updateOrderDishes(dish);
                        totalPrice = order.getFinalValue().getCost();
                    }
                }
            });
        }
    }

    @Override
    public void onMinus(final OrderDish orderDish, final int position) {
        // The sum is taken after the decrement, so 0 means the last item in the order was just
        // removed; it is put back (1 becomes 0, then 1 again) with a toast, and no request is
        // sent.
        if(getTotalOrderDish() < 1){
            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
            Toast.makeText(getActivity(),R.string.dn_delivery_limit_quote,Toast.LENGTH_LONG).show();
        }else{
            if (order != null) {
                setListOrderDish(order.getOrderId(), getOrderDishes(), true, new OnAsyncTaskCallBack<OrderResponse>() {
                    @Override
                    public void onPostExecute(OrderResponse result) {
                        if (result == null || !result.isHttpStatusOK()) {
                            // Adding one back undoes the decrement, e.g. 1 goes back to 2.
                            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
                            notifyChangeItem(position);
                            AlertDialogUtils.showAlertCloudDialog(getActivity(),result);
                        } else {
                            // The header count is refreshed before any removal, while position
                            // still points at this dish row.
                            updateTotalOrderDishOfGroup(position, -1);
                            if (orderDish.getQuantity() == 0) remove(position);
                            else notifyChangeItem(position);
                            order = result.getOrder();
                            DefaultEventManager.getInstance().publishEvent(new EditOrderEvent(order));
                            // A dish that reached zero no longer has a row, so the loop below
                            // cannot reach it; this call drops it from orderDishes.
                            updateOrderDishes(orderDish);
                            for (OrderDish dish : getOrderDishes()) updateOrderDishes(dish);
                            totalPrice = order.getFinalValue().getCost();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onClickNote(OrderDish orderDish, int position) {
        showDialogInputNote(orderDish, position);
    }

    /**
     * Finds the first entry in orderDishes with the same id and copies the new quantity into it,
     * or removes it when that quantity is zero or less. Returns without change on a null dish or
     * an empty list, and does nothing when no id matches.
     */
    final void updateOrderDishes(OrderDish orderDishNew) {
        if (orderDishNew == null || ValidUtil.isListEmpty(orderDishes)) {
            return;
        }
        for (int i = 0; i < orderDishes.size(); i++) {
            OrderDish orderDish = orderDishes.get(i);
            if (orderDish.getId().equals(orderDishNew.getId())) {
                if (orderDishNew.getQuantity() > 0) {
                    orderDishes.get(i).setQuantity(orderDishNew.getQuantity());
                } else {
                    orderDishes.remove(i);
                }
                break;
            }
        }
    }

    /**
     * Builds the single group for the logged-in user. Each dish is copied with the OrderDish copy
     * constructor and marked ITEM_NORMAL so it renders as a dish row, which leaves the argument
     * list apart from the list rows.
     */
    private ArrayList<GroupOrderDish> getGroupOrderDish(ArrayList<OrderDish> orderDishes) {
        ArrayList<GroupOrderDish> groupOrderDishes = new ArrayList<>();

        User user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            GroupOrderDish groupOrderDish = new GroupOrderDish();
            groupOrderDish.setData(user);
            ArrayList<OrderDish> cloneOrderDishes = new ArrayList<>();
            if (!ValidUtil.isListEmpty(orderDishes)) {
                for (OrderDish orderDish : orderDishes) {
                    OrderDish newOrderDish = new OrderDish(orderDish);
                    newOrderDish.setItemViewType(ItemViewType.ITEM_NORMAL);
                    cloneOrderDishes.add(newOrderDish);
                }
            }
            groupOrderDish.setOrderDishes(cloneOrderDishes);
            groupOrderDishes.add(groupOrderDish);
        }

        return groupOrderDishes;
    }

    /**
     * Walks up from the dish row to the nearest header (type 1) and sets its count to the current
     * total of dish rows, since there is only one group. A header always comes before its dishes,
     * so the first hit is the owning group.
     */
    private void updateTotalOrderDishOfGroup(int position, int quantity) {
        for (int i = position; i >= 0; i--) {
            ItemViewType item = this.data.get(i);
            if (item.getItemViewType() == ItemViewType.ITEM_HEADER) {
                HeaderGroupOrderDish header = (HeaderGroupOrderDish) item;
                header.setTotalDishCount(getTotalOrderDish());
                notifyChangeItem(i);
                break;
            }
        }
    }

    /**
     * Sums quantities, not rows: two dishes with quantities 2 and 3 give 5.
     */
    private int getTotalOrderDish(){
        int total = 0;
        for (ItemViewType item : this.data) {
            if (item.getItemViewType() == ItemViewType.ITEM_NORMAL) {
               OrderDish orderDish = (OrderDish)item;
               total += orderDish.getQuantity();
            }
        }
        return total;
    }

    private boolean checkIndex(int index) {
        // Index 0 is rejected; with one group that is always the header row.
        return !ValidUtil.isListEmpty(this.data) && index > 0 && index < this.data.size();
    }

    private void remove(int index) {
        if (checkIndex(index)) {
            this.data.remove(index);
        }
        // The list is refreshed even when the index is rejected.
        notifyDataSetChanged();
    }

    /**
     * Returns the row objects themselves, so changes made through this list show in the list view.
     */
    private ArrayList<OrderDish> getOrderDishes(){
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        for (ItemViewType item : this.data) {
            if (item.getItemViewType() == ItemViewType.ITEM_NORMAL) {
                orderDishes.add((OrderDish) item);
            }
        }
        return orderDishes;
    }


    /**
     * Shows a note dialog for one dish. OK writes the note into the row at once and, when there is
     * an order, sends the whole dish list; Cancel only closes the dialog and keyboard.
     */
    private void showDialogInputNote(final OrderDish orderDish, final int position) {
        final EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(orderDish.getNote());
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK),
                (dialog, which) -> {
                    DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                    dialog.dismiss();
                    // The old note is kept before it is overwritten so the failure branch can put
                    // it back.
                    final String originalNote = orderDish.getNote();
                    String enterNote = enterNoteOrderDishDialog.getText();
                    orderDish.setNote(enterNote);
                    data.set(position, orderDish);
                    notifyChangeItem(position);
                    if (order != null) {
                        setListOrderDish(order.getOrderId(), getOrderDishes(), true, new OnAsyncTaskCallBack<OrderResponse>() {
                            @Override
                            public void onPostExecute(OrderResponse result) {
                                if (CloudUtils.isResponseValid(result)) {
                                    order = result.getOrder();
                                    DefaultEventManager.getInstance().publishEvent(new EditOrderEvent(order));
                                    updateOrderDishes(orderDish);
                                    totalPrice = order.getFinalValue().getCost();

                                } else {
                                    orderDish.setNote(originalNote);
                                    data.set(position, orderDish);
                                    notifyChangeItem(position);
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(),result);
                                }
                            }
                        });
                    }
                }
        );
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO),
                (dialog, which) -> {
                    dialog.dismiss();
                    DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
    }


    /**
     * The previous task is passed to checkAndCancelTasks before a new one replaces it, so the
     * field always refers to the latest request. The full dish list is sent each time, not just
     * the edited dish.
     */
    private void setListOrderDish(final String orderId, final ArrayList<OrderDish> orderDishes, final boolean showLoading, final OnAsyncTaskCallBack callBack){
        DNUtilFuntions.checkAndCancelTasks(setListOrderDishTask);
        setListOrderDishTask = new SetListOrderDishTask(getActivity(),orderId, orderDishes, callBack);
        setListOrderDishTask.setShowLoading(showLoading);
        setListOrderDishTask.execute();
    }

    /**
     * Sets the quantity of the first dish row with this id and refreshes only that row; when no
     * row matches, nothing changes.
     */
    private void rollBackQuantityDish(String id, int quantity) {
        for (int i = 0; i < data.size(); i++) {
            ItemViewType itemViewType = data.get(i);
            if (itemViewType.getItemViewType() == ItemViewType.ITEM_NORMAL) {
                OrderDish orderDish = (OrderDish)itemViewType;
                if (orderDish.getId().equals(id)) {
                    orderDish.setQuantity(quantity);
                    data.set(i, orderDish);
                    notifyChangeItem(i);
                    break;
                }
            }

        }
    }
}
