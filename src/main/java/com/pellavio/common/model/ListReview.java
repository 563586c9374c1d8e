package com.pellavio.common.model;

import java.util.ArrayList;

/**
 * One page of reviews, with the paging numbers that the server sends along.
 */
public class ListReview<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    private int totalCount;
    private int resultCount;
    private int nextItemId;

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

    public int getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(int nextItemId) {
        this.nextItemId = nextItemId;
    }
}
