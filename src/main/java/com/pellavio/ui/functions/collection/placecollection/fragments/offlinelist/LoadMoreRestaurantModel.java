/*
 * Model for a "view more" row. Its data is one city's full restaurant list, and startIndex marks
 * the first restaurant not yet shown.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Restaurant;

import java.util.List;

public class LoadMoreRestaurantModel extends BaseRvViewModel<List<Restaurant>> {

    /**
     * This is -1 until set. The fragment sets it to 10 for a new row and to endIndex + 1 for each
     * follow-up row.
     */
    private int startIndex = -1;

    @Override
    public int getViewType() {
        return FoodyRvViewHolderType.TYPE_OFFLINE_LOAD_MORE_RESTAURANT;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
