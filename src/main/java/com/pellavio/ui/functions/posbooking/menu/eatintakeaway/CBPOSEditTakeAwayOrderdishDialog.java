/*
 * Shows the dishes of one order for editing and keeps a running total in the price label. MainView
 * inflates the layout, places a MainViewChild list inside llMainContent, and passes initEvents and
 * initData on to it. Each row's plus/minus control calls updateQTY, which writes the new quantity
 * into that OrderDish, recomputes the total into tvPrice and refreshes the list. Tapping
 * llAddToCart returns the same orderDishes object to the result listener and dismisses the dialog.
 * setOrderDishes and setDishGroup must be called before the view data is initialised, because the
 * list and total code read both fields without null checks.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

public class CBPOSEditTakeAwayOrderdishDialog extends BaseDialog<CBPOSEditTakeAwayOrderdishDialog.MainView> {
    /**
     * Receives the edited orderDishes when llAddToCart is tapped; it is used without a null check.
     */
    private IPOSEditToppingDialogResult iposEditToppingDialogResult;
    /**
     * Held by the outer dialog so that MainView.initUI can assign it and
     * MainViewChild.updateTotalPrice can write to it; no total can be shown before initUI has run.
     */
    private TextView tvPrice;
    /**
     * Shared by all rows and handed to the listener; quantity edits change its OrderDish objects
     * in place instead of building a new list.
     */
    OrderDishes orderDishes;
    /**
     * Supplies the photo, the price unit and the price input for every row, so all rows show the
     * group's photo rather than a per-dish one.
     */
    DishGroup dishGroup;

    public CBPOSEditTakeAwayOrderdishDialog(FragmentActivity context, IPOSEditToppingDialogResult iposEditToppingDialogResult) {
        super(context);
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;
    }

    @Override
    protected int getHeight() {
        return super.getHeight();
    }

    @NonNull
    @Override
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
     * Row holders call back into the list presenter through this interface whenever a quantity
     * control changes.
     */
    public interface Event extends BaseViewListener {
        void updateQTY(OrderDish orderDish, int qty);
    }

    class MainView extends BaseViewPresenter implements View.OnClickListener {
        private MainViewChild resultEvent;
        private LinearLayout llAddToCart;
        private LinearLayout llMainContent;

        public MainView(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.edit_eatin_takeaway_layout;
        }

        @Override
        public void initUI(View rootView) {
            // llMainContent comes from the com.pellavio.tablenow R class, while the other ids come
            // from com.pellavio.id.activity.R.
            llMainContent = (LinearLayout) rootView.findViewById(com.pellavio.tablenow.R.id.llMainContent);
            // llMainContent must be found first, because the child list view is created with it as
            // the parent and added into it below.
            llAddToCart = (LinearLayout) rootView.findViewById(R.id.llAddToCart);
            tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);

            llAddToCart.setOnClickListener(this);

            // The child presenter is built, its view is created and attached, and only then is
            // initUI called, so its own lookups can find views inside the container.
            resultEvent = new MainViewChild(getActivity());
            View viewResult = resultEvent.createView(getContext(), null, llMainContent);
            llMainContent.addView(viewResult);
            resultEvent.initUI(llMainContent);
        }

        @Override
        protected void initEvents() {
            resultEvent.initEvents();
        }

        @Override
        public void initData() {
            resultEvent.initData();
        }

        @Override
        public void onClick(View v) {
            // llAddToCart is the only view registered with this listener.
            if (v == llAddToCart) {
                // The list passed here is the same object that updateQTY changed; no copy is
                // taken.
                iposEditToppingDialogResult.onEditToppingResult(orderDishes);
                CBPOSEditTakeAwayOrderdishDialog.this.dismiss();
            }
        }
    }

    class MainViewChild extends BaseListViewPresenter implements Event {
        public MainViewChild(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getViewHeight() {
            return super.getViewHeight();
        }


        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new POSEditOrderdishFactory(getActivity(), this);
        }

        @Override
        protected int getDefaultNumberColumn() {
            // One column, so the rows stack vertically.
            return 1;
        }

        /**
         * Rows come from the local orderDishes list instead of a cloud response, so nothing is
         * handled here.
         */
        @Override
        protected void handleSuccessDataReceived(CloudResponse responseData) {
        }

        @Override
        public boolean getEnabledRefresh() {
            // Pull-to-refresh is turned off because there is no remote source to reload.
            return false;
        }

        @Override
        public void initData() {
            // Each OrderDish is wrapped in a row model, and addData appends it as a side effect;
            // the list that transformList returns is not used.
            if (!ValidUtil.isListEmpty(orderDishes)) {
                TransformUtil.transformList(orderDishes, data -> {
                    POSEditOrderdishModel posEditOrderdishModel = new POSEditOrderdishModel();
                    posEditOrderdishModel.setData(data);
                    addData(posEditOrderdishModel);
                    return posEditOrderdishModel;
                });
                notifyDataSetChanged();
            }
            // This runs even when the list is empty, so the label still shows a total of 0,
            // followed by the unit if the group has a price.
            updateTotalPrice();
        }

        @Override
        public void onItemClicked(View view, int position, Object item) {

        }

        @Override
        public void updateQTY(OrderDish orderDish, int qty) {
            // The quantity is written straight into the shared OrderDish, so the listener sees the
            // change when the cart button is tapped.
            orderDish.setQuantity(qty);
            updateTotalPrice();
            notifyDataSetChanged();
        }

        /**
         * Adds up ToppingFilter.calculateTotalPrice for every dish in orderDishes, then shows the
         * formatted sum with the group's currency unit appended directly after it.
         */
        private void updateTotalPrice() {
            int sum = 0;
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderDish orderDish = orderDishes.get(i);
                float amount = ToppingFilter.calculateTotalPrice(orderDish, dishGroup);
                sum += amount;
            }
            SpannableStringBuilder2 spb = new SpannableStringBuilder2();
            spb.appendNormal(DecimalUtils.decimalFormatDefault(sum));
            Price price = dishGroup.getPrice();
            // If the group has no Price, the total is shown as a bare number with no unit.
            if (price != null) {
                String currency = price.getUnit();
                spb.appendNormal(currency);
            }
            tvPrice.setText(spb.build());
        }


        /**
         * A plain wrapper that carries one OrderDish as row data.
         */
        private class POSEditOrderdishModel extends BaseRvViewModel<OrderDish> {

        }

        /**
         * Creates the same holder type for every viewType and gives each holder the Event that
         * leads back to MainViewChild.
         */
        private class POSEditOrderdishFactory extends BaseRvViewHolderFactory {
            private Event event;

            public POSEditOrderdishFactory(FragmentActivity activity, Event event) {
                super(activity);
                this.event = event;
            }

            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
                // viewType is ignored because the list has only one kind of row.
                ViewHolder viewHolder = new ViewHolder(parentView, R.layout.menu_pos_item_topping_2);
                viewHolder.setEvent(event);
                return viewHolder;
            }

            private class ViewHolder extends BaseRvViewHolder<POSEditOrderdishModel, Event, BaseRvViewHolderFactory> {
                private ImageView imgRes;
                private TextView txtDishName;
                private TextView tvDescription;
                private TextView txtCostQuantity;
                private MinusPLusPOSView minusAddOrderDishView;
                private TextView tvNote;

                public ViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
                    super(parentView, layoutId);
                }

                @Override
                protected void initView() {
                    imgRes = (ImageView) findViewById(R.id.img_res);
                    txtDishName = (TextView) findViewById(R.id.txt_dish_name);
                    tvDescription = (TextView) findViewById(R.id.tv_description);
                    txtCostQuantity = (TextView) findViewById(R.id.txt_cost_quantity);
                    minusAddOrderDishView = (MinusPLusPOSView) findViewById(R.id.minus_add_order_dish_view);
                    // tvNote comes from the com.pellavio.tablenow R class, unlike the other ids in
                    // this holder.
                    tvNote = (TextView) findViewById(com.pellavio.tablenow.R.id.tvNote);
                }

                @Override
                protected void renderData(@NonNull POSEditOrderdishModel posEditOrderdishModel, int position) {
                    OrderDish orderDish = posEditOrderdishModel.getData();
                    final Dish dish = orderDish.getDish();
                    // The image comes from the dish group, not from the row's dish.
                    ImageLoader.getInstance().load(POSEditOrderdishFactory.this.activity, imgRes, dishGroup.getPhoto(), 200);

                    String textNote = orderDish.getNote();
                    // Holders are recycled, so the else branch must hide the note, or an earlier
                    // row's note would stay visible.
                    if (!TextUtils.isEmpty(textNote)) {
                        tvNote.setText(textNote);
                        tvNote.setVisibility(View.VISIBLE);
                    } else {
                        tvNote.setVisibility(View.GONE);
                    }

                    txtDishName.setText(dish.getName());
                    final Price price = dishGroup.getPrice();
                    int quantity = orderDish.getQuantity();
                    // The amount from the three-argument call is treated as a one-unit price,
                    // because it is multiplied by quantity below. For a unit price P and quantity
                    // 3, the row reads "P<unit> x 3 = 3P<unit>". For quantity 0 it reads "P<unit>
                    // x 0", with no total.
                    if (price != null) {
                        float amount = ToppingFilter.calculateTotalPrice(orderDish, dishGroup, true);
                        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
                        builder.appendNormal(DecimalUtils.decimalFormatDefault(amount));
                        builder.appendNormal(price.getUnit());
                        builder.appendNormal(" x ");
                        builder.appendNormal(String.valueOf(quantity));
                        if (quantity > 0) {
                            builder.appendNormal(" = ");
                            amount = amount * quantity;
                            builder.appendNormal(DecimalUtils.decimalFormatDefault(amount));
                            builder.appendNormal(price.getUnit());
                        }
                        txtCostQuantity.setText(builder.build());
                        txtCostQuantity.setVisibility(View.VISIBLE);
                    } else {
                        // With no group price, the cost line is hidden altogether.
                        txtCostQuantity.setVisibility(View.GONE);
                    }

                    Options options = orderDish.getOptions();
                    // The description is reset to GONE before it is filled, so a recycled holder
                    // shows it only when this dish has options.
                    tvDescription.setVisibility(View.GONE);
                    if (!ValidUtil.isListEmpty(options)) {
                        int color = ContextCompat.getColor(getContext(), com.pellavio.login.R.color.green_rating);
                        SpannableStringBuilder2 spb = OrderFilter.getToppingString(options, color);
                        tvDescription.setText(spb.build());
                        tvDescription.setVisibility(View.VISIBLE);
                    }
                    minusAddOrderDishView.setCurrentCount(quantity);
                    // onAdd and onMinus both return false; only onCountChange reports the new
                    // count.
                    minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
                        @Override
                        public boolean onAdd(View view) {
                            return false;
                        }

                        @Override
                        public boolean onMinus(View view) {
                            return false;
                        }

                        @Override
                        public void onCountChange(int quatity) {
                            // This routes through the Event to updateQTY, which changes the
                            // OrderDish captured for this row and redraws the whole list.
                            getEvent().updateQTY(orderDish, quatity);
                        }
                    });
                }
            }
        }
    }
}
