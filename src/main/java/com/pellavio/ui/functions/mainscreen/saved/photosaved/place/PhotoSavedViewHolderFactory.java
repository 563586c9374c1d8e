/*
 * Creates row holders for the saved-photo list. View type 1, the type PhotoSavedViewModel sets,
 * gets a PhotoSavedViewHolder inflated from main_screen_photo_saved_item_layout.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class PhotoSavedViewHolderFactory extends BaseRvViewHolderFactory {

    public PhotoSavedViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 1:
                return new PhotoSavedViewHolder(viewGroup, R.layout.main_screen_photo_saved_item_layout, this);
            // Any other type returns null, so this factory's list must hold only type 1 rows.
            default:
                return null;
        }
    }
}
