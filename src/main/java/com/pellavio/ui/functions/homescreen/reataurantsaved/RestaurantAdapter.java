/*
 * Delegate adapter that draws the saved-restaurants block of the home list as a single row.
 * getView inflates the row once and caches its views in a ViewHolder tag. On every call it then
 * rebuilds the child list from the RestaurantEntryResponse, adding up to five RestaurantChild
 * views. Taps on the header and on each child go to the OnRestaurantSavedItemListener given at
 * construction. The view-more container is shown only when the entry's total count is positive.
 */
package com.pellavio.ui.functions.homescreen.reataurantsaved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;

import java.util.List;

public class RestaurantAdapter implements DelegateAdapter {

    /**
     * onViewMoreClick fires from the block header; onClick fires with the restaurant of the tapped
     * child.
     */
    public interface OnRestaurantSavedItemListener {
        void onViewMoreClick();
        void onClick(Restaurant restaurantSavedItem);
    }

    /**
     * Read on every getView call, so the row reflects whichever entry this field holds at that
     * moment.
     */
    public RestaurantEntryResponse mRestaurantSavedEntry;
    OnRestaurantSavedItemListener mOnRestaurantSavedItemListener;
    Context mContext;

    public RestaurantAdapter(Context mContext,
                             RestaurantEntryResponse mRestaurantSavedEntry,
                             OnRestaurantSavedItemListener mOnRestaurantSavedItemListener) {
        this.mContext = mContext;
        this.mOnRestaurantSavedItemListener = mOnRestaurantSavedItemListener;
        this.mRestaurantSavedEntry = mRestaurantSavedEntry;
    }

    @Override
    public int getViewType() {
        // The row type is the ordinal of RESTAURANT_SAVED, so reordering HomeAdapter.RowsType
        // changes this value.
        return HomeAdapter.RowsType.RESTAURANT_SAVED.ordinal();
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater layoutInflater, boolean isFlinging) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null root, so the layout params of the layout's root are not taken
            // from the list parent.
            convertView = layoutInflater.inflate(R.layout.home_new_ui_restaurant_saved_item, null);
            viewHolder = new ViewHolder();
            viewHolder.home_new_restaurant_saved_more = (TextView) convertView.findViewById(R.id.home_new_restaurant_saved_more);
            viewHolder.linear_layout_home_new_ui_restaurant_saved_list = (LinearLayout) convertView.findViewById(R.id.linear_layout_home_new_ui_restaurant_saved_list);
            viewHolder.home_new_restaurant_saved_header = (LinearLayout) convertView.findViewById(R.id.home_new_restaurant_saved_header);
            viewHolder.ll_view_more = (LinearLayout) convertView.findViewById(R.id.ll_view_more);
            // This listener is attached only at inflation; it reads the adapter's listener field
            // when the header is tapped.
            viewHolder.home_new_restaurant_saved_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRestaurantSavedItemListener.onViewMoreClick();
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled convertView still holds the children from the previous call, so they are
        // removed before re-adding.
        viewHolder.linear_layout_home_new_ui_restaurant_saved_list.removeAllViews();
        List<RestaurantSaved> restaurantSavedItems = mRestaurantSavedEntry.restaurants;
        if (restaurantSavedItems != null) {
            // show at most 5 saved restaurants
            int minItem = Math.min(restaurantSavedItems.size(), 5);
            // For example, 8 saved restaurants give 5 children and 3 give 3; a null list adds
            // none.
            for (int i = 0; i < minItem; i++) {
                RestaurantChild mRestaurantChild = new RestaurantChild(mContext, restaurantSavedItems.get(i),
                        new RestaurantChild.OnRestaurantSavedItemListener() {
                            @Override
                            public void onViewMore() {

                            }

                            @Override
                            public void onClick(Restaurant restaurantSavedItem) {
                                mOnRestaurantSavedItemListener.onClick(restaurantSavedItem);
                            }
                        });
                viewHolder.linear_layout_home_new_ui_restaurant_saved_list.addView(mRestaurantChild);
            }
        }
        // Visibility follows getTotalCount, not the number of children added above.
        if (mRestaurantSavedEntry.getTotalCount() > 0) {
            viewHolder.ll_view_more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_view_more.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views in the convertView tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        LinearLayout linear_layout_home_new_ui_restaurant_saved_list;
        TextView home_new_restaurant_saved_more;
        LinearLayout home_new_restaurant_saved_header;
        LinearLayout ll_view_more;
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {

    }
}
