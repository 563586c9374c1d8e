/*
 * A spacer row that binds an Integer height and an optional color onto a full-width item view, so
 * home sections can be split by gaps of a chosen size.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.align;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;

public class AlignViewHolder extends HomeCateroryMainViewPresenter.ViewHolder<AlignViewHolder.Moldel> {

    public AlignViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderData(@NonNull Moldel viewHolderModel, int position) {
        // A null height becomes 0 and is written back into the model, so the row collapses and
        // later binds also see 0.
        if (viewHolderModel.data == null) {
            viewHolderModel.data = 0;
        }
        // Zero means no color, so the background is left untouched and a recycled view keeps the
        // color it last had.
        if (viewHolderModel.color != 0 ) {
            itemView.setBackgroundColor(viewHolderModel.color);
        }
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHolderModel.data));
    }

    public static class Moldel extends HomeCateroryMainViewPresenter.ViewHolderModel<Integer> {
        @ColorInt
        public int color;

        public void setColor(@ColorInt int color) {
            this.color = color;
        }

        public Moldel(Integer data, int type) {
            super(data, type);
        }

        public Moldel(Integer data) {
            super(data);
        }

        public Moldel() {
        }
    }
}
