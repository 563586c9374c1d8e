/*
 * Binds a spacer row: the fake_view found once in initView gets its height from the model on each
 * bind, so one layout can render gaps of any size.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.login.R;

public class FakeViewHolder extends BaseRvViewHolder<FakeViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public View pManItem;

    public FakeViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        pManItem = findViewById(R.id.fake_view);
    }

    @Override
    protected void renderData(FakeViewModel item, int position) {
        // LayoutParams heights are in pixels, so the model's value must be pixels or a
        // ViewGroup.LayoutParams constant such as MATCH_PARENT (-1).
        pManItem.getLayoutParams().height = item.getData();
    }
}
