package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * The row that loads more of the other collections; it shows only while there are more, and its
 * text tells whether they are the creator's or the most viewed ones.
 */
public class LoadMoreOtherCollection extends BaseRvViewModel {

    public boolean visible;
    public boolean fromCreator;

    public void canVisible(boolean visible) {
        this.visible = visible;
    }
}
