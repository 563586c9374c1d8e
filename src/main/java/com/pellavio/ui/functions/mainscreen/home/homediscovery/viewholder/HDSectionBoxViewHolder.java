/*
 * Binds a section box row on the discovery home screen that carries no data of its own. initView
 * looks up no views and renderData changes nothing, so the row shows only what its inflated layout
 * defines.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDSectionBoxModel;

public class HDSectionBoxViewHolder extends BaseRvViewHolder<HDSectionBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {

    public HDSectionBoxViewHolder(ViewGroup parentView, @LayoutRes int rootViewId, HomeDiscoveryViewHolderFactory viewFactory) {
        super(parentView, rootViewId, viewFactory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull HDSectionBoxModel rowItem, int position) {

    }
}
