package com.pellavio.ui.functions.homescreen.photofeed.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * The service box row of the home feed: the service menu with the number of coming orders.
 */
public class ServiceBoxViewModel extends BaseRvViewModel<Object> {

    private int totalOrderComing;

    public int getTotalOrderComing() {
        return totalOrderComing;
    }

    public void setTotalOrderComing(int totalOrderComing) {
        this.totalOrderComing = totalOrderComing;
    }
}
