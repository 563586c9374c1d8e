/*
 * Binds a banner row in a list: initView looks up the BannerView once when the holder is built,
 * and renderData hands it the model's data on every bind and starts its scrolling.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.BannerViewModel;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;

import java.util.List;

public class BannerViewHolder extends BaseRvViewHolder<BannerViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public BannerView bannerView;

    public BannerViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
    }

    @Override
    protected void renderData(BannerViewModel item, int position) {
        // The raw List cast skips element type checks, and setSource's result is chained so
        // scrolling starts right after the new source is set, on every rebind of this row.
        bannerView.setSource((List) item.getData()).startScroll();
    }
}
