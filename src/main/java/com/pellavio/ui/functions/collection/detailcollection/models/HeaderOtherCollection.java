package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.User;

/**
 * The header over the other collections: their creator, and which tab is chosen (the creator's
 * collections, or the most viewed ones).
 */
public class HeaderOtherCollection extends BaseRvViewModel {

    private User user;
    private int currentTab;

    public HeaderOtherCollection(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
