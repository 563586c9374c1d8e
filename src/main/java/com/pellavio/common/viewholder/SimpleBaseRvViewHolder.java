/*
 * Abstract RecyclerView holder base that fixes the listener type to BaseViewListener and the
 * factory type to BaseRvViewHolderFactory, so subclasses choose only the data type D. Both
 * constructors pass their arguments straight to the base holder.
 */
package com.pellavio.common.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public abstract class SimpleBaseRvViewHolder<D> extends BaseRvViewHolder<D, BaseViewListener, BaseRvViewHolderFactory> {

    public SimpleBaseRvViewHolder(ViewGroup parentView, @LayoutRes int res) {
        super(parentView, res);
    }

    public SimpleBaseRvViewHolder(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory factory) {
        super(parentView, res, factory);
    }
}
