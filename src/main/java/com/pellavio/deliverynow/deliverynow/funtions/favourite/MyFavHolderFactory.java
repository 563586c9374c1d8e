/*
 * Builds every row of the favourites list as a MyFavItemViewHolder. Each row gets the remove
 * listener that ListMyFavPresenter passed in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class MyFavHolderFactory extends BaseRvViewHolderFactory {
    private MyFavItemViewHolder.OnClickRemoveFavListener onClickRemoveFavListener;

    public MyFavHolderFactory(FragmentActivity activity, MyFavItemViewHolder.OnClickRemoveFavListener onClickRemoveFavListener) {
        super(activity);
        this.onClickRemoveFavListener = onClickRemoveFavListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        // viewType is never consulted, so all rows, whatever their type, get this same holder.
        return new MyFavItemViewHolder(parentView, this, onClickRemoveFavListener);
    }
}
