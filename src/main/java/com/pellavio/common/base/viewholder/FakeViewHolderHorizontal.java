/*
 * Binds a spacer row whose fake_view, found once in initView, takes both its height and its width
 * from the model on every bind.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.FakeViewHorizontalModel;
import com.pellavio.login.R;

public class FakeViewHolderHorizontal extends BaseRvViewHolder<FakeViewHorizontalModel, BaseViewListener, BaseRvViewHolderFactory> {

    public View pManItem;

    public FakeViewHolderHorizontal(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        pManItem = findViewById(R.id.fake_view);
    }

    @Override
    protected void renderData(FakeViewHorizontalModel item, int position) {
        // Both values are written in pixels into the same LayoutParams object on each bind, so a
        // recycled view never keeps either dimension from a previous item.
        pManItem.getLayoutParams().height = item.getHeight();
        pManItem.getLayoutParams().width = item.getWidth();
    }
}
