package com.pellavio.base.listview.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;

/**
 * Row that shows the list's empty or error state: code 200 or 404 shows the empty view, any other
 * code the error view, with title and msg.
 */
public class LoadingDataStateViewModel extends BaseRvViewModel {

    public String title;
    public String msg;
    public int code;
    public OnLoadDataViewStateListener listener;
    public boolean isWrapcontent;
    public boolean isShowAddNewPlace;
    /**
     * -1 keeps the layout's background.
     */
    public int backgroundColor = -1;
    /**
     * -1 keeps the layout's height.
     */
    public int viewHeight = -1;

    public LoadingDataStateViewModel(int code, OnLoadDataViewStateListener listener) {
        this.code = code;
        this.listener = listener;
        setViewType(RvViewHolderType.TYPE_LOADING_VIEW_STATE_ITEM);
    }
}
