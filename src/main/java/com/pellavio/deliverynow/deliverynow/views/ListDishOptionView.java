/*
 * Shows the dishes of an order, each with its photo, chosen options, description, quantity control
 * and line total. It reuses the parent list view but binds rows with its own adapter. The quantity
 * control writes the new amount into the OrderDish, recomputes the row's prices and forwards the
 * changed dish to the parent's add/minus listener. Tapping the description forwards the dish to
 * the note listener.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

import java.util.ArrayList;

@Deprecated
public class ListDishOptionView extends ListDishView {

    private ListDishOptionAdapterOld adapter;
    /**
     * Passed to getStrOption for every row to control how the option summary is built. It only
     * takes effect the next time a row is bound.
     */
    protected boolean checkAttributeSelected = true;

    public ListDishOptionView(Context context) {
        super(context);
    }

    public ListDishOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListDishOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setupView() {
        // Replaces the parent's setup so that the list uses this class's adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_order_dish);
        adapter = new ListDishOptionAdapterOld(data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        // A null list is ignored and the current rows stay on screen.
        if (orderDishes != null) {
            data.clear();
            data.addAll(orderDishes);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCheckAttributeSelected(boolean checkAttributeSelected) {
        this.checkAttributeSelected = checkAttributeSelected;
    }

    /**
     * Empties the list but keeps the adapter and view setup, so setOrderDishes can fill it again.
     */
    public void reset() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the parent adapter's holder and price helpers and replaces only the binding of each
     * row.
     */
    protected class ListDishOptionAdapterOld extends ListDishAdapterOld {

        public ListDishOptionAdapterOld(ArrayList<OrderDish> data) {
            super(data);
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
            OrderDish item = mData.get(position);
            OrderDishHolder holder = (OrderDishHolder) baseHolder;
            String url = null;
            if (item.getPhoto() != null) {
                // A null URL is passed on when the dish has no photo.
                url = item.getPhoto().getBestResourceURLForSize(90);
            }
            ImageLoader.getInstance().load(holder.imgRes.getContext(), holder.imgRes, url);
            String options = item.getStrOption(checkAttributeSelected);
            holder.txtDishName.setText(item.getName());
            // The options line is hidden when the summary is empty.
            holder.txtDishOption.setVisibility(TextUtils.isEmpty(options) ? View.GONE : View.VISIBLE);
            holder.txtDishOption.setText(options);
            holder.txtNote.setText(item.getDescription());
            holder.txtNote.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

            holder.minusAddOrderDishView.setVisibility(showBtnMinusAddDish ? View.VISIBLE : View.GONE);
            holder.minusAddOrderDishView.setCurrentCount(item.getQuantity());
            holder.minusAddOrderDishView.setAutoMinusAddQuantity(true);
            // Both callbacks look up the dish by the position the row was bound at. They store the
            // control's quantity before recomputing the prices, so the totals use the new amount.
            holder.minusAddOrderDishView.setMinusAddDishListener(new MinusAddOrderDishView.OnMinusAddOrderDishListener() {
                @Override
                public void onMinusDish(View view, int quantity) {
                    mData.get(position).setQuantity(quantity);
                    OrderDish orderDish = mData.get(position);
                    updateCostQuantity(holder.txtCostQuantity, orderDish.getCostOption(), orderDish.getQuantity());
                    showTotalPrice(holder.txtTotalCost, orderDish);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onMinusDish(view, mData.get(position));
                    }
                }

                @Override
                public void onAddDish(View view, int quantity) {
                    mData.get(position).setQuantity(quantity);
                    OrderDish orderDish = mData.get(position);
                    updateCostQuantity(holder.txtCostQuantity, orderDish.getCostOption(), orderDish.getQuantity());
                    showTotalPrice(holder.txtTotalCost, orderDish);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onAddDish(view, mData.get(position));
                    }
                }
            });

            updateCostQuantity(holder.txtCostQuantity, item.getCostOption(), item.getQuantity());

            showTotalPrice(holder.txtTotalCost, item);

            // The tap copies the row's trimmed description text into the dish's note before
            // passing the dish on. Without a note listener the tap does nothing.
            holder.txtNote.setOnClickListener(v -> {
                if (onClickNoteListener != null) {
                    String note = holder.txtNote.getText().toString().trim();
                    mData.get(position).setNote(note);
                    onClickNoteListener.onClickNote(mData.get(position));
                }
            });
        }

        /**
         * Uses the order's own unit cost when there is one, otherwise the dish's price including
         * options in the default currency. Either way the text is hidden when the price is not
         * above 0.
         */
        protected void showTotalPrice(TextView textView, OrderDish orderDish) {
            Cost orderCost = orderDish.getOrderCost();

            if (orderCost != null) {
                // For example a unit cost of 25000 with quantity 3 shows " = " followed by 75000
                // in the cost's unit.
                float total = orderCost.getCost() * orderDish.getQuantity();
                textView.setText(" = " + UIUtil.formatCostAndUnit(total, orderCost.getUnit()));
                textView.setVisibility(orderCost.getCost() > 0 ? View.VISIBLE : View.GONE);
            } else {
                // Hidden when the total with options is 0 or less.
                textView.setText(" = " + UIUtil.formatCostAndUnit(orderDish.getTotalPriceWithOptions(), CurrencyUtils.getCurrencyCurrency()));
                textView.setVisibility(orderDish.getTotalPriceWithOptions() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
