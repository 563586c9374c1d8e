/*
 * Wraps a list of GroupAdsBanner in a microsite row that shows the banners in a scrolling
 * BannerView. The item stores the list from setMainData. Its ViewHolder configures the banner once
 * when it is created and, on each bind, hands it the list and starts scrolling.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.plugins.banner.anim.select.ZoomInEnter;
import com.pellavio.common.plugins.banner.transform.ZoomOutSlideTransformer;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

import java.util.List;

public class AdsBanner extends SeparaterHolder implements ISeparaterItem<AdsBanner.ViewHolder,List<GroupAdsBanner>,IMicrosite>{

    private List<GroupAdsBanner> data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.adsbanner;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inf, IMicrosite event) {
        return new ViewHolder(getViewInstance(R.layout.banner_layout,parent,inf),event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public List<GroupAdsBanner> getMainData() {
        return data;
    }

    @Override
    public void setMainData(List<GroupAdsBanner> data) {
        this.data = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<List<GroupAdsBanner>>{

        private BannerView topBannerView;

        /**
         * The inflated root of banner_layout is cast to BannerView, so that layout's root must be
         * one or construction throws ClassCastException. The ad type, the dividers, the select
         * animation and the page transformer are set here once per holder rather than on every
         * bind.
         */
        public ViewHolder(View viewInstance, IMicrosite iMicroAdapterListener) {
            super(viewInstance, iMicroAdapterListener);
            topBannerView = (BannerView) viewInstance;
            topBannerView.setAdsType(BannerView.AdsType.Microsite_Banner);
            topBannerView.setShowTopDivider(true);
            topBannerView.setShowBottomDivider(true);
            topBannerView.setSelectAnimClass(ZoomInEnter.class).setTransformerClass(ZoomOutSlideTransformer.class);
        }

        @Override
        public void onBindViewHolder(List<GroupAdsBanner> data) {
            // The calls are chained, and this runs on every bind, including when a recycled holder
            // is rebound to a new list.
            topBannerView.setSource(data).startScroll();
        }

    }
}
