/*
 * Load-more row with Integer data and a caption. It shares LoadMoreViewModel's view type and also
 * carries text for the row, which stays null until set.
 */
package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class LoadMoreItemViewModel extends BaseRvViewModel<Integer> {

    private String loadMoreText;
    public LoadMoreItemViewModel() {
        setViewType(RvViewHolderType.TYPE_LOADMORE_ITEM);
    }

    public String getLoadMoreText() {
        return loadMoreText;
    }

    public void setLoadMoreText(String loadMoreText) {
        this.loadMoreText = loadMoreText;
    }
}
