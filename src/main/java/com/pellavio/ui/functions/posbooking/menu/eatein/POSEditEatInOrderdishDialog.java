/*
 * Dialog for editing the quantities of one dish group's OrderDishes, with a footer showing their
 * combined price. The caller must set orderDishes and dishGroup before the view initialises,
 * because initData, the price total and the row factory all read them. Row counters change each
 * OrderDish's quantity in place and add up a per-id net change in orderDishesHistory. The footer
 * button hands that map to the result listener and dismisses the dialog.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

public class POSEditEatInOrderdishDialog extends BaseDialog<POSEditEatInOrderdishDialog.MainView> {
    /**
     * Edited in place: updateQTY sets quantities on these same objects, so the holder of this list
     * sees the new quantities however the dialog closes. It must be non-null, since
     * updateTotalPrice calls size() on it.
     */
    OrderDishes orderDishes;
    /**
     * Must be non-null; updateTotalPrice reads its price, and every row takes it for its prices.
     */
    DishGroup dishGroup;
    private IPOSEditEateinToppingDialogResult iposEditToppingDialogResult;
    /**
     * Maps an order dish id to the net counter change for that dish, e.g. plus, plus, minus gives
     * 1; it is never cleared here.
     */
    SimpleArrayMap<String, HistoryOrderDishModel> orderDishesHistory = new SimpleArrayMap<>();

    public POSEditEatInOrderdishDialog(FragmentActivity context, IPOSEditEateinToppingDialogResult iposEditToppingDialogResult) {
        super(context);
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;

    }

    @Override
    @NonNull
    public MainView createViewPresenter() {
        return new MainView(getActivity());
    }

    public OrderDishes getOrderDishes() {
        return orderDishes;
    }

    public void setOrderDishes(OrderDishes orderDishes) {
        this.orderDishes = orderDishes;
    }

    public DishGroup getDishGroup() {
        return dishGroup;
    }

    public void setDishGroup(DishGroup dishGroup) {
        this.dishGroup = dishGroup;
    }

    /**
     * The list presenter also serves as the Event that each row calls for quantity and history
     * changes.
     */
    class MainView extends BaseHFLVRefreshPresenter implements Event, View.OnClickListener {
        private LinearLayout llAddToCart;
        private TextView tvPrice;

        MainView(FragmentActivity activity) {
            super(activity);
        }


        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new POSEditOrderdishFactory(getActivity(), this);
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse cloudResponse) {
        }

        @Override
        public boolean getEnabledRefresh() {
            return false;
        }

        @Override
        public void initUI(View v) {
            super.initUI(v);
            addFooterView(R.layout.edit_orderdish_accept_pos_view, footerView -> {
                llAddToCart = (LinearLayout) footerView.findViewById(R.id.llAddToCart);
                tvPrice = (TextView) footerView.findViewById(R.id.tvPrice);
                llAddToCart.setOnClickListener(this);
            });

        }

        @Override
        public void initData() {
            super.initData();

            if (!ValidUtil.isListEmpty(orderDishes)) {

                // Each OrderDish is wrapped in a model and added to the list inside the transform
                // callback; the adapter is notified once afterwards.
                TransformUtil.transformList(orderDishes, data -> {
                    POSEditOrderdishModel model = new POSEditOrderdishModel();
                    model.setData(data);
                    addData(model);
                    return model;
                });
                getViewDataPresenter().notifyDataSetChanged();
            }
            // Runs even with no dishes, which shows a total of 0.
            updateTotalPrice();
        }

        @Override
        public void onItemClicked(View view, int position, Object data) {

        }

        @Override
        public void updateQTY(OrderDish orderDish, int count) {
            // Because the OrderDish is shared, this changes the caller's data directly; the total
            // is recomputed and the list refreshed so that row price lines match the new quantity.
            orderDish.setQuantity(count);
            updateTotalPrice();
            getViewDataPresenter().notifyDataSetChanged();
        }

        @Override
        public void updateOrderDishHistory(OrderDish orderDish, int count) {

            String id = orderDish.getId();
            // The first tap for an id creates its entry with that tap's value, and later taps add
            // to it; dishes sharing an id share one entry.
            if (!orderDishesHistory.containsKey(id)) {
                HistoryOrderDishModel model = new HistoryOrderDishModel();
                model.orderDish = orderDish;
                model.qty = count;
                orderDishesHistory.put(id, model);
            } else {

                HistoryOrderDishModel model = orderDishesHistory.get(id);
                if (model != null) {
                    model.qty += count;
                    orderDishesHistory.put(id, model);
                }
            }

        }

        private void updateTotalPrice() {
            int totalPrice = 0;
            // Sums ToppingFilter.calculateTotalPrice over every dish as an int, e.g. dishes worth
            // 30000 and 45000 give 75000.
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderDish orderDish = orderDishes.get(i);
                totalPrice += ToppingFilter.calculateTotalPrice(orderDish, dishGroup);
            }
            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            builder2.appendNormal(DecimalUtils.decimalFormatDefault(totalPrice));
            Price price = dishGroup.getPrice();
            // The unit is added as a superscript only when the group has a price; otherwise just
            // the number is shown.
            if (price != null) {
                String unit = price.getUnit();
                builder2.appendSuperScript(unit);
            }
            tvPrice.setText(builder2.build());
        }

        @Override
        public void onClick(View v) {
            if (v == llAddToCart) {
                // Only this button reports the history; the live map is passed, then the dialog
                // closes, and other ways of dismissing report nothing.
                iposEditToppingDialogResult.onEditToppingResult(orderDishesHistory);
                POSEditEatInOrderdishDialog.this.dismiss();
            }
        }

        private class POSEditOrderdishFactory extends BaseRvViewHolderFactory {

            private Event event;

            public POSEditOrderdishFactory(FragmentActivity activity, Event event) {
                super(activity);
                this.event = event;
            }

            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // Every row gets the dialog's dishGroup as it stands when the holder is created.
                OrderDishItemViewHolder holder = new OrderDishItemViewHolder(parent, R.layout.menu_pos_item_topping, dishGroup);
                holder.setEvent(event);
                return holder;
            }
        }
    }

    public interface Event extends BaseViewListener {
        void updateQTY(OrderDish orderDish, int count);

        void updateOrderDishHistory(OrderDish orderDish, int count);
    }

    public interface IPOSEditEateinToppingDialogResult {
        void onEditToppingResult(SimpleArrayMap<String, HistoryOrderDishModel> orderDishesHistory);
    }

    /**
     * qty holds the net change from counter taps, not the dish's absolute quantity.
     */
    public static final class HistoryOrderDishModel {
        public OrderDish orderDish;
        public int qty;
    }
}
