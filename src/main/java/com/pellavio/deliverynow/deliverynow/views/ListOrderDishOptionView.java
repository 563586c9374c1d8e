/*
 * Shows the dishes of an existing order, building on ListDishOptionView, with a replacement
 * adapter that adds an order note, updates prices in place when quantities change, and shows
 * flagged dishes in red. The order status set through setStatusOrder controls the note: in draft
 * the note is always shown and clickable, and otherwise it is shown read-only only when it has
 * text. highLightItems marks dishes by id, while removeItem, reset and enableBtnMinusAddItem
 * change the shared data or flags and refresh the adapter. setStatusOrder does not refresh, so the
 * status applies when rows are next bound.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class ListOrderDishOptionView extends ListDishOptionView {

    private ListOrderDishOptionAdapterOld adapter;
    private Order.StatusOrder statusOrder;

    public ListOrderDishOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListOrderDishOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListOrderDishOptionView(Context context) {
        super(context);
    }

    /**
     * Same wiring as the base list, but the adapter is the order-specific one, and this class's
     * methods refresh it through its own field.
     */
    @Override
    public void setupView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_order_dish);
        adapter = new ListOrderDishOptionAdapterOld(data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        // Unlike ListDishView, a null list leaves the current rows as they are instead of clearing
        // them.
        if (orderDishes != null) {
            data.clear();
            data.addAll(orderDishes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCheckAttributeSelected(boolean checkAttributeSelected) {
        this.checkAttributeSelected = checkAttributeSelected;
    }

    @Override
    public void reset() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * After removing the row, the range refresh rebinds the rows that follow so their captured
     * positions match again. For example, removing index 1 from four dishes leaves three and
     * rebinds indexes 1 to 3.
     */
    public void removeItem(int position) {
        data.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, data.size());
    }

    /**
     * For each shown dish, scans the caller's list for the same id, sets highlight on a match and
     * removes that entry from the caller's list. The argument is therefore consumed, and an id
     * listed once highlights at most one dish. Dishes already highlighted are never cleared here.
     */
    public void highLightItems(ArrayList<OrderDish> items) {
        if (!ValidUtil.isListEmpty(items) && !ValidUtil.isListEmpty(data)) {
            for (OrderDish orderDish : data) {
                boolean highLight;
                for (Iterator<OrderDish> iterator = items.iterator(); iterator.hasNext(); ) {
                    OrderDish orderInvalid = iterator.next();
                    highLight = orderDish.getId().equals(orderInvalid.getId());
                    if (highLight) {
                        iterator.remove();
                        orderDish.setHighLight(highLight);
                    }
                }
            }
            // The refresh runs only when both lists were non-empty; otherwise nothing is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void rollBackQuantityDish(String dishId, int quantity) {
        try {
            for (int i = 0; i < data.size(); i++) {
                final OrderDish orderDish = data.get(i);
                if (orderDish.getId().equals(dishId)) {
                    data.get(i).setQuantity(quantity);
                    adapter.notifyDataSetChanged();
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStatusOrder(Order.StatusOrder statusOrder) {
        this.statusOrder = statusOrder;
    }

    /**
     * Unlike showBtnMinusAddDish alone, this rebinds all rows so the new visibility applies to
     * rows already shown.
     */
    public void enableBtnMinusAddItem(boolean enableBtnMinusAddItem) {
        showBtnMinusAddDish(enableBtnMinusAddItem);
        adapter.notifyDataSetChanged();
    }

    class ListOrderDishOptionAdapterOld extends ListDishOptionView.ListDishOptionAdapterOld {

        public ListOrderDishOptionAdapterOld(ArrayList<OrderDish> data) {
            super(data);
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder holder, final int position) {
            // Binds the base row first, then replaces its note handling and quantity listener with
            // order-specific ones.
            super.onBindNormalViewHolder(holder, position);
            final OrderDish item = mData.get(position);
            final OrderDishHolder viewHolder = (OrderDishHolder) holder;
            // With status draft the note is visible and editable even when empty; with another
            // status it is visible but disabled only when the note has text; with no status it is
            // hidden.
            final boolean visibleNote = statusOrder != null && (statusOrder == Order.StatusOrder.draft || !TextUtils.isEmpty(item.getNote()));
            final boolean enableNote = statusOrder != null && statusOrder == Order.StatusOrder.draft;
            viewHolder.txtNote.setText(item.getNote());
            viewHolder.txtNote.setVisibility(!visibleNote ? View.GONE : View.VISIBLE);
            viewHolder.txtNote.setEnabled(enableNote);
            // On click, the trimmed text currently in the view is stored as the dish note before
            // the listener is called, so the listener receives the text as shown.
            viewHolder.txtNote.setOnClickListener(v -> {
                if (onClickNoteListener != null) {
                    final String note = viewHolder.txtNote.getText().toString().trim();
                    mData.get(position).setNote(note);
                    onClickNoteListener.onClickNote(mData.get(position));
                }
            });
            // Each quantity change updates this row's price and total directly from the changed
            // dish, without rebinding through the adapter.
            viewHolder.minusAddOrderDishView.setMinusAddDishListener(new MinusAddOrderDishView.OnMinusAddOrderDishListener() {
                @Override
                public void onMinusDish(View view, int currentCount) {
                    mData.get(position).setQuantity(currentCount);
                    final OrderDish orderDish = mData.get(position);
                    updateCostQuantity(viewHolder.txtCostQuantity, orderDish.getOrderCost(), orderDish.getQuantity());
                    showTotalPrice(viewHolder.txtTotalCost, orderDish);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onMinusDish(view, mData.get(position));
                    }
                }

                @Override
                public void onAddDish(View view, int currentCount) {
                    mData.get(position).setQuantity(currentCount);
                    final OrderDish orderDish = mData.get(position);
                    updateCostQuantity(viewHolder.txtCostQuantity, orderDish.getOrderCost(), orderDish.getQuantity());
                    showTotalPrice(viewHolder.txtTotalCost, orderDish);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onAddDish(view, mData.get(position));
                    }
                }
            });
            // Uses the order cost rather than the catalogue cost shown by the base row.
            updateCostQuantity(viewHolder.txtCostQuantity, item.getOrderCost(), item.getQuantity());
            // Both branches set all three colours because holders are reused, and a row that was
            // red would otherwise stay red.
            if (item.isHighLight()) {
                viewHolder.txtDishName.setTextColor(FUtils.getColor(R.color.red));
                viewHolder.txtCostQuantity.setTextColor(FUtils.getColor(R.color.red));
                viewHolder.txtTotalCost.setTextColor(FUtils.getColor(R.color.red));
            } else {
                viewHolder.txtDishName.setTextColor(FUtils.getColor(R.color.transparent_black_85));
                viewHolder.txtCostQuantity.setTextColor(FUtils.getColor(R.color.transparent_black_85));
                viewHolder.txtTotalCost.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            }
        }
    }
}
