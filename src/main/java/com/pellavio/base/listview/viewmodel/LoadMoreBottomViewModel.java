package com.pellavio.base.listview.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;

/**
 * Loading row shown at the bottom of a list while the next page loads.
 */
public class LoadMoreBottomViewModel extends BaseRvViewModel {

    public LoadMoreBottomViewModel() {
        setViewType(RvViewHolderType.TYPE_BOTTOM_LOAD_MORE_ITEM);
    }
}
