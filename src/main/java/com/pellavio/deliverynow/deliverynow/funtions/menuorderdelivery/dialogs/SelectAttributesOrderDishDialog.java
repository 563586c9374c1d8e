/*
 * Lets a user choose a quantity and option attributes for one OrderDish before adding it to the
 * cart. initUI reads the dish from the arguments, resets its quantity to 1, fills the header,
 * price and monthly order count, and loads the dish's options into the adapter's list. Stepper
 * changes and attribute changes both mutate the same dish and recompute the total price. The
 * accept button passes that dish to the add-to-cart listener and then always dismisses.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.listeners.OnAttributeOrderDishListener;
import com.pellavio.deliverynow.deliverynow.listeners.OnClickAddToCartListener;
import com.pellavio.deliverynow.deliverynow.views.MinusAddOrderDishView;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

@Deprecated
public class SelectAttributesOrderDishDialog extends BaseAlertDialogFragment
        implements MinusAddOrderDishView.OnMinusAddOrderDishListener, View.OnClickListener, OnAttributeOrderDishListener {

    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtResAddress;
    private MinusAddOrderDishView minusAddOrderDishView;
    private HtmlTextView txtPrice;
    private TextView txtOrderCount;
    private RecyclerView recyclerView;
    private TextView txtTotalPrice;
    private View btnAccepted;

    /**
     * This is an optional view supplied by the caller, which the accept action passes on in place
     * of the button.
     */
    private View viewClicked;
    private ArrayList<OrderDishOption> data;
    private SelectAttributeOrderDishAdapterOld adapter;
    private OrderDish dish;
    private OnClickAddToCartListener onClickAddToCartListener;

    /**
     * The list is created here so the adapter receives a non-null list in initUI before any
     * options are added.
     */
    public SelectAttributesOrderDishDialog() {
        data = new ArrayList<>();
    }

    /**
     * This is the only path that sets the arguments initUI reads; without them, getArguments()
     * returns null and initUI fails.
     */
    public static SelectAttributesOrderDishDialog newInstance(OrderDish dish) {
        SelectAttributesOrderDishDialog dialog = new SelectAttributesOrderDishDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_DELIVERY_DISH, dish);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_dialog_select_attributes_order_dish;
    }

    @Override
    protected void initUI() {
        imgRes = (ImageView) findViewId(R.id.img_res);
        txtResName = (TextView) findViewId(R.id.txt_res_name);
        txtResAddress = (TextView) findViewId(R.id.txt_res_address);
        minusAddOrderDishView = (MinusAddOrderDishView) findViewId(R.id.minus_add_order_dish_view);
        txtPrice = (HtmlTextView) findViewId(R.id.txt_price);
        txtOrderCount = (TextView) findViewId(R.id.txt_order_count);
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        txtTotalPrice = (TextView) findViewId(R.id.txt_total_price);
        btnAccepted = findViewId(R.id.btn_accepted);

        adapter = new SelectAttributeOrderDishAdapterOld(getActivity(), data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider));
        recyclerView.setAdapter(adapter);

        dish = (OrderDish) getArguments().getSerializable(Constants.EXTRA_DELIVERY_DISH);
        if (dish != null) {
            if (dish.hasOptions()) {
                // Only the dish's own options are added; if the dish has none, the list stays
                // empty and no option rows appear.
                data.addAll(dish.getOrderDishOptions().getOrderDishOptions());
            }

            String urlImage = null;
            if (dish.getPhoto() != null) {
                // The image URL stays null when the dish has no photo; the loader is still called
                // with null.
                urlImage = dish.getPhoto().getBestResourceURLForSize(80);
            }
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, urlImage);
            txtResName.setText(dish.getName());

            // The quantity is reset to 1 every time the dialog is built, and the stepper minimum
            // of 1 keeps it from going lower.
            dish.setQuantity(1);
            minusAddOrderDishView.setMin(1);
            minusAddOrderDishView.setCurrentCount(dish.getQuantity());
            // The base price is shown separately from the total, which also counts quantity and
            // options.
            showCostOfDish(txtPrice, dish.getCost(), dish.getDiscountPrice());
            String orderCountStr = UIUtil.convertThousandToK(dish.getMonthOrders());
            txtOrderCount.setText(orderCountStr);
            updateTotalPrice(dish);
        }

        // The listeners are attached after the dish is prepared, because each callback reads dish.
        minusAddOrderDishView.setMinusAddDishListener(this);
        btnAccepted.setOnClickListener(this);
        adapter.setOnAttributeOrderDishListener(this);
    }

    @Override
    protected int getHeight() {
        // The dialog takes three quarters of the screen height, for example 1440 on a 1920-pixel
        // screen, truncated to an int.
        return (int) (FUtils.getScreenHeight() * 0.75f);
    }

    @Override
    public void onMinusDish(View view, int count) {
        // The minus and add callbacks behave the same: they store the stepper's new count on the
        // dish and redraw the total.
        dish.setQuantity(count);
        updateTotalPrice(dish);
    }

    @Override
    public void onAddDish(View view, int count) {
        dish.setQuantity(count);
        updateTotalPrice(dish);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_accepted) {
            if (onClickAddToCartListener != null) {
                // The caller's view is preferred when one was set through setViewClicked;
                // otherwise the accept button itself is passed.
                onClickAddToCartListener.onClickAddToCart(viewClicked != null ? viewClicked : view, dish);
            }

            // Dismissal happens even when no listener is set, so accepting always closes the
            // dialog.
            dismiss();
        }
    }

    @Override
    public void onAttributeOrderDishChange(int position, boolean isChanged) {
        // Position and isChanged are not used; the total is recomputed from the dish as a whole.
        updateTotalPrice(dish);
    }

    public void setViewClicked(View viewClicked) {
        this.viewClicked = viewClicked;
    }

    public void setOnClickAddToCartListener(OnClickAddToCartListener onClickAddToCartListener) {
        this.onClickAddToCartListener = onClickAddToCartListener;
    }

    /**
     * The total comes from the dish's price including options, shown in the unit of its discounted
     * cost.
     */
    private void updateTotalPrice(DishDelivery dish) {
        UIUtil.showTotalPriceOfDish(getActivity(),
                txtTotalPrice,
                dish.getTotalPriceWithOptions(),
                dish.getCostWithDiscountPrice().getUnit());
    }

    /**
     * There are three cases: both costs present shows the price together with the discounted
     * price, cost alone is shown through showCostQuantityCheckZero with 0 as its last argument,
     * and no cost clears the text.
     */
    private void showCostOfDish(HtmlTextView txtPrice, Cost cost, Cost discountPrice) {
        if (cost != null && discountPrice != null) {
            UIUtil.showCostAndDiscountPrice(txtPrice, cost.getCost(), discountPrice.getCost(), cost.getUnit());
        } else if (cost != null) {
            UIUtil.showCostQuantityCheckZero(txtPrice, cost.getCost(), cost.getUnit(), 0);
        } else {
            txtPrice.setText("");
        }
    }

}
