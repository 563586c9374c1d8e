package com.pellavio.deliverynow.common.manager.cacherecentview;

import com.pellavio.deliverynow.common.models.ResDelivery;

import java.util.List;

/**
 * One page of the recently viewed places, with how many there are in all and on the page.
 */
public class WrapperPaging {

    private List<ResDelivery> data;
    private int totalCount;
    private int resultCount;

    public List<ResDelivery> getData() {
        return data;
    }

    public void setData(List<ResDelivery> data) {
        this.data = data;
    }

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
}
