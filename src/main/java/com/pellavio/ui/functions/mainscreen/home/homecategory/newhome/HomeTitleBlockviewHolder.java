/*
 * A list row holder for a String model whose bind and view-setup hooks both do nothing, so each
 * row shows its inflated layout as it is, whatever the model holds.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class HomeTitleBlockviewHolder extends BaseRvViewHolder<BaseRvViewModel<String>, BaseViewListener, BaseRvViewHolderFactory> {

    public HomeTitleBlockviewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderData(@NonNull BaseRvViewModel<String> model, int position) {

    }

    @Override
    protected void initView() {

    }
}
