/*
 * Renders a POS place row with the shared restaurant row logic on the restaurant_item_pos layout,
 * then hides the review, photo and rating views.
 */
package com.pellavio.ui.functions.posbooking.browse;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.simple.RestaurantItemViewHolder;
import com.pellavio.id.activity.R;

public class PosResItemViewHolder extends RestaurantItemViewHolder<Restaurant> {

    public static PosResItemViewHolder createViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        return new PosResItemViewHolder(parentView, R.layout.restaurant_item_pos, factory);
    }

    public PosResItemViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory factory) {
        super(parentView, resId, factory);
    }

    @Override
    protected void renderData(@NonNull Restaurant data, int position) {
        // The hiding comes after super.renderData, so these five views end up gone whatever the
        // base rendering set, including on a recycled row.
        super.renderData(data, position);
        icReview.setVisibility(View.GONE);
        pReviewCount.setVisibility(View.GONE);
        icPhoto.setVisibility(View.GONE);
        pPhotoCount.setVisibility(View.GONE);
        pRatting.setVisibility(View.GONE);
    }
}
