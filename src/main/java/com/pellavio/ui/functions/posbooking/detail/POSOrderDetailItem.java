/*
 * Recycler view holder (view type 1) for one ordered dish in the order detail list. renderData
 * shows the dish photo and name, a price line of unit price times quantity with an optional
 * discount, the chosen options as colored topping text, and the dish note. The quantity stepper
 * view is hidden on every bind.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.ValidUtil;

public class POSOrderDetailItem
        extends
        BaseRvViewHolder<OrderDetaiItemModel, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView imgRes;
    private TextView txtDishName;
    private TextView txtCostQuantity;
    public POSOrderDetailItem(View itemView, BaseRvViewHolderFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public POSOrderDetailItem(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        imgRes          = (ImageView) findViewById(R.id.img_res);
        txtDishName     = (TextView) findViewById(R.id.txt_dish_name);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        txtCostQuantity = (TextView) findViewById(R.id.txt_cost_quantity);
        minusAddOrderDishView = (MinusPLusPOSView) findViewById(R.id.minus_add_order_dish_view);
        tvNote = (TextView) findViewById(com.pellavio.tablenow.R.id.tvNote);
    }
    private TextView tvDescription;
    private MinusPLusPOSView minusAddOrderDishView;
    private TextView tvNote;
    @Override
    protected void renderData(@NonNull OrderDetaiItemModel orderDetaiItemModel, int position) {
        OrderDish orderDish = orderDetaiItemModel.getData();
        Dish dish = orderDish.getDish();
        Photo photo = dish.getPhoto();
        String url = null;
        // Asks for the photo resource best suited to size 80. With no photo, the image loader
        // still gets called, with a null url.
        if(photo!=null){
            url = photo.getBestResourceURLForSize(80);
        }
        ImageLoader.getInstance().load(imgRes.getContext(),imgRes,url);
        txtDishName.setText(dish.getName());

        Price price = orderDish.getPrice();
        Price priceDiscount = orderDish.getPriceDiscount();
        if (price != null){
            // Line total is the unit amount times the quantity, e.g. 12.5 × 3 = 37.5. It is
            // formatted with the default decimal format and the price unit is appended.
            float dishPrice = price.getAmountValue() * orderDish.getQuantity();
            String orderDishPrice = DecimalUtils.decimalFormatDefault(dishPrice) + " " + price.getUnit();
            // Builds "unitDisplay x qty = total". With a discount, the computed total is struck
            // through and followed by the discount amount and its unit; otherwise the total
            // appears plainly.
            SpannableStringBuilder2 priceBuilder = new SpannableStringBuilder2();
            priceBuilder.appendNormal(price.getAmountDisplay());
            priceBuilder.appendNormal(" x ");
            priceBuilder.appendNormal(String.valueOf(orderDish.getQuantity()));
            priceBuilder.appendNormal(" = ");
            // A discount price of 0 or less counts as no discount.
            if (priceDiscount != null && priceDiscount.getAmountValue() > 0){
                priceBuilder.appendStrikethrough(orderDishPrice);
                priceBuilder.appendNormal(" ");
                priceBuilder.appendNormal(priceDiscount.getAmountDisplay());
                priceBuilder.appendNormal(" ");
                priceBuilder.appendNormal(priceDiscount.getUnit());
            } else {
                priceBuilder.appendNormal(orderDishPrice);
            }
            txtCostQuantity.setText(priceBuilder.build());
            txtCostQuantity.setVisibility(View.VISIBLE);
        } else {
            // With no price, the whole cost line is hidden.
            txtCostQuantity.setVisibility(View.GONE);
        }

        Options options = orderDish.getOptions();
        // Hidden first so a recycled holder does not keep the options of a previous dish. It is
        // shown again only when this dish has options.
        tvDescription.setVisibility(View.GONE);
        if (!ValidUtil.isListEmpty(options)) {
            // OrderFilter.getToppingString renders the options, highlighted in the green_rating
            // color.
            int color = ContextCompat.getColor(getContext(), com.pellavio.login.R.color.green_rating);
            SpannableStringBuilder2 builder = OrderFilter.getToppingString(options,color);
            tvDescription.setText(builder.build());
            tvDescription.setVisibility(View.VISIBLE);
        }
        // Hidden on every bind, so quantities cannot be changed from this list.
        minusAddOrderDishView.setVisibility(View.GONE);

        // Visibility is set in both branches because holders are reused across rows.
        if(!TextUtils.isEmpty(orderDish.getNote())){
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(orderDish.getNote());
        }else {
            tvNote.setVisibility(View.GONE);
        }
    }
}
