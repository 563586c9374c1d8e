/*
 * View holder for an Integer model whose binding does nothing, so the row shows only what its
 * inflated layout already contains.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;

public class AlignViewHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Integer>> {

    public AlignViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The model and position are ignored on every bind.
     */
    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel viewHolderModel, int position) {

    }
}
