/*
 * View holder for a search banner row: the BannerView is looked up once, and each bind sets the
 * search banner ad type, a gray divider color and the model's data as the banner's source, then
 * starts its scroll.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.holder;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.BannerViewModel2;

import java.util.List;

public class BannerViewHolder2 extends BaseRvViewHolder<BannerViewModel2, BaseViewListener, BaseRvViewHolderFactory> {
    public BannerView bannerView;

    public BannerViewHolder2(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory viewHolderFactory) {
        super(parentView, res, viewHolderFactory);
    }

    @Override
    protected void initView() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
    }

    @Override
    protected void renderData(BannerViewModel2 rvModel, int position) {
        // The ad type and divider color are reapplied on every bind, so they hold even when the
        // holder is reused for another row.
        bannerView.setAdsType(BannerView.AdsType.Search_Banner);
        int color = ContextCompat.getColor(getContext(), com.pellavio.base.R.color.line_gray);
        bannerView.setDividerColor(color);
        // The model data is passed through a raw List cast, and scrolling starts only after the
        // source is set.
        bannerView
                .setSource((List) rvModel.getData()).startScroll();
    }
}
