package com.pellavio.ui.functions.homescreen.photofeed.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * The service box row of the home feed: the service menu with the number of coming orders, and
 * the row's position in the list so that it alone can be redrawn.
 */
public class ServiceBoxViewModel extends BaseRvViewModel<Object> {

    private int totalOrderComing;
    private int position;

    public int getTotalOrderComing() {
        return totalOrderComing;
    }

    public void setTotalOrderComing(int totalOrderComing) {
        this.totalOrderComing = totalOrderComing;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
