/*
 * Renders one dish row under a menu group. initView finds the row container and the name and price
 * views, and renderData fills them from a ChildrenItem wrapping a Dish. It appends the đ sign to
 * the price and tints the row background when the item is flagged bold.
 */
package com.pellavio.tablenow.functions.menu.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Dish;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.menu.RestaurantMenuFactory;
import com.pellavio.utils.FUtils;

public class MenuItemNormalViewHolder extends BaseRvViewHolder<ChildrenItem<Dish>, BaseViewListener, RestaurantMenuFactory> {
    private TextView txtDishName;
    private TextView txtDishPrice;
    private LinearLayout llMainItem;

    public MenuItemNormalViewHolder(View itemView, RestaurantMenuFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public MenuItemNormalViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public MenuItemNormalViewHolder(ViewGroup parentView, @LayoutRes int resId, RestaurantMenuFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        llMainItem = findViewById(R.id.ll_main_item);
        txtDishName = findViewById(R.id.txtDishName);
        txtDishPrice = findViewById(R.id.txtDishPrice);
    }

    @Override
    protected void renderData(@NonNull ChildrenItem<Dish> item, int position) {
        if (item.getData() != null) {
            txtDishName.setText(item.getData().getName());
            // %s uses the price's plain string form with the sign appended directly, so a price
            // whose text is 50000 shows as "50000đ", with no grouping separators and no space.
            txtDishPrice.setText(String.format("%sđ", item.getData().getPrice()));
            // Only bold items change the background here; a non-bold item leaves whatever
            // background the row already has.
            if (item.isBold()) {
                llMainItem.setBackgroundColor(FUtils.getColor(R.color.menu_background_color));
            }
        }
    }
}
