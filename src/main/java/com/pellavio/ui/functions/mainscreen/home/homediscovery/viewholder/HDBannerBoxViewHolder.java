/*
 * Binds HDBannerBoxModel items of the home discovery list through the shared BaseRvViewHolder
 * base, which is built from the parent group, a layout resource and the discovery holder factory.
 * Neither initView nor renderData touches a child view, so the row shows its inflated layout
 * unchanged.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDBannerBoxModel;

public class HDBannerBoxViewHolder extends BaseRvViewHolder<HDBannerBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {

    public HDBannerBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeDiscoveryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull HDBannerBoxModel hdBannerBoxModel, int position) {

    }
}
