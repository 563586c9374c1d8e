/*
 * Renders one dish row in a user's cart. It shows the row number, the dish name in bold with its
 * options in brackets, the quantity and the line price, and an optional note. It reads an
 * OrderDish from ShoppingCartHostViewModel, and the factory creates it for view type 0.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartHostViewModel;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class ItemGroupOrderDishViewHolder extends BaseRvViewHolder<ShoppingCartHostViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtDishNameOption;
    private TextView txtPosition;
    private View divider;
    private TextView txtNote;
    private TextView txtTotalQuantityPrice;

    public ItemGroupOrderDishViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_group_order_dish_view, holderFactory);
    }

    @Override
    protected void initView() {
        txtPosition = (TextView) findViewById(R.id.txt_position);
        txtDishNameOption = (TextView) findViewById(R.id.txt_dish_name_option);
        txtTotalQuantityPrice = (TextView) findViewById(R.id.txt_total_quantity_price);
        txtNote = (TextView) findViewById(R.id.txt_note);
        divider = findViewById(R.id.divider);
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewModel data, int position) {
        OrderDish orderDish = data.getData();
        //position
        txtPosition.setText(String.valueOf(data.getPositionItem()) + ". ");

        //name dish and option
        String strOption = orderDish.getStrOption(true);
        Spanner spDishNameAndOption = new Spanner()
                .append(orderDish.getName(), Spans.bold());
        // The brackets are added only when the option text is non-empty, so a dish with no options
        // shows just its bold name.
        if (!TextUtils.isEmpty(strOption)) {
            spDishNameAndOption.append(" [")
                    .append(strOption)
                    .append("]");
        }
        txtDishNameOption.setText(spDishNameAndOption);

        //money
        Cost cost = orderDish.getOrderCost();
        // The line total is the unit cost times the quantity; a cost of 25000 for 2 dishes gives
        // 50000, formatted with the cost's own unit.
        float price = cost.getCost() * orderDish.getQuantity();
        // The quantity and the formatted price are separated by three spaces.
        Spanner spTotalQuantityAndPrice = new Spanner()
                .append(String.valueOf(orderDish.getQuantity()))
                .append("   ")
                .append(UIUtil.formatCostAndUnit(price, cost.getUnit()));
        txtTotalQuantityPrice.setText(spTotalQuantityAndPrice);

        //Note
        if (!TextUtils.isEmpty(orderDish.getNote())) {
            txtNote.setText(orderDish.getNote());
            txtNote.setVisibility(View.VISIBLE);
        } else {
            txtNote.setVisibility(View.GONE);
        }
    }
}
