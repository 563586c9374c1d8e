package com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs;

/**
 * Told whether the input dialog was cancelled or done, with the text typed.
 */
public interface OnInputExpressNowDialogListener {
    void onClickCancel();
    void onClickDone(String text);
}
