/*
 * Creates the view holders for the preferred-merchant list, inflating each one from the
 * preferred-merchant item layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class HomePreferMerchantItemViewFactory extends BaseRvViewHolderFactory {

    public HomePreferMerchantItemViewFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        HomePreferMerchantBoxItemViewHolder homePreferMerchantBoxItemViewHolder;

        homePreferMerchantBoxItemViewHolder =  new HomePreferMerchantBoxItemViewHolder(viewGroup, R.layout.dn_home_prefer_merchant_item_layout, this);
        return homePreferMerchantBoxItemViewHolder;
    }
}
