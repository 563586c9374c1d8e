/*
 * Creates holders for the photo-collection list. View type 1 becomes a PhotoCollectionViewHolder
 * on the shared collection_item layout. The banner type becomes a banner row configured for
 * collection ads with no bottom divider.
 */
package com.pellavio.ui.functions.collection.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.base.viewholder.BannerViewHolder;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.viewholder.PhotoCollectionViewHolder;

public class PhotoCollectionViewHolderFactory extends BaseRvViewHolderFactory {
    public PhotoCollectionViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        // Unhandled view types return null, so this factory supports only these two types and,
        // unlike the place factory, has no added-places row.
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new PhotoCollectionViewHolder(parentView, R.layout.collection_item, this);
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
