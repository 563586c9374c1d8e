package com.pellavio.base.listview.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;

/**
 * "Load more" row; an empty text keeps the layout's own.
 */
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
