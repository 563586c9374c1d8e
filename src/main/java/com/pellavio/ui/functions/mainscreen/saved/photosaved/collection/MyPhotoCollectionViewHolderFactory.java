/*
 * Creates row holders for the photo-collection list, giving each one the presenter's listener and
 * the current me-type flag.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.collection;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class MyPhotoCollectionViewHolderFactory extends BaseRvViewHolderFactory {
    private IMyPhotoCollectionListener listener;
    /**
     * Copied into each holder when it is created, so changing it later affects only holders made
     * afterwards.
     */
    private boolean isMeType = true;

    public MyPhotoCollectionViewHolderFactory(FragmentActivity activity, IMyPhotoCollectionListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setMeType(boolean isMeType) {
        this.isMeType = isMeType;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        // Only view type 1 gets a holder; any other type returns null.
        switch (viewType) {
            case 1:
                MyPhotoCollectionViewHolder viewHolder = new MyPhotoCollectionViewHolder(parent, R.layout.main_photo_collection_saved_item_layout, this);
                viewHolder.setMeType(isMeType);
                viewHolder.setEvent(listener);
                holder = viewHolder;
                break;
        }
        return holder;
    }

}
