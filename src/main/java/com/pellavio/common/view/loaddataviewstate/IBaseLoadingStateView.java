package com.pellavio.common.view.loaddataviewstate;

/**
 * The view that draws the loading states, and reports taps on them to its listener.
 */
public interface IBaseLoadingStateView extends IBaseLoadingState {
    void setOnDataViewStateListener(OnLoadDataViewStateListener loadDataViewStateListener);

    boolean isHidden();

    /**
     * Hides every state view.
     */
    void hidden();

    void showEmptyAddNewPlaceView();

    int getViewHeight();
}
