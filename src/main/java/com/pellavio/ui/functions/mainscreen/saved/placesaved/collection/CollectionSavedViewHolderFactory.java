/*
 * Creates row holders for the saved-collection list, handing each one the shared listener and the
 * current isMeType flag.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class CollectionSavedViewHolderFactory extends BaseRvViewHolderFactory {

    private ICollectionSavedListener listener;

    private boolean isMeType = false;

    public CollectionSavedViewHolderFactory(FragmentActivity activity, ICollectionSavedListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setMeType(boolean meType) {
        isMeType = meType;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder ret = null;
        // Only view type 1 produces a holder; any other type returns null.
        switch (viewType){
            // item view type
            case 1:
                ret = new CollectionSavedViewHolder(parent, R.layout.main_photo_collection_saved_item_layout, this);

                ((CollectionSavedViewHolder) ret).setMeType(isMeType);
                ((CollectionSavedViewHolder) ret).setEvent(listener);
                break;
        }
        return ret;
    }

}
