/*
 * Maps a RecyclerView view type to the holder that renders it in the place-collection list. View
 * type 1 and the added-places type both inflate the same collection_item layout but bind it with
 * different holders. The banner type gets a banner row set up for collection ads with no bottom
 * divider.
 */
package com.pellavio.ui.functions.collection.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.base.viewholder.BannerViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.views.CollectionViewHolder;
import com.pellavio.ui.functions.collection.viewholder.CollectionAddedPlacesViewHolder;

public class CollectionViewHolderFactory extends BaseRvViewHolderFactory {
    public CollectionViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        // Any view type not listed in the switch leaves holder null, and that null is returned, so
        // the adapter must request only the three types handled here.
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case 1:
                // This factory is passed in as the holder's view factory, and null fills the
                // fourth constructor argument.
                holder = new CollectionViewHolder(parentView, R.layout.collection_item, this, null);
                break;
            case FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM:
                holder = new CollectionAddedPlacesViewHolder(parentView, R.layout.collection_item, this);
                break;
            case RvViewHolderType.TYPE_BANNER:
                holder = new BannerViewHolder(parentView, R.layout.banner_layout);
                ((BannerViewHolder) holder).bannerView.setAdsType(BannerView.AdsType.Collection_Banner);
                ((BannerViewHolder) holder).bannerView.setShowBottomDivider(false);
                break;
        }
        return holder;
    }
}
