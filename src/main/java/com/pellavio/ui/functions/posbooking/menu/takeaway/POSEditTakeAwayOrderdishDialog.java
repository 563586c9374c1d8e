/*
 * Shows the order dishes of one dish group in a one-column list, lets the user change each dish's
 * quantity, keeps a total price in a footer, and passes the list back through a callback when the
 * footer button is tapped. The inner presenter wraps each OrderDish in a row model, and its
 * factory builds view holders whose quantity control calls updateQTY. updateQTY changes the
 * OrderDish in place, recomputes the total and redraws every row. Both orderDishes and dishGroup
 * must be set before the presenter's data is initialized, because the total and the row labels
 * read them without null checks.
 */
package com.pellavio.ui.functions.posbooking.menu.takeaway;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionGroup;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

public class POSEditTakeAwayOrderdishDialog extends BaseDialog<POSEditTakeAwayOrderdishDialog.MainView> {

    /**
     * Shared list that every row edits in place; the same instance is handed to the result
     * callback, so the caller sees the changed quantities in it.
     */
    OrderDishes orderDishes;

    /**
     * The callback is stored without a null check and is called on the footer click, so it must be
     * non-null.
     */
    public POSEditTakeAwayOrderdishDialog(FragmentActivity context, IPOSEditToppingDialogResult iposEditToppingDialogResult) {
        super(context);
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;
    }

    @NonNull
    @Override
    public MainView createViewPresenter() {
        return new MainView(getActivity());
    }
    /**
     * Supplies the price and unit for row labels and the footer, and the option groups used to
     * price attributes; it must be non-null before rows render.
     */
    DishGroup dishGroup;
    private IPOSEditToppingDialogResult iposEditToppingDialogResult = null;

    public interface IPOSEditToppingDialogResult {
        void onEditToppingResult(OrderDishes orderDishes);
    }

    /**
     * Acts as the Event target for every view holder and as the click listener for the footer
     * button.
     */
    class MainView extends BaseHFLVRefreshPresenter implements POSEditTakeAwayOrderdishDialog.Event, View.OnClickListener {

        MainView(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new POSEditOrderdishFactory(getActivity(), this);
        }

        @Override
        public boolean getEnabledRefresh() {
            return false;
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        /**
         * Nothing to handle here, since the rows come from orderDishes in initData.
         */
        @Override
        protected void handleSuccessDataReceived(CloudResponse cloudResponse) {

        }

        private LinearLayout llAddToCart;
        private TextView tvPrice;

        @Override
        public void initUI(View rooView) {
            super.initUI(rooView);

            // tvPrice is bound only in this footer callback, and updateTotalPrice writes to it, so
            // the footer must be bound before the total is computed.
            addFooterView(R.layout.edit_orderdish_accept_pos_view, rootView -> {
                llAddToCart = rootView.findViewById(R.id.llAddToCart);
                tvPrice = rootView.findViewById(R.id.tvPrice);
                llAddToCart.setOnClickListener(this);
            });
        }

        @Override
        public void initData() {
            super.initData();
            // Each OrderDish becomes one row model; the list returned by transformList is unused,
            // and addData does the work.
            if (!ValidUtil.isListEmpty(orderDishes)) {
                TransformUtil.transformList(orderDishes, input -> {
                    POSEditOrderdishModel model = new POSEditOrderdishModel();
                    model.setData(input);
                    addData(model);
                    return model;
                });
                // One refresh after all rows are added, rather than one per row.
                getViewDataPresenter().notifyDataSetChanged();
            }

            // Runs even when the list is empty; the sum then stays 0, so the footer shows a
            // formatted zero.
            updateTotalPrice();

        }

        private class POSEditOrderdishModel extends BaseRvViewModel<OrderDish> {
        }

        @Override
        public void onItemClicked(View view, int position, Object item) {

        }

        /**
         * Writes the new count into the shared OrderDish, then refreshes every row so this row's
         * cost line and the footer total match the new quantity.
         */
        @Override
        public void updateQTY(OrderDish orderDish, int qty) {
            orderDish.setQuantity(qty);
            updateTotalPrice();
            getViewDataPresenter().notifyDataSetChanged();
        }

        /**
         * Sums ToppingFilter.calculateTotalPrice for each dish against the same dish group; for
         * example, results of 3.5 and 2 give 5.5, which decimalFormatDefault formats before the
         * unit is added.
         */
        private void updateTotalPrice() {

            float totalPrice = 0;
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderDish orderDish = orderDishes.get(i);
                totalPrice += ToppingFilter.calculateTotalPrice(orderDish,dishGroup);
            }

            SpannableStringBuilder2 tempSB2 = new SpannableStringBuilder2();
            tempSB2.appendNormal(DecimalUtils.decimalFormatDefault(totalPrice));

            // The unit is added as a superscript only when the group has a price; otherwise the
            // number stands alone.
            Price price = dishGroup.getPrice();
            if (price != null) {
                String unit = price.getUnit();
                tempSB2.appendSuperScript(unit);
            }
            tvPrice.setText(tempSB2.build());
        }

