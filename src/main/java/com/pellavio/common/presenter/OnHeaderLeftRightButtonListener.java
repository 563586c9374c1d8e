/*
 * Callback pair that the header presenters use to report done and cancel clicks.
 */
package com.pellavio.common.presenter;

public interface OnHeaderLeftRightButtonListener {
    void onDoneClicked();
    void onCancelClicked();
}
