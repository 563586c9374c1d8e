/*
 * Row model for a data-state row. The constructor fixes the view type and stores a state code,
 * meant to be compared with EMPTY or ERROR, along with a listener. title and msg are public and
 * stay null until a caller assigns them.
 */
package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.views.OnDataViewStateListener;

public class LoadingDataStateViewModel extends BaseRvViewModel {
    public static final int ERROR = 1;
    public static final int EMPTY = 0;
    public String title;
    public String msg;
    public int code;
    public OnDataViewStateListener listener;

    public LoadingDataStateViewModel(int code, OnDataViewStateListener listener) {
        this.code = code;
        this.listener = listener;
        setViewType(FoodyRvViewHolderType.TYPE_LOADING_VIEW_STATE_ITEM);
    }
}
