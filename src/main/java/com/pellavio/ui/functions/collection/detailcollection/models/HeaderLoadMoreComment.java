package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * The row over the comments of a collection: how many there are, how many are shown, and whether
 * the rest are being loaded.
 */
public class HeaderLoadMoreComment extends BaseRvViewModel {

    private int totalCount;
    private int resultCount;
    private boolean loadMore;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
