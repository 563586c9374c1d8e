/*
 * Binds one dish row of the POS menu list from a model pair: the first half is the DishGroup, and
 * the optional second half holds the ordered quantity. It sets the name, description, photo and a
 * price line. It shows either a quantity stepper or an out-of-stock label, depending on the dish
 * status. Add and minus taps from both the row and the stepper go to the ItemView2Listener
 * returned by getEvent, and the stepper's displayed count is set from the model on each bind.
 */
package com.pellavio.ui.functions.posbooking.menu;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;

public class ItemView2 extends BaseRvViewHolder<MenuItemModel, ItemView2Listener, BaseRvViewHolderFactory> {

    private ImageView imgRes;
    private TextView txtDishName;
    private TextView tvDescription;
    private TextView txtCostQuantity;
    private MinusPLusPOSView minusAddOrderDishView;
    private TextView outOfStock;

    public ItemView2(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView,layoutId);
    }

    @Override
    protected void initView() {

        imgRes = (ImageView)findViewById(R.id.img_res);
        txtDishName =(TextView)findViewById(R.id.txt_dish_name);
        tvDescription= (TextView)findViewById(R.id.tv_description);
        txtCostQuantity =(TextView)findViewById(R.id.txt_cost_quantity);
        minusAddOrderDishView = (MinusPLusPOSView) findViewById(R.id.minus_add_order_dish_view);
        outOfStock= (TextView)findViewById(R.id.outOfStock);
    }

    @Override
    protected void renderData(@NonNull MenuItemModel viewModel, int position) {
        POSPair<DishGroup, MenuItemModel.RightModel> data = viewModel.getData();
        String name = data.first.getName();
        String description = data.first.getDescription();
        txtDishName.setText(name);
        tvDescription.setText(description);
            // Status "1" means orderable: the stepper is shown, and a tap anywhere on the row
            // counts as an add. Any other value, including null, shows the out-of-stock label
            // instead.
            if ("1".equals(data.first.getStatus())){
                outOfStock.setVisibility(View.GONE);
                minusAddOrderDishView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> getEvent().onAdd(v, viewModel));
            } else {
                outOfStock.setVisibility(View.VISIBLE);
                minusAddOrderDishView.setVisibility(View.GONE);
                // The listener is cleared because this holder may have been bound to an orderable
                // dish before; without this, the old add handler would stay on the row.
                itemView.setOnClickListener(null);
            }
        ImageLoader.getInstance().load(getViewFactory().getActivity(), imgRes,data.first.getPhoto(),200);

        // No RightModel means nothing of this dish is in the order yet, so the stepper starts at
        // 0.
        int quantity =0;
        if (data.second != null)
            quantity = data.second.getQuantity();

        SpannableStringBuilder2 stringBuilder2 = new SpannableStringBuilder2();
        Price discountPrice = data.first.getDiscountPrice();
        Price price = data.first.getPrice();
        // price is dereferenced in both branches, so the DishGroup must carry a price. With a
        // discount, the line shows the struck-through original amount, a separator character, then
        // the discounted amount, each followed by its unit; without one, only the regular amount
        // and unit.
        if (discountPrice != null) {
            stringBuilder2.appendStrikethrough(price.getAmountDisplay() + price.getUnit());
            String s = Character.toString('\u279E');
            stringBuilder2.appendNormal(" "+s+" ");
            stringBuilder2.appendNormal(discountPrice.getAmountDisplay() + discountPrice.getUnit());
        } else{
            stringBuilder2.appendNormal(price.getAmountDisplay() + price.getUnit());
        }


        minusAddOrderDishView.setMaxItem(1000);
        txtCostQuantity.setText(stringBuilder2.build());
        // The listener is replaced on every bind so that its callbacks carry this bind's viewModel
        // rather than one from an earlier row.
        minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
            @Override
            public void onCountChange(int count) {

            }

            @Override
            public boolean onAdd(View view) {
                // The boolean comes straight from the listener; what MinusPLusPOSView does with it
                // is decided there.
                return getEvent().onAdd(view, viewModel);
            }

            @Override
            public boolean onMinus(View view) {
                return getEvent().onMinus(viewModel);
            }
        });
        minusAddOrderDishView.setCurrentCount(quantity);
    }

    /**
     * Sums ToppingFilter.calculateTotalPrice over every OrderDish recorded for this dish,
     * accumulating into an int, and appends the unit. It returns an empty string when the row has
     * no RightModel.
     */
    private String getTotalPriceWithQuantity(POSPair<DishGroup, MenuItemModel.RightModel> data, String unit) {
        String priceWithQuantity = "";
        if (data.second == null)
            priceWithQuantity = "";
        else {
            DishGroup dishGroup = data.first;
            OrderDishes orderDishes = data.second.getOrderDishes();
            int toppingPrice = 0;

            for (int i = 0; i < orderDishes.size(); i++) {
                toppingPrice += ToppingFilter.calculateTotalPrice(orderDishes.get(i), dishGroup);
            }
            priceWithQuantity = DecimalUtils.decimalFormatDefault(toppingPrice) + unit;
        }
        return priceWithQuantity;
    }


}
