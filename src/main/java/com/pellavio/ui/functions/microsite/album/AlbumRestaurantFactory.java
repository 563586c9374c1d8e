/*
 * Builds list view holders for restaurant album grids. The only view type it handles is
 * VIEW_TYPE_PHOTO_ITEM, which gets a PhotoItemViewHolder using the shared media item layout and
 * this factory. Any other view type returns null.
 */
package com.pellavio.ui.functions.microsite.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class AlbumRestaurantFactory extends BaseRvViewHolderFactory {
    /**
     * The same value that PhotoRvModel sets as its view type and that AlbumDividerItemDecoration
     * tests for spacing.
     */
    public static final int VIEW_TYPE_PHOTO_ITEM = 1;

    public AlbumRestaurantFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_PHOTO_ITEM:
                holder = new PhotoItemViewHolder(parentView, R.layout.simple_media_item_layout, this);
                break;
        }
        return holder;
    }
}
