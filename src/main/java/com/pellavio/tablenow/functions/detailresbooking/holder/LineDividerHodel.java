/*
 * Holds a plain line divider row that looks up no views and binds no data, so the row is exactly
 * its inflated layout. The factory also uses it as the fallback for unknown view types.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.LineDividerRvViewModel;

public class LineDividerHodel extends BaseRvViewHolder<LineDividerRvViewModel, BaseViewListener, MicrositeHolderFactory> {
    public LineDividerHodel(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull LineDividerRvViewModel lineDividerRvViewModel, int position) {

    }
}
