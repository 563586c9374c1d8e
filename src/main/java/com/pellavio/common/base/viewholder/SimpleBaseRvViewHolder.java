/*
 * Abstract base that fixes the listener and factory types, so subclasses only name their data type
 * D and implement the binding; the two constructors differ only in whether a view factory is
 * passed.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public abstract class SimpleBaseRvViewHolder<D> extends BaseRvViewHolder<D, BaseViewListener, BaseRvViewHolderFactory> {
    public SimpleBaseRvViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    public SimpleBaseRvViewHolder(ViewGroup parent, @LayoutRes int res, BaseRvViewHolderFactory viewFactory) {
        super(parent, res, viewFactory);
    }

}
