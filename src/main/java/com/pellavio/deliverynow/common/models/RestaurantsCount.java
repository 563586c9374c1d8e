package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * How many restaurants a brand has, in total and in the current result.
 */
public class RestaurantsCount implements Serializable {

    private int totalCount;
    private int resultCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }
}
