/*
 * Recycler-view item model holding a text and a view type; the no-argument constructor sets the
 * type to the ordinal of Constants.ItemViewType.normal, and the other constructor takes the type
 * as given.
 */
package com.pellavio.common.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.constants.Constants;

public class HistoryKeySearch extends BaseRvViewModel{
    private int type;
    private String mText;

    public  HistoryKeySearch(){
        this.type = Constants.ItemViewType.normal.ordinal();
    }
    public  HistoryKeySearch(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
