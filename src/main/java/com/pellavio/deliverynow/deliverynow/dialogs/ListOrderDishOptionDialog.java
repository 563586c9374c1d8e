/*
 * Alert dialog that lists ordered dishes with minus and plus buttons and shows a running total
 * price. initUI restores the list from the arguments, hands it to ListDishOptionView and records
 * the starting total quantity. Each minus or add callback redraws the total. Done compares
 * quantities, passes a copy of the list and a changed flag to the listener, and closes the dialog.
 * A View given to setView is only handed back to the listener unchanged.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.views.ListDishOptionView;
import com.pellavio.deliverynow.deliverynow.views.ListDishView;

import java.util.ArrayList;

@Deprecated
public class ListOrderDishOptionDialog extends BaseAlertDialogFragment
        implements ListDishView.OnMinusAddDishListener, View.OnClickListener {

    public static ListOrderDishOptionDialog newInstance(ArrayList<OrderDish> orderDishes) {
        ListOrderDishOptionDialog instance = new ListOrderDishOptionDialog();

        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_LIST_DELIVERY_OPTIONS, orderDishes);
        instance.setArguments(args);

        return instance;
    }


    //RESTORE ARGS
    private ArrayList<OrderDish> orderDishes;

    //VIEWS
    private ListDishOptionView listOrderDishOptionView;
    private TextView txtTotalPrice;
    private TextView btnDone;
    private View view;

    /**
     * Optional. If it is unset, Done just closes the dialog.
     */
    private OnListOrderDishOptionDialogListener listener;
    /**
     * This is the sum of every dish's quantity when the dialog opened, not the number of list
     * entries.
     */
    private int currentListOrderSize = 0;

    @Override
    protected int layoutId() {
        return R.layout.dn_list_order_dish_option_dialog;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void initUI() {
        listOrderDishOptionView = (ListDishOptionView) findViewId(R.id.list_order_dish_view);
        txtTotalPrice = (TextView) findViewId(R.id.txt_total_price);
        btnDone = (TextView) findViewId(R.id.btn_done);

        //RESTORE ARGS
        orderDishes = (ArrayList<OrderDish>) getArguments().getSerializable(Constants.EXTRA_LIST_DELIVERY_OPTIONS);
        // With no list, the view gets no dishes or listener, and the total shows 0.
        if (orderDishes != null) {
            listOrderDishOptionView.showBtnMinusAddDish(true);
            listOrderDishOptionView.setOrderDishes(orderDishes);
            listOrderDishOptionView.setOnMinusAddDishListener(this);
            currentListOrderSize = getOrderDishSize(orderDishes);
        }

        btnDone.setOnClickListener(this);

        // Shows the total for the starting list before any change is made.
        updateTotalPrice();
    }

    @Override
    public void onMinusDish(View view, OrderDish orderDish) {
        updateTotalPrice();
    }

    @Override
    public void onAddDish(View view, OrderDish orderDish) {
        updateTotalPrice();
    }

    /**
     * A plain item tap does nothing in this dialog.
     */
    @Override
    public void onItemClick(View view, OrderDish orderDish) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_done) {
            if (listener != null) {
                // The flag is true only when the total quantity grew. For example, a start of 3
                // that becomes 5 gives true, while 3 becoming 2 or staying 3 gives false. The
                // listener is called either way.
                boolean orderDishChanged = (currentListOrderSize < getOrderDishSize(orderDishes));
                // clone makes a new ArrayList that still holds the same OrderDish objects.
                listener.onOrderDishChanged(view, (ArrayList<OrderDish>) orderDishes.clone(), orderDishChanged);
            }
            // dismiss runs whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * Adds up each dish's price including options, and returns 0 for a null or empty list.
     */
    public float getTotalPrice() {
        float total = 0.0f;
        if (orderDishes != null && !orderDishes.isEmpty()) {
            for (OrderDish orderDish : orderDishes) {
                total += orderDish.getTotalPriceWithOptions();
            }
        }
        return total;
    }

    public void setListener(OnListOrderDishOptionDialogListener listener) {
        this.listener = listener;
    }

    private void updateTotalPrice() {
        // Redraws the price text from getTotalPrice using the currency from CurrencyUtils.
        UIUtil.showTotalPriceOfDish(getActivity(), txtTotalPrice, getTotalPrice(), CurrencyUtils.getCurrencyCurrency());
    }

    /**
     * Sums the quantities, for example [2, 1] gives 3, and a null list gives 0.
     */
    private int getOrderDishSize(ArrayList<OrderDish> orderDishes) {
        int quantity = 0;
        if (orderDishes != null) {
            for (OrderDish orderDish : orderDishes) {
                quantity += orderDish.getQuantity();
            }
        }
        return quantity;
    }

    public interface OnListOrderDishOptionDialogListener {
        void onOrderDishChanged(View view, ArrayList<OrderDish> orderDishes, boolean orderDishChanged);
    }
}
