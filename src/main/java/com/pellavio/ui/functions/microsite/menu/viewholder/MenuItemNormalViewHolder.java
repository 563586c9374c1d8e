/*
 * Renders one dish row under a menu group. initView caches the row's views, and renderData writes
 * the dish name, price and optional rating, then uses the photo to decide whether the row is
 * clickable. A click hands the dish to an OnViewImageDishListener, which only the four-argument
 * constructor supplies, so rows built any other way never report clicks.
 */
package com.pellavio.ui.functions.microsite.menu.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Dish;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.menu.DishModel;
import com.pellavio.ui.functions.microsite.menu.RestaurantMenuFactory;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class MenuItemNormalViewHolder extends BaseRvViewHolder<ChildrenItem<DishModel>, BaseViewListener, RestaurantMenuFactory> {

    private TextView txtDishName;
    private TextView txtDishPrice;
    private SimpleRatingBar ratingPoint;
    private AppCompatImageView btnViewMore;
    private LinearLayout llMainItem;
    /**
     * Stays null unless the constructor taking a listener was used; the click handler checks for
     * that.
     */
    private MenuItemNormalViewHolder.OnViewImageDishListener listener;

    public MenuItemNormalViewHolder(View itemView, RestaurantMenuFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public MenuItemNormalViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public MenuItemNormalViewHolder(ViewGroup parentView, @LayoutRes int layoutId, RestaurantMenuFactory holderFactory,
                                    MenuItemNormalViewHolder.OnViewImageDishListener listener) {
        super(parentView, layoutId, holderFactory);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        llMainItem = (LinearLayout) findViewById(R.id.ll_main_item);
        txtDishName = (TextView) findViewById(R.id.txtDishName);
        txtDishPrice = (TextView) findViewById(R.id.txtDishPrice);
        ratingPoint = (SimpleRatingBar) findViewById(R.id.rb_rating);
        btnViewMore = (AppCompatImageView) findViewById(R.id.btn_view_image);
    }

    @Override
    protected void renderData(@NonNull ChildrenItem<DishModel> item, int position) {
        final DishModel dish = item.getData();

        // A null dish skips all updates, leaving the previous name, price, rating and click
        // handler in place.
        if (dish != null) {
            txtDishName.setText(dish.getName());
            txtDishPrice.setText(dish.getPrice());

            float rate = dish.getRate();
            // The rating bar appears only when the dish says it has a rating; otherwise it is
            // removed from layout and the rate read above is not shown.
            if (dish.isHasRate()) {

                ratingPoint.setRating(rate);
                ratingPoint.setVisibility(View.VISIBLE);
            } else {

                ratingPoint.setVisibility(View.GONE);
            }

            // With no photo, the view-image button is hidden and the row's click listener is
            // cleared, so a handler set during an earlier render of this holder cannot fire for
            // the new dish.
            if (dish.getPhoto() == null) {

                btnViewMore.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            } else {

                btnViewMore.setVisibility(View.VISIBLE);
                // The anonymous handler captures the final dish local, so each click reports the
                // dish from this render.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null)
                            listener.onClick(dish);
                    }
                });
            }
        }
    }

    public static interface OnViewImageDishListener {

        /**
         * Receives the tapped dish; the view holder passes its DishModel here as a Dish.
         */
        void onClick(Dish dish);
    }
}
