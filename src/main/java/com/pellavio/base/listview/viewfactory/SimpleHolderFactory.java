/*
 * Creates the same SimpleViewHolder for every view type, inflating one configurable layout that
 * defaults to simple_common_listview_item_layout.
 */
package com.pellavio.base.listview.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.SimpleViewHolder;

public class SimpleHolderFactory extends BaseRvViewHolderFactory {
    /**
     * This can be replaced through a constructor or the setter at any time, and holders created
     * afterwards use the new layout.
     */
    private int itemLayoutResourceId = R.layout.simple_common_listview_item_layout;

    public SimpleHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    public SimpleHolderFactory(FragmentActivity activity, int itemLayoutResourceId) {
        super(activity);
        this.itemLayoutResourceId = itemLayoutResourceId;
    }

    public SimpleHolderFactory(FragmentActivity activity, boolean isLayoutHorizontal, int itemLayoutResourceId) {
        super(activity, isLayoutHorizontal);
        this.itemLayoutResourceId = itemLayoutResourceId;
    }

    public int getItemLayoutResourceId() {
        return itemLayoutResourceId;
    }

    public void setItemLayoutResourceId(int itemLayoutResourceId) {
        this.itemLayoutResourceId = itemLayoutResourceId;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder baseViewHolder;
        // -1 acts as an unset marker and falls back to the default layout. viewType is ignored, so
        // an adapter using this factory shows a single row layout.
        if (itemLayoutResourceId != -1) {
            // The holder receives this factory as well as the parent and the layout.
            baseViewHolder = new SimpleViewHolder(parent, itemLayoutResourceId, this);
        } else {
            baseViewHolder = new SimpleViewHolder(parent, R.layout.simple_common_listview_item_layout, this);
        }
        return baseViewHolder;
    }
}
