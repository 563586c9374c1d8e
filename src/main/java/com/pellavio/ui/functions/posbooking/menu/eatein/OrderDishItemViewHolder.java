/*
 * Binds one ordered dish row in the eat-in edit dialog: the name, an optional note, a price line
 * for its quantity, the chosen attributes with their cost, and a minus/plus counter. Prices come
 * from the DishGroup given at construction, not from the dish. Attribute prices are found by
 * matching option and attribute ids against that group's option groups. Counter events go to the
 * dialog's Event: each tap is logged as +1 or -1 in the edit history, and every count change
 * overwrites the dish quantity.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionGroup;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.ValidUtil;

class OrderDishItemViewHolder extends BaseRvViewHolder<POSEditOrderdishModel,
        POSEditEatInOrderdishDialog.Event, BaseRvViewHolderFactory> {

    private ImageView imgRes;
    private TextView txtDishName;
    private TextView tvDescription;
    private TextView txtCostQuantity;
    private MinusPLusPOSView minusAddOrderDishView;
    private TextView tvNote;
    private LinearLayout llAttributes;
    /**
     * Shared by every row the dialog's factory creates; it supplies both the dish price line and
     * the attribute unit prices.
     */
    private DishGroup dishGroup;

    public OrderDishItemViewHolder(ViewGroup parentView, @LayoutRes int resId, DishGroup dishGroup) {
        super(parentView, resId);
        this.dishGroup = dishGroup;

    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        txtCostQuantity = (TextView) findViewById(R.id.txt_cost_quantity);
        minusAddOrderDishView = (MinusPLusPOSView) findViewById(R.id.minus_add_order_dish_view);
        // The note view id comes from a different package's R class than the other views.
        tvNote = (TextView) findViewById(com.pellavio.tablenow.R.id.tvNote);
        llAttributes = (LinearLayout) findViewById(R.id.llAttributes);
    }

    @Override
    protected void renderData(@NonNull POSEditOrderdishModel posEditOrderdishModel, int position) {
        OrderDish orderDish = posEditOrderdishModel.getData();
        Dish dish = orderDish.getDish();


        txtDishName.setText(dish.getName());
        Price price = dishGroup.getPrice();
        String note = orderDish.getNote();
        // Both branches set visibility because holders are reused, so a previous row's note must
        // be hidden again.
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
            tvNote.setVisibility(View.VISIBLE);
        } else {
            tvNote.setVisibility(View.GONE);
        }
        int quantity = orderDish.getQuantity();
        // Without a group price the cost line is hidden entirely, rather than showing zero.
        if (price != null) {
            SpannableStringBuilder2 priceBuilder = OrderFilter.getPriceString(price, quantity);
            txtCostQuantity.setText(priceBuilder.build());
            txtCostQuantity.setVisibility(View.VISIBLE);
        } else {
            txtCostQuantity.setVisibility(View.GONE);
        }
        Options options = orderDish.getOptions();
        // The description is always hidden in this row layout.
        tvDescription.setVisibility(View.GONE);
        addListTopping(options);
        minusAddOrderDishView.setCurrentCount(quantity);
        // A fresh listener is attached on every bind so that the callbacks act on this row's
        // current OrderDish rather than a recycled one.
        minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
            @Override
            public boolean onAdd(View v) {
                // Each plus tap adds one to this dish's net change in the dialog history;
                // onCountChange separately updates the actual quantity.
                getEvent().updateOrderDishHistory(orderDish, 1);
                return false;
            }

            @Override
            public boolean onMinus(View v) {

                getEvent().updateOrderDishHistory(orderDish, -1);
                return false;
            }

            @Override
            public void onCountChange(int count) {
                // Writes the counter's value straight into the OrderDish and makes the dialog
                // recompute its total.
                getEvent().updateQTY(orderDish, count);
            }
        });
    }

    private void addListTopping(Options options) {
        // Cleared first because recycled rows would otherwise keep the previous dish's attribute
        // views.
        llAttributes.removeAllViews();
        if (!ValidUtil.isListEmpty(options)) {
            for (int j = 0; j < options.size(); j++) {
                Attributes attributes = options.get(j).getAttributes();

                if (!ValidUtil.isListEmpty(attributes)) {
                    // Walks every option and its attributes; null attributes and attributes with
                    // empty names are skipped without adding a view.
                    for (int k = 0; k < attributes.size(); k++) {
                        Attribute attribute = attributes.get(k);
                        if (attribute != null) {
                            String name = attribute.getName();
                            int quatityAtrribute = attribute.getQuatity();
                            // Looks up the option group by the option's id and then the attribute
                            // group by the attribute's id, to find the unit price.
                            OptionGroup optionGroup = ToppingFilter.findOptionGroupbyId(options.get(j).getId(), dishGroup.getOptionGroups());
                            AttributeGroup attributeGroup = ToppingFilter.findAttributeGroupById(optionGroup, attribute.getId());
                            if (!TextUtils.isEmpty(name)) {

                                // Inflated without a parent, so the width and height are supplied
                                // at addView: full width, wrap height.
                                View viewAttribute = LayoutInflater.from(llAttributes.getContext()).inflate(R.layout.pos_ttribute_item, null);
                                TextView tvAttribute = (TextView) viewAttribute.findViewById(R.id.tvAttribute);
                                TextView tvCostAttribute = (TextView) viewAttribute.findViewById(R.id.txt_cost_attribute);
                                tvAttribute.setText(name);
                                // The cost text is filled only when both the attribute group and
                                // its price are found; otherwise the layout's default text stays.
                                if (attributeGroup != null) {
                                    Price attributeGroupPrice = attributeGroup.getPrice();
                                    if (attributeGroupPrice != null) {
                                        float amountValue = attributeGroupPrice.getAmountValue();
                                        String unit = attributeGroupPrice.getUnit();
                                        // For example, an amount of 5000 with unit U and quantity
                                        // 2 gives "5000Ux2 = 10000U", with the numbers formatted
                                        // by decimalFormatDefault; the total is a float product.
                                        String costText = String.format("%s%sx%s = %s%s",
                                                DecimalUtils.decimalFormatDefault(amountValue), unit, quatityAtrribute, DecimalUtils.decimalFormatDefault(quatityAtrribute * amountValue), unit);
                                        tvCostAttribute.setText(costText);
                                    }

                                }
                                llAttributes.addView(viewAttribute, LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                        }
                    }
                }
            }
        }
    }
}
