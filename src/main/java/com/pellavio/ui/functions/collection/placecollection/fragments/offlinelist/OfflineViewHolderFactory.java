/*
 * Chooses the view holder for each row type in the offline lists. Type 1 gets a restaurant search
 * row wired to the click listener. The three offline types get the error, city header and
 * load-more holders, and any other type falls back to the default factory. Listeners stored at
 * construction are handed to each holder as it is created.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.functions.search2.recentlist.RestaurantSearchViewHolder;

public class OfflineViewHolderFactory extends DefaultViewHolderFactory {

    private OnClickItemListener<Restaurant> onClickItemListener;

    /**
     * Null when the two-argument constructor is used.
     */
    private LoadMoreRestaurantViewHolder.OnViewMoreClick mOnViewMoreClickListener;

    public OfflineViewHolderFactory(FragmentActivity activity,OnClickItemListener<Restaurant> onClickItemListener) {
        super(activity);
        this.onClickItemListener = onClickItemListener;
    }

    public OfflineViewHolderFactory(FragmentActivity activity, LoadMoreRestaurantViewHolder.OnViewMoreClick onViewMoreClickListener, OnClickItemListener<Restaurant> onClickItemListener) {
        super(activity);
        mOnViewMoreClickListener = onViewMoreClickListener;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder;
        // The holder is cast back to RestaurantSearchViewHolder only to attach the restaurant
        // click listener.
        if(viewType == 1){
            holder = RestaurantSearchViewHolder.createViewHolder(parent);
            ((RestaurantSearchViewHolder)holder).setOnClickItemListener(onClickItemListener);
        } else if (viewType == FoodyRvViewHolderType.TYPE_OFFLINE_ERROR_SYNC) {
            holder = OfflineCollectionErrorSyncViewHolder.createViewHolder(parent);
        } else if (viewType == FoodyRvViewHolderType.TYPE_OFFLINE_CITY_HEADER) {
            holder = CityHeaderViewHolder.createViewHolder(parent);
        } else if (viewType == FoodyRvViewHolderType.TYPE_OFFLINE_LOAD_MORE_RESTAURANT) {
            // Gets a null listener if this factory was built without one, and the holder then
            // ignores taps.
            holder = LoadMoreRestaurantViewHolder.createViewHolder(parent, mOnViewMoreClickListener);
        } else{
            // Every type not matched above is delegated to DefaultViewHolderFactory.
            holder = super.createViewHolder(parent, viewType);
        }
        return holder;
    }


}
