/*
 * Placeholder holder that inflates the given layout and keeps a reference to its fake_view child
 * but renders nothing, so binding leaves the view unchanged. It is built without a factory, so
 * getActivity returns null.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class FakeNotFoundViewHolder extends BaseRvViewHolder<BaseRvViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public View pManItem;

    public FakeNotFoundViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);

    }


    @Override
    protected void renderData(BaseRvViewModel data, int position) {

    }


    @Override
    protected void initView() {
        pManItem = findViewById(R.id.fake_view);
    }
}
