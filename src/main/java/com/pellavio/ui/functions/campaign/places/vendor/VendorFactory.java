/*
 * Builds recycler-view holders by item type. Type 4 gives a banner holder set to campaign ads
 * without a bottom divider, type 1 gives a vendor item holder wired to the listener, and any other
 * type returns null.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.BannerViewHolder;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;

public class VendorFactory extends BaseRvViewHolderFactory {
    /**
     * Handed to each vendor item holder as its event handler.
     */
    private RestaurantItemListener listener;

    public VendorFactory(FragmentActivity activity, RestaurantItemListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int itemType) {
        BaseRvViewHolder holder = null;
        if (itemType == 4) {
            BannerViewHolder bannerViewHolder = new BannerViewHolder(parent, R.layout.banner_layout);
            bannerViewHolder.bannerView.setAdsType(BannerView.AdsType.Campaign_Banner);
            bannerViewHolder.bannerView.setShowBottomDivider(false);
            holder = bannerViewHolder;
        } else if (itemType == 1) {
            // The factory itself goes to the holder along with the item layout.
            ItemVendorHolder resHolder = new ItemVendorHolder(parent, R.layout.general_res_item_layout, this);
            resHolder.setEvent(listener);
            holder = resHolder;
        }
        return holder;
    }
}
