/*
 * Holds the index row of the restaurant detail list; it keeps no views and binds nothing, so the
 * row shows only what its layout defines.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.IndexRvViewModel;

public class IndexHodel extends BaseRvViewHolder<IndexRvViewModel, BaseViewListener, MicrositeHolderFactory> {
    public IndexHodel(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {

    }

    /**
     * The view model is not read; every bind leaves the layout unchanged.
     */
    @Override
    protected void renderData(@NonNull IndexRvViewModel indexRvViewModel, int position) {

    }
}
