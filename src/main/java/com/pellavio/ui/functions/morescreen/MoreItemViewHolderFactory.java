/*
 * Maps list view types to row holders: type 3 gets a single-text holder, type 1 a
 * MoreItemViewHolder that keeps a reference to this factory.
 */
package com.pellavio.ui.functions.morescreen;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.SingleTextViewHolder;
import com.pellavio.id.activity.R;

public class MoreItemViewHolderFactory extends BaseRvViewHolderFactory {

    public MoreItemViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 3 falls through and returns null, so the adapter must only
        // report those two types.
        BaseRvViewHolder viewHolder = null;
            switch (viewType) {
                case 3: {
                    viewHolder = new SingleTextViewHolder(parent, R.layout.single_text_layout);
                    break;
                }
                case 1: {
                    viewHolder = new MoreItemViewHolder(parent, R.layout.tab_more_item_layout, this);
                    break;
                }
            }
        return viewHolder;
    }
}
