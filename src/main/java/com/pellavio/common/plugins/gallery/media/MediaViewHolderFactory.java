/*
 * Creates grid view holders for the media chooser, mapping view type 1 to a media cell and the
 * view-more type to a bucket entry. It wires the item listener into each holder so taps reach it.
 */
package com.pellavio.common.plugins.gallery.media;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.plugins.gallery.OnMediaItemListener;
import com.pellavio.common.plugins.gallery.bucket.MediaBucketItemViewModel;
import com.pellavio.id.activity.R;

public class MediaViewHolderFactory extends BaseRvViewHolderFactory {

    /**
     * Receives item taps and view-more taps; MediaPresenter passes itself.
     */
    private OnMediaItemListener listener;

    public MediaViewHolderFactory(FragmentActivity activity, OnMediaItemListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new MediaItemViewHolder(parent, R.layout.view_grid_item_media_chooser, this);
            ((MediaItemViewHolder) viewHolder).setEvent(listener);
        } else if (viewType == MediaBucketItemViewModel.MEDIA_VIEW_MORE_TYPE) {
            viewHolder = new MediaItemMoreViewHolder(parent, R.layout.view_grid_bucket_item_media_chooser, this);
            ((MediaItemMoreViewHolder) viewHolder).setEvent(listener);
        }
        // Any other view type gets null from this method.
        return viewHolder;
    }
}
