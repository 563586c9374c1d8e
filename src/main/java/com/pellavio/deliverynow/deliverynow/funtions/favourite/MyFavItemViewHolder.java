/*
 * Renders a favourites row by reusing ItemResHolder's layout and rendering, and makes its remove
 * button visible. A tap on that button passes the row's ResDelivery to the
 * OnClickRemoveFavListener supplied by MyFavHolderFactory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;

public class MyFavItemViewHolder extends ItemResHolder {
    private OnClickRemoveFavListener onClickRemoveFavListener;

    public MyFavItemViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory, OnClickRemoveFavListener onClickRemoveFavListener) {
        super(parentView, holderFactory);
        this.onClickRemoveFavListener = onClickRemoveFavListener;
    }

    @Override
    protected void initView() {
        super.initView();
        // The inherited btnRemove is shown only after super.initView has set up the views.
        btnRemove.setVisibility(View.VISIBLE);
    }

    @Override
    protected void renderData(@NonNull ItemResModel item, int position) {
        super.renderData(item, position);
        // The click listener is set again on every bind, so a recycled holder removes the entry it
        // shows now, not an earlier one.
        btnRemove.setOnClickListener(view -> {
            // With a null listener, the button does nothing.
            if (onClickRemoveFavListener != null) {
                onClickRemoveFavListener.onClickRemoveFav(item.getData());
            }
        });
    }

    /**
     * ListMyFavPresenter implements this to start removing the tapped entry.
     */
    public interface OnClickRemoveFavListener {

        void onClickRemoveFav(ResDelivery resDelivery);
    }
}