        @Override
        public void onClick(View view) {
            // Only the footer button is handled: it returns the same list to the caller and closes
            // the dialog.
            if (view == llAddToCart) {
                iposEditToppingDialogResult.onEditToppingResult(orderDishes);
                POSEditTakeAwayOrderdishDialog.this.dismiss();
            }
        }

        /**
         * Every row uses the same topping layout, whatever view type is passed in.
         */
        private class POSEditOrderdishFactory extends BaseRvViewHolderFactory {

            private Event event;

            public POSEditOrderdishFactory(FragmentActivity activity, Event event) {
                super(activity);
                this.event = event;
            }

            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int i) {
                ViewHolder viewHolder = new ViewHolder(viewGroup, R.layout.menu_pos_item_topping);
                viewHolder.setEvent(event);
                return viewHolder;
            }

            private class ViewHolder extends BaseRvViewHolder<POSEditOrderdishModel, Event, BaseRvViewHolderFactory> {

                private ImageView imgRes;
                private TextView txtDishName;
                private TextView txtCostQuantity;

                private LinearLayout llAttributes;

                private MinusPLusPOSView minusAddOrderDishView;

                public ViewHolder(ViewGroup viewGroup, @LayoutRes int layoutResId) {
                    super(viewGroup, layoutResId);
                }


                @Override
                protected void initView() {
                    imgRes = findViewById(R.id.img_res);
                    txtDishName = findViewById(R.id.txt_dish_name);
                    txtCostQuantity = findViewById(R.id.txt_cost_quantity);
                    minusAddOrderDishView = findViewById(R.id.minus_add_order_dish_view);
                    tvNote = findViewById(com.pellavio.tablenow.R.id.tvNote);
                    llAttributes = findViewById(R.id.llAttributes);
                }

