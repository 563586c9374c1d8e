/*
 * List row with no bound data; a click anywhere on its item view calls onClickFooterAddNewPlace on
 * the listener when one is set, and its Model only fixes the view type.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.event.SuggestIfNotFoundListener;

public class SuggestIfNotFoundHolder extends BaseRvViewHolder<SuggestIfNotFoundHolder.Model, SuggestIfNotFoundListener, BaseRvViewHolderFactory> {
    public SuggestIfNotFoundHolder(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory viewHolderFactory) {
        super(parentView, res, viewHolderFactory);
    }

    /**
     * No child views of the layout are used, so nothing is looked up.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull SuggestIfNotFoundHolder.Model rvModel, int position) {
        itemView.setOnClickListener(v -> {
            SuggestIfNotFoundListener event = getEvent();
            // A null listener makes the click do nothing instead of throwing.
            if (event != null) {
                event.onClickFooterAddNewPlace();
            }
        });

    }


    public static class Model extends BaseRvViewModel {

        /**
         * Every Model gets the fixed view type 1031 and carries no other data.
         */
        public Model() {
            this.setViewType(1031);
        }
    }
}
