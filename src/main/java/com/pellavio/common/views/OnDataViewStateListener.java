/*
 * Callbacks for taps on LoadingDataStateView's status panels and its add-place button.
 */
package com.pellavio.common.views;

public interface OnDataViewStateListener {

    public void onRequiredLoginViewClicked();
    public void onEmptyViewClicked();
    public void onErrorViewClicked();
    public void onAddNewPlace();
}