                private TextView tvNote;
                /**
                 * Binds the note, name, cost line, attribute rows and quantity control for one
                 * OrderDish.
                 */
                @Override
                protected void renderData(@NonNull POSEditOrderdishModel posEditOrderdishModel, int i) {
                    OrderDish orderDish = posEditOrderdishModel.getData();
                    Dish dish = orderDish.getDish();

                    String note = orderDish.getNote();

                    // An empty or missing note hides its view, so a recycled row doesn't keep the
                    // previous dish's note.
                    if (!TextUtils.isEmpty(note)) {
                        tvNote.setText(note);
                        tvNote.setVisibility(View.VISIBLE);
                    } else {
                        tvNote.setVisibility(View.GONE);
                    }

                    txtDishName.setText(dish.getName());

                    // The unit price comes from the dish group, not from the dish; for example, a
                    // price of 2.5 and a quantity of 3 give "2.5", the unit, " x 3 = ", the
                    // formatted 7.5 and the unit again.
                    Price price = dishGroup.getPrice();
                    int quantity = orderDish.getQuantity();

                    if (price != null) {
                        float value = price.getAmountValue();
                        SpannableStringBuilder2 emptyBuilder = new SpannableStringBuilder2();
                        emptyBuilder.appendNormal(String.valueOf(value));
                        emptyBuilder.appendNormal(price.getUnit());
                        emptyBuilder.appendNormal(" x ");
                        emptyBuilder.appendNormal(String.valueOf(quantity));
                        emptyBuilder.appendNormal(" = ");
                        emptyBuilder.appendNormal(DecimalUtils.decimalFormatDefault(quantity * value));
                        emptyBuilder.appendNormal(price.getUnit());
                        txtCostQuantity.setText(emptyBuilder.build());
                        txtCostQuantity.setVisibility(View.VISIBLE);
                    } else {
                        txtCostQuantity.setVisibility(View.GONE);
                    }

                    Options options = orderDish.getOptions();

                    // Rows are recycled, so old attribute views are removed first; without this
                    // they would pile up on every bind.
                    llAttributes.removeAllViews();

                    if (!ValidUtil.isListEmpty(options)) {

                        // Every attribute of every option is checked, and each one with a
                        // non-empty name gets its own row.
                        for (int i1 = 0; i1 < options.size(); i1++) {
                            Attributes attributes1 = options.get(i1).getAttributes();
                            if (!ValidUtil.isListEmpty(attributes1)) {



                                for (int j = 0; j < attributes1.size(); j++) {
                                    Attribute attribute = attributes1.get(j);
                                    if (attribute != null) {
                                        String attrbuteName = attribute.getName();

                                        int quatityAtrribute = attribute.getQuatity();


                                        // The attribute's price is found by first finding the
                                        // option group by the option's id, then the attribute
                                        // group inside it by the attribute's id.
                                        OptionGroup optionGroup = ToppingFilter.findOptionGroupbyId(options.get(i1).getId(),dishGroup.getOptionGroups());
                                        AttributeGroup attributeGroup = ToppingFilter.findAttributeGroupById(optionGroup,attribute.getId());


                                        // An attribute with an empty name gets no row at all, even
                                        // when a price exists for it.
                                        if (!TextUtils.isEmpty(attrbuteName)) {
                                            View viewMenu = LayoutInflater.from(llAttributes.getContext()).inflate(R.layout.pos_ttribute_item, null);
                                            TextView tvAttribute = (TextView) viewMenu.findViewById(R.id.tvAttribute);
                                            TextView tvCostAttribute = (TextView) viewMenu.findViewById(R.id.txt_cost_attribute);

                                            tvAttribute.setText(attrbuteName);
                                            // The cost text is set only when both the attribute
                                            // group and its price are found; otherwise the cost
                                            // view keeps its inflated content. For example, a
                                            // price of 1.5 with a quantity of 2 shows the
                                            // formatted 1.5, the unit, "x2 = ", the formatted 3.0
                                            // and the unit.
                                            if (attributeGroup!=null) {
                                                Price priceAttribute = attributeGroup.getPrice();
                                                if (priceAttribute!=null) {

                                                    float pirceValueAttribute = priceAttribute.getAmountValue();
                                                    String unit = priceAttribute.getUnit();

                                                    String attributeCostValue = String.format("%s%sx%s = %s%s"
                                                            , DecimalUtils.decimalFormatDefault(pirceValueAttribute)
                                                            , unit
                                                            , quatityAtrribute
                                                            , DecimalUtils.decimalFormatDefault(quatityAtrribute * pirceValueAttribute)
                                                            ,unit);

                                                    tvCostAttribute.setText(attributeCostValue);
                                                }
                                            }
                                            llAttributes.addView(viewMenu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        }

                                    }
                                }
                            }
                        }
                    }

                    minusAddOrderDishView.setCurrentCount(quantity);

                    // A new listener is attached on each bind so that it holds this row's
                    // OrderDish.
                    minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
                        @Override
                        public boolean onAdd(View view1) {
                            return false;
                        }

                        @Override
                        public boolean onMinus(View view1) {
                            return false;
                        }

                        @Override
                        public void onCountChange(int qty) {
                            // Forwards the new count to the presenter, which updates the model and
                            // redraws.
                            getEvent().updateQTY(orderDish, qty);
                        }
                    });
                }
            }

        }
    }

    /**
     * Lets view holders report quantity changes back to the presenter.
     */
    public interface Event extends BaseViewListener {
        void updateQTY(OrderDish orderDish, int qty);
    }


    public OrderDishes getOrderDishes() {
        return orderDishes;
    }

    /**
     * Must be called before the dialog's data is initialized; the reference is kept, not copied.
     */
    public void setOrderDishes(OrderDishes orderDishes) {
        this.orderDishes = orderDishes;
    }

    public DishGroup getDishGroup() {
        return dishGroup;
    }

    /**
     * Must be set before rows render and before the total is computed.
     */
    public void setDishGroup(DishGroup dishGroup) {
        this.dishGroup = dishGroup;
    }
}
