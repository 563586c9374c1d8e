/*
 * Spacer row whose fake_view takes its height from the bound model; it is built without a factory.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.FakeViewModel;

public class FakeViewHolder extends BaseRvViewHolder<FakeViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public View pManItem;

    public FakeViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);

    }


    @Override
    protected void renderData(FakeViewModel data, int position) {
        // The model's value goes straight into the layout params, so it is read as a pixel height
        // or a LayoutParams size constant.
        pManItem.getLayoutParams().height = data.getData();
    }


    @Override
    protected void initView() {
        pManItem = findViewById(R.id.fake_view);
    }
}
