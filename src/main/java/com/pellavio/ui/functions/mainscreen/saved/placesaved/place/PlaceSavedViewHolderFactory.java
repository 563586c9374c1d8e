/*
 * Creates view holders for saved-place rows: view type 1 gives a PlaceSavedViewHolder built from
 * main_place_saved_item_layout, and any other view type returns null.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class PlaceSavedViewHolderFactory extends BaseRvViewHolderFactory {

    public PlaceSavedViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new PlaceSavedViewHolder(viewGroup, R.layout.main_place_saved_item_layout, this);
        }
        return null;
    }
}
