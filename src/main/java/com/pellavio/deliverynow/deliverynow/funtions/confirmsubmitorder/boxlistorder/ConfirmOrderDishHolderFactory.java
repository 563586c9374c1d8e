/*
 * Maps a row's view type to its holder: TYPE_DISH rows get ItemConfirmOrderDishViewHolder and
 * TYPE_LOAD_MORE rows get ItemMoreConfirmOrderDishViewHolder, each handed this factory; any other
 * type yields null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ConfirmOrderDishHolderFactory extends BaseRvViewHolderFactory {

    public ConfirmOrderDishHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int typeView) {
        // ConfirmOrderDishViewModel sets TYPE_DISH in its constructor, which is what sends dish
        // rows to this branch.
        if(typeView == DNRvViewHolderType.TYPE_DISH) {
            return new ItemConfirmOrderDishViewHolder(viewGroup, this);
        } else if(typeView == DNRvViewHolderType.TYPE_LOAD_MORE) {
            return new ItemMoreConfirmOrderDishViewHolder(viewGroup, this);
        }
        return null;
    }
}
