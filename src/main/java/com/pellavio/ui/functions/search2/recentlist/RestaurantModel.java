/*
 * List view model that wraps one Restaurant for the recent-search adapter, with three extra
 * boolean flags that callers can set and read.
 */
package com.pellavio.ui.functions.search2.recentlist;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Restaurant;

public class RestaurantModel extends BaseRvViewModel<Restaurant> {

    /**
     * Flag stored for callers; nothing in this model reads it.
     */
    private boolean isPauseList;
    private boolean isPlaying;
    private boolean isMyCollection;

    public boolean isMyCollection() {
        return isMyCollection;
    }

    public void setMyCollection(boolean myCollection) {
        isMyCollection = myCollection;
    }

    /**
     * Default view type 1 marks a plain restaurant row; callers that want the swipeable row
     * replace it with TYPE_ITEM_RES.
     */
    public RestaurantModel() {
        // plain restaurant item view type
        setViewType(1);
    }

    public boolean isPauseList() {
        return isPauseList;
    }

    public void setPauseList(boolean pauseList) {
        isPauseList = pauseList;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
