package com.pellavio.common.view.loaddataviewstate;

/**
 * Taps on the loading state views; layoutType tells which list item or area the view belongs to.
 */
public interface OnLoadDataViewStateListener {
    void onErrorViewClicked(int layoutType);

    void onEmptyViewClicked(int layoutType);

    void onRequiredLoginViewClicked(int layoutType);

    void onAddNewPlace(int layoutType);
}
