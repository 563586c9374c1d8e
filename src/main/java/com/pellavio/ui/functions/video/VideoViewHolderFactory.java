/*
 * Creates video row holders for the list and leaves onOpen to the presenter, which implements it.
 * Only viewType 1 is handled, and any other type gets null.
 */
package com.pellavio.ui.functions.video;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public abstract class VideoViewHolderFactory extends BaseRvViewHolderFactory {

    public VideoViewHolderFactory(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new VideoViewHolder(parent, R.layout.video_item_2, this);
                break;
        }

        return viewHolder;
    }

    /**
     * Called with the row position when the player area of a row is tapped.
     */
    public abstract void onOpen(int pos);
}
