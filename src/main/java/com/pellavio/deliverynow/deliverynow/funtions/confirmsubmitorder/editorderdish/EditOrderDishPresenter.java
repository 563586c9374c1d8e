/*
 * Shows the dishes of an order as an editable list with a header row that counts the dishes, and
 * sends quantity and note changes through an EditOrderDishInteractor, which reports back through
 * the IEditOrderDishView callbacks. Plus and minus taps change a dish's quantity before the
 * request is sent; on failure the row is moved back by one. After each successful edit, the list
 * and header are refreshed, a minimum-VAT warning may be shown and events are published with the
 * updated order. initData must run first, because later steps expect the header at index 0 and
 * look dishes up by equality.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.EditNoteOrderDishEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewModel;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class EditOrderDishPresenter extends BaseCommonListViewPresenter<EditOrderDishHolderFactory>
        implements ItemEditDishViewHolder.OnClickMinusAddListener, ItemEditDishViewHolder.OnClickNoteDishListener,
        IEditOrderDishView {

    /**
     * Its invoiceAddress and couponCode decide whether the minimum-VAT warning applies and which
     * message it uses.
     */
    @NonNull
    private OrderRequest orderRequest;
    @NonNull
    private Order order;
    private EditOrderDishInteractor editOrderDishInteractor;
    /**
     * Order total below which an order with an invoice address gets the VAT warning and has its
     * VAT removed.
     */
    private float minVat;

    public EditOrderDishPresenter(FragmentActivity activity, Order order, float minVat, OrderRequest orderRequest) {
        super(activity);
        this.order = order;
        this.minVat = minVat;
        this.editOrderDishInteractor = new EditOrderDishInteractor(activity, this);
        this.orderRequest = orderRequest;
    }

    @Override
    protected int getDefaultNumberColumn() {
        // A single-column list.
        return 1;
    }

    @NonNull
    @Override
    protected EditOrderDishHolderFactory createHolderFactory() {
        return new EditOrderDishHolderFactory(getActivity(), this, this);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    public void initData() {
        // The header goes in first so that updateItemUserOrder can find it at index 0.
        addData(new ItemUserOrderViewModel(UserManager.getInstance().getLoginUser()));
        addAllData(TransformUtil.transformList(order.getOrderDishes(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object obj) {
                return new ItemDishViewModel((OrderDish) obj);
            }
        }));
        // Highlighting and the header count both read the rows added above, so they run last.
        checkListInvalidTimeOrder();
        updateItemUserOrder();
    }

    @Override
    public void onMinusDish(OrderDish orderDish, int quantity) {
        // The total is summed from the row view models. Below 1, no request is sent: the dish is
        // put back to one more than its current quantity and the limit toast is shown.
        if (getTotalOrderDish() < 1) {
            rollBackQuantityDish(orderDish, orderDish.getQuantity() + 1);
            Toast.makeText(getActivity(), R.string.dn_delivery_limit_quote, Toast.LENGTH_LONG).show();
        } else {
            orderDish.setQuantity(quantity);
            // The false flag tells the failure callback to undo a decrease.
            editOrderDishInteractor.editQuantityOrderDish(orderDish, getOrderRequest(), false);
        }
    }

    @Override
    public void onAddDish(OrderDish orderDish, int quantity) {
        orderDish.setQuantity(quantity);
        editOrderDishInteractor.editQuantityOrderDish(orderDish, getOrderRequest(), true);
    }

    @Override
    public void onClickNoteDish(OrderDish orderDish, String note) {
        showDialogInputNote(orderDish, note);
    }

    @Override
    public void onEditOrderSuccess(Order order, OrderDish orderDish) {
        // A quantity of zero removes the row, so the header count is refreshed only after this
        // step.
        updateOrderDish(orderDish);
        updateItemUserOrder();
        checkMinVat(order);
        //auto remove vat not valid min order
        float estTotalOrder = getEstPriceOrderIgnoreDiscountTypePercent(order);
        // Same test as in checkMinVat: with an invoice address and an estimated total below
        // minVat, the VAT is cleared on the order and AutoRemoveVatEvent is published before
        // EditOrderEvent.
        if (minVat > estTotalOrder && getOrderRequest().invoiceAddress != null) {
            order.setVat(null);
            DefaultEventManager.getInstance().publishEvent(new AutoRemoveVatEvent(null));
        }

        DefaultEventManager.getInstance().publishEvent(new EditOrderEvent(order));
    }

    @Override
    public void onEditOrderFail(OrderDish orderDish, boolean isAdd) {
        // Reverses the attempted change by one step: an add goes back down by one and a minus goes
        // back up by one.
        if (isAdd) {
            rollBackQuantityDish(orderDish, orderDish.getQuantity() - 1);
        } else {
            rollBackQuantityDish(orderDish, orderDish.getQuantity() + 1);
        }
    }

    @Override
    public void onEditNoteOrderDishSuccess(Order order, OrderDish orderDish) {
        DefaultEventManager.getInstance().publishEvent(new EditNoteOrderDishEvent(orderDish));
    }

    @Override
    public void onEditNoteOrderDishFail(OrderDish orderDish, String oldNote) {
        // Brings the row back in line with the dish passed in.
        updateOrderDish(orderDish);
    }

    @NonNull
    public OrderRequest getOrderRequest() {
        return orderRequest;
    }

    @Override
    public void onItemClicked(View view, int position, Object object) {

    }

    /**
     * Only ItemDishViewModel rows count, so the header row is skipped. For example, quantities 2
     * and 3 give 5.
     */
    private int getTotalOrderDish() {
        int total = 0;
        for (BaseRvViewModel viewModel : getData()) {
            if (viewModel instanceof ItemDishViewModel) {
                total += ((ItemDishViewModel) viewModel).getData().getQuantity();
            }
        }
        return total;
    }

    private void showDialogInputNote(final OrderDish orderDish, String note) {
        final EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(note);
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                dialog.dismiss();
                // The note is kept before it is overwritten so the interactor can be given it with
                // the request.
                String oldNote = orderDish.getNote();
                String enterNote = enterNoteOrderDishDialog.getText();
                orderDish.setNote(enterNote);
                // The row shows the new note at once, before the server answers.
                updateOrderDish(orderDish);
                editOrderDishInteractor.editNoteOrderDish(orderDish, getOrderRequest(), oldNote);
            }
        });
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            }
        });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
    }

    private void updateOrderDish(@NonNull OrderDish orderDish) {
        // Matches rows by OrderDish.equals and stops at the first match. A quantity above 0 copies
        // the note and quantity onto the row's dish; otherwise the row is removed. Removing inside
        // the loop is allowed only because the method returns straight after.
        if (!ValidUtil.isListEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                BaseRvViewModel baseModel = getData().get(i);
                if (baseModel instanceof ItemDishViewModel) {
                    ItemDishViewModel itemDishViewModel = (ItemDishViewModel) baseModel;
                    if (orderDish.equals(itemDishViewModel.getData())) {
                        if (orderDish.getQuantity() > 0) {
                            itemDishViewModel.getData().setNote(orderDish.getNote());
                            itemDishViewModel.getData().setQuantity(orderDish.getQuantity());
                            notifyItemChange(i);
                        } else {
                            getData().remove(i);
                            getAdapter().notifyItemRemoved(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void updateItemUserOrder() {
        int totalItem = getTotalOrderDish();
        if (!ValidUtil.isListEmpty(getData())) {
            // The cast relies on initData having put the ItemUserOrderViewModel first; any other
            // row at index 0 would throw ClassCastException.
            BaseRvViewModel baseModel = getData().get(0);
            ItemUserOrderViewModel itemUserOrderViewModel = (ItemUserOrderViewModel) baseModel;
            itemUserOrderViewModel.setTotalDishCount(totalItem);
            notifyItemChange(0);
        }
    }

    /**
     * Sets the matching row's quantity to the given value and redraws only that row. If no row
     * matches, nothing changes.
     */
    private void rollBackQuantityDish(@NonNull OrderDish dish, int quantity) {
        if (!ValidUtil.isListEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                BaseRvViewModel baseModel = getData().get(i);
                if (baseModel instanceof ItemDishViewModel) {
                    ItemDishViewModel itemDishViewModel = (ItemDishViewModel) baseModel;
                    if (dish.equals(itemDishViewModel.getData())) {
                        itemDishViewModel.getData().setQuantity(quantity);
                        notifyItemChange(i);
                        return;
                    }
                }
            }
        }
    }

    private void checkListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalids = getListInvalidTimeOrder();
        if (!ValidUtil.isListEmpty(listInvalids)) {
            highLightItems(listInvalids);
        }
    }

    /**
     * Matched entries are removed from the caller's list as they are found, so each invalid dish
     * highlights at most one row. One full refresh follows, instead of one per row.
     */
    public void highLightItems(ArrayList<OrderDish> listHightlights) {
        if (!ValidUtil.isListEmpty(listHightlights) && !ValidUtil.isListEmpty(getData())) {
            for (BaseRvViewModel baseModel : getData()) {
                if (baseModel instanceof ItemDishViewModel) {
                    ItemDishViewModel itemDishViewModel = (ItemDishViewModel) baseModel;
                    Iterator<OrderDish> iterator = listHightlights.iterator();
                    while (iterator.hasNext()) {
                        OrderDish orderInvalid = iterator.next();
                        boolean isHighLight = itemDishViewModel.getData().equals(orderInvalid);
                        if (isHighLight) {
                            iterator.remove();
                            itemDishViewModel.setHighLight(isHighLight);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A dish counts as invalid only if the shared manager knows it by id and it is not valid at
     * the chosen time.
     */
    private ArrayList<OrderDish> getListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalidDish = new ArrayList<>();
        if (!ValidUtil.isListEmpty(order.getOrderDishes())) {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar orderCalendar = ManagerListItemInvalidTimeOrder.getInstance().getCalOrder();
            // With no order time set, the current time is used.
            if (orderCalendar == null) {
                orderCalendar = Calendar.getInstance();
            }
            // Uses the later of now and the order time. For example, an order set two hours ahead
            // is checked at that later time, while a past order time falls back to now.
            Calendar calendar = (currentCalendar.getTimeInMillis() > orderCalendar.getTimeInMillis()) ? currentCalendar : orderCalendar;
            for (OrderDish orderDish : order.getOrderDishes()) {
                OrderDish itemInvalidItemOrder = ManagerListItemInvalidTimeOrder.getInstance().getOrderDish(orderDish.getId());
                if (itemInvalidItemOrder != null) {
                    if (!itemInvalidItemOrder.isValidTimeOrder(calendar)) {
                        listInvalidDish.add(orderDish);
                    }
                }

            }

        }

        return listInvalidDish;
    }

    private void checkMinVat(Order order) {
        float estTotalOrder = getEstPriceOrderIgnoreDiscountTypePercent(order);
        if (minVat > estTotalOrder && getOrderRequest().invoiceAddress != null) {
            String msg;
            String total = UIUtil.formatCostAndUnit(estTotalOrder, CurrencyUtils.getCurrencyCurrency());
            String minPrice = UIUtil.formatCostAndUnit(minVat, CurrencyUtils.getCurrencyCurrency());
            // The message with the coupon wording is the default; it is replaced by the plain one
            // when the request has no coupon code.
            msg = FUtils.getString(R.string.dn_msg_warning_min_vat_with_coupon, minPrice, total);
            boolean isNotCoupon = TextUtils.isEmpty(getOrderRequest().couponCode);
            if (isNotCoupon) {
                msg = FUtils.getString(R.string.dn_msg_warning_min_vat, minPrice);
            }
            String btn = FUtils.getString(R.string.dn_txt_ok);
            String title = FUtils.getString(R.string.dn_txt_notice);
            // The alert has a single OK button, which only dismisses it.
            AlertDialogUtils.showAlert(getActivity(), title, msg, btn, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);
        }
    }

    /**
     * Returns 0 for a null order. Otherwise it starts from the order value's cost and subtracts
     * the cost of a coupon only when its discount type is "percent"; for example, 200 with a
     * percent coupon costing 20 gives 180.
     */
    public float getEstPriceOrderIgnoreDiscountTypePercent(Order order) {
        float finalTotalVat = 0;
        if (order != null) {
            if (order.getOrderValue() != null) {
                finalTotalVat = order.getOrderValue().getCost();
            }
            Fee coupon = order.getDiscount("coupon");
            if (coupon != null && coupon.isDiscountType("percent")) {
                finalTotalVat -= coupon.getCost().getValueFloat();
            }
        }
        return finalTotalVat;
    }
}
