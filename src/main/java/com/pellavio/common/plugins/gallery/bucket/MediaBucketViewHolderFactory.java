/*
 * Creates the grid's view holders: view type 1, which every MediaBucketItemViewModel sets, gets a
 * MediaBucketItemViewHolder on the bucket grid layout, and any other type gets null.
 */
package com.pellavio.common.plugins.gallery.bucket;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class MediaBucketViewHolderFactory extends BaseRvViewHolderFactory {

    public MediaBucketViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        if(viewType == 1)
            return new MediaBucketItemViewHolder(parentView, R.layout.view_grid_bucket_item_media_chooser, this);
        return null;
    }
}
