/*
 * Creates row holders for the all-saved list: view type 1, which every SavedActionViewModel sets,
 * gets a SavedActionViewHolder inflated from the all-saved item layout.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class AllSavedViewHolderFactory extends BaseRvViewHolderFactory {

    public AllSavedViewHolderFactory(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any other view type gets no holder and returns null.
        if(viewType == 1) {
            return new SavedActionViewHolder(parent, R.layout.main_screen_all_saved_item_layout, this);
        }

        return null;
    }
}
