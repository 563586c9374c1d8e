package com.pellavio.deliverynow.deliverynow.funtions.deal;

/**
 * Told how many deals there are in all.
 */
public interface OnUpdateTotalDealCountListener {
    void onUpdateTotalCount(int totalCount);
}
