/*
 * Creates holders for the recent-search list. Restaurant rows become swipeable
 * RestaurantSearchViewHolders with the add and delete menu buttons, labelled and wired to the
 * listeners given at construction. Every other view type is built by the default factory.
 */
package com.pellavio.ui.functions.search2.recentlist;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;

public class RecentSearchViewHolderFactory extends DefaultViewHolderFactory {

    /**
     * Attached to every restaurant holder this factory creates.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;
    private OnClickSwipeMenuListener onClickSwipeMenuListener;

    public RecentSearchViewHolderFactory(FragmentActivity activity, OnClickItemListener<Restaurant> onClickItemListener, OnClickSwipeMenuListener onClickSwipeMenuListener) {
        super(activity);
        this.onClickItemListener = onClickItemListener;
        this.onClickSwipeMenuListener = onClickSwipeMenuListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        BaseRvViewHolder viewHolder = null;
        // swipeable restaurant item view type
        if (viewType == FoodyRvViewHolderType.TYPE_ITEM_RES) {
            // Flags MENU_ADD|MENU_DELETE = 1|4 = 5, so the holder shows the add and delete buttons
            // and hides save.
            RestaurantSearchViewHolder swipeViewHolder = RestaurantSearchViewHolder.createViewHolder(parentView, true, RestaurantSearchViewHolder.MENU_ADD | RestaurantSearchViewHolder.MENU_DELETE);
            viewHolder = swipeViewHolder;
            swipeViewHolder.setOnClickItemListener(onClickItemListener);
            swipeViewHolder.setOnClickSwipeMenuListener(onClickSwipeMenuListener);
            // The add button is relabelled with the save text; its tap still reaches
            // onClickSwipeMenuMore.
            swipeViewHolder.setSwipeAddText(R.string.L_ACTION_SAVE);
            swipeViewHolder.setSwipeDeleteText(com.pellavio.base.R.string.TEXT_DELETE);
        } else {
            // Other view types, such as the spacer row appended by the fragment, fall back to the
            // default factory.
            viewHolder = super.createViewHolder(parentView, viewType);
        }
        return viewHolder;
    }
}
