/*
 * Binds the load-more row. It shows a localized "view more" label built from the city of the first
 * restaurant in the model's list. A tap anywhere on the row goes to the OnViewMoreClick listener
 * given at creation. The listener receives the bound model itself, so the receiver can find the
 * row in its data and read the start index from it.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class LoadMoreRestaurantViewHolder extends BaseRvViewHolder<LoadMoreRestaurantModel, BaseViewListener, BaseRvViewHolderFactory> {

    TextView tvViewMore;
    LinearLayout llMainItem;
    /**
     * Can be null when the factory was built without a load-more listener.
     */
    OnViewMoreClick mOnViewMoreClickListener;

    public static LoadMoreRestaurantViewHolder createViewHolder(ViewGroup parentView, OnViewMoreClick listener) {
        return new LoadMoreRestaurantViewHolder(parentView, R.layout.item_offline_load_more_restaurant, listener);
    }

    public LoadMoreRestaurantViewHolder(ViewGroup parentView, @LayoutRes int resId, OnViewMoreClick listener) {
        super(parentView, resId);
        mOnViewMoreClickListener = listener;
    }


    @Override
    protected void initView() {
        this.tvViewMore = (TextView) this.findViewById(R.id.tv_load_more_res);
        this.llMainItem = (LinearLayout) this.findViewById(R.id.main_item);
    }

    @Override
    protected void renderData(@NonNull LoadMoreRestaurantModel data, int position) {
        List<Restaurant> restaurantList = data.getData();
        if (restaurantList != null && restaurantList.size() > 0) {
            // The first restaurant's city names the whole group, because the fragment fills each
            // list with restaurants of one city only. A null or empty list leaves the label
            // unchanged.
            String cityName = restaurantList.get(0).getCity().getName();
            String text = String.format(UtilFuntions.getString(R.string.text_offline_view_more), cityName);
            this.tvViewMore.setText(text);
        }

        // The listener is attached on every bind so that the lambda captures the model currently
        // shown. With no listener, a tap does nothing.
        this.llMainItem.setOnClickListener(v->{
            if (mOnViewMoreClickListener != null) {
                mOnViewMoreClickListener.onViewMoreClick(data);
            }
        });
    }

    /**
     * OfflineCollectionFragment implements this and inserts up to ten more restaurant rows per
     * call.
     */
    public interface OnViewMoreClick {
        void onViewMoreClick(LoadMoreRestaurantModel loadMoreRestaurantModel);
    }
}
