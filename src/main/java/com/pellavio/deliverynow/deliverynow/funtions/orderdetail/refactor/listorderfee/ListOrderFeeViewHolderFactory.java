/*
 * Builds row holders for the order fee list from a view type, and sets each holder's listener
 * right after it is made: fee rows get the fee click listener and discount rows get the discount
 * listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ListOrderFeeViewHolderFactory extends BaseRvViewHolderFactory {
    private ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener;
    private ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener;

    public ListOrderFeeViewHolderFactory(FragmentActivity activity, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener) {
        // The two-argument form leaves the discount listener null, so discount rows built through
        // it receive a null listener.
        this(activity, onClickItemFeeListener, null);
    }

    public ListOrderFeeViewHolderFactory(FragmentActivity activity, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener, ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener) {
        super(activity);
        this.onClickItemFeeListener = onClickItemFeeListener;
        this.onClickItemDiscountListener = onClickItemDiscountListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        // Each holder receives this factory as a constructor argument; a view type other than
        // these two yields null.
        if (viewType == DNRvViewHolderType.TYPE_ORDER_FEE) {
            holder = new ItemFeeViewHolder(parent, this);
            ((ItemFeeViewHolder) holder).setEvent(onClickItemFeeListener);
        } else if (viewType == DNRvViewHolderType.TYPE_ORDER_DISCOUNT) {
            holder = new ItemDiscountViewHolder(parent, this);
            ((ItemDiscountViewHolder) holder).setEvent(onClickItemDiscountListener);
        }

        return holder;
    }
}
