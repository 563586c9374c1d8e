/*
 * Builds row holders for the ownership list and hands each holder the click listener given at
 * construction, which ListResExpressNowPresenter sets to itself.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ListResExpressNowHolderFactory extends BaseRvViewHolderFactory {

    private OnItemRvClickedListener<ItemResExpressNow> onClickItemResExpressNowListener;

    public ListResExpressNowHolderFactory(FragmentActivity activity, OnItemRvClickedListener<ItemResExpressNow> onClickItemResExpressNowListener) {
        super(activity);
        this.onClickItemResExpressNowListener = onClickItemResExpressNowListener;
    }


    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        // The view-type argument is ignored, so every row uses the dn_item_res_simple layout and
        // the same ResExpressNowHolder class.
        ResExpressNowHolder resExpressNowHolder = new ResExpressNowHolder(viewGroup, R.layout.dn_item_res_simple, this,onClickItemResExpressNowListener);
        return resExpressNowHolder;
    }
}
