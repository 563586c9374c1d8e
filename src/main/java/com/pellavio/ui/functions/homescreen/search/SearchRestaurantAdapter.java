/*
 * Supplies search-result rows for a list of restaurants, showing each one's name, address,
 * categories, rating and photo. Offer, status and quick-menu views are hidden when a row is
 * inflated. A tap anywhere on a row passes that row's restaurant to the
 * OnSearchRestaurantItemClick listener.
 */
package com.pellavio.ui.functions.homescreen.search;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class SearchRestaurantAdapter extends ArrayAdapter<Restaurant> {
    /**
     * getCount and getView read rows from this field and not from the superclass's storage. It
     * must be non-null.
     */
    List<Restaurant> values;

    public interface OnSearchRestaurantItemClick {
        void onClick(Restaurant item);
    }

    OnSearchRestaurantItemClick mOnSearchRestaurantItemClick;

    public SearchRestaurantAdapter(Context context, List<Restaurant> restaurants, OnSearchRestaurantItemClick listener) {
        super(context, R.layout.restaurant_item_search, restaurants);
        values = restaurants;
        mOnSearchRestaurantItemClick = listener;
    }

    @Override
    public int getCount() {
        // Row count is taken from values, so it matches the list that getView indexes into.
        return values.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Looked up before the recycle check, so the click listener built below captures this
        // position's restaurant.
        final Restaurant restaurant = values.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing parent with attachToRoot false lets the row take layout params from the list
            // without being added to it here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.restaurant_item_search, parent, false);
            viewHolder.linear_layout_restaurant_item = (LinearLayout) convertView.findViewById(R.id.linear_layout_restaurant_item);
            viewHolder.resAddr = (TextView) convertView.findViewById(com.pellavio.tablenow.R.id.resAddr);
            viewHolder.resName = (TextView) convertView.findViewById(R.id.resName);
            viewHolder.resCategories = (TextView) convertView.findViewById(R.id.resCategories);
            viewHolder.resImage = (ImageView) convertView.findViewById(R.id.resImage);
            viewHolder.txtSaleOff = (TextView) convertView.findViewById(R.id.txtSaleOff);
            viewHolder.imgPromotion = (ImageView) convertView.findViewById(R.id.imgPromotion);
            viewHolder.home_restaurant_mark_button = (TextView) convertView.findViewById(R.id.home_restaurant_mark_button);
            viewHolder.text_view_review_count = (TextView) convertView.findViewById(R.id.text_view_review_count);
            viewHolder.text_view_photo_count = (TextView) convertView.findViewById(R.id.text_view_photo_count);

            // MENU QUICK
            viewHolder.quickOptionMenu = (ImageView) convertView.findViewById(R.id.quickOptionMenu);

            viewHolder.linear_layout_status = (LinearLayout) convertView.findViewById(R.id.linear_layout_status);

            // These views are hidden only when a row is first inflated, and nothing below shows
            // them, so they stay hidden through recycling.
            viewHolder.linear_layout_status.setVisibility(View.GONE);
            viewHolder.quickOptionMenu.setVisibility(View.GONE);
            viewHolder.txtSaleOff.setVisibility(View.GONE);
            viewHolder.imgPromotion.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // DATA
        viewHolder.resName.setText(restaurant.getName());
        viewHolder.resAddr.setText(restaurant.getAddress());
        viewHolder.resCategories.setText(restaurant.getCategories());

        // The average rating is turned into text by string concatenation, and only the exact text
        // "0.0" is replaced by the "_._" placeholder. getRatingModel must be non-null.
        String RATING = restaurant.getRatingModel().getAverageRating() + "";
        if ("0.0".equalsIgnoreCase(RATING)) {
            RATING = "_._";
        }

        // show rating
        viewHolder.home_restaurant_mark_button.setPadding(0, 0, UtilFuntions.convertDipToPixels(getContext(), 4.0F), 0);
        viewHolder.home_restaurant_mark_button.setGravity(Gravity.RIGHT);
        viewHolder.home_restaurant_mark_button.setText(RATING);

        // Loads the photo URL chosen for a 200 size request into the row image; getPhoto must be
        // non-null.
        ImageLoader.getInstance().load(viewHolder.resImage.getContext(), viewHolder.resImage, restaurant.getPhoto().getBestResourceURLForSize(200));

        // The listener is replaced on every bind, so a recycled row reports the restaurant it
        // shows now and not the one it showed earlier.
        viewHolder.linear_layout_restaurant_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSearchRestaurantItemClick.onClick(restaurant);
            }
        });


        return convertView;

    }


    private static class ViewHolder {
        LinearLayout linear_layout_restaurant_item;
        TextView resAddr;
        TextView resName;
        TextView resCategories;
        ImageView resImage;

        // OFFER
        TextView txtSaleOff;
        ImageView imgPromotion;

        // status and review
        TextView home_restaurant_mark_button;
        TextView text_view_review_count;
        TextView text_view_photo_count;

        ImageView quickOptionMenu;

        LinearLayout linear_layout_status;
    }
}
