/*
 * Builds share-item view holders for a RecyclerView and picks the horizontal or vertical row
 * layout from the flag given at construction. It passes itself to each holder so the holder can
 * read that flag in initView.
 */
package com.pellavio.sharemanager.views;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.sharemanager.R;

public class ShareViewHolderFactory extends BaseRvViewHolderFactory {

    public ShareViewHolderFactory(FragmentActivity activity, boolean isLayoutHorizontal) {
        super(activity, isLayoutHorizontal);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder class.
        if (isLayoutHorizontal()) {
            return new ShareItemViewHolder(parent, R.layout.dialog_share_item_horizontal, this);
        } else {
            return new ShareItemViewHolder(parent, R.layout.dialog_share_item, this);
        }
    }
}
