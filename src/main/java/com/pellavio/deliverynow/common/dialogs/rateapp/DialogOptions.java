package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.content.Context;
import android.view.View;

import com.pellavio.deliverynow.R;

/**
 * How the rate-app dialog looks: a custom view, or a title, message and buttons.
 */
final class DialogOptions {

    private boolean showNeutralButton = true;
    private boolean showNegativeButton = true;
    private boolean showTitle = true;
    private boolean cancelable = false;
    private StoreType storeType = StoreType.GOOGLEPLAY;
    private View view;
    private OnClickRateAppListener listener;

    boolean shouldShowNeutralButton() {
        return showNeutralButton;
    }

    void setShowNeutralButton(boolean showNeutralButton) {
        this.showNeutralButton = showNeutralButton;
    }

    boolean shouldShowNegativeButton() {
        return showNegativeButton;
    }

    void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
    }

    boolean shouldShowTitle() {
        return showTitle;
    }

    void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    boolean getCancelable() {
        return cancelable;
    }

    void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    StoreType getStoreType() {
        return storeType;
    }

    void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }

    OnClickRateAppListener getListener() {
        return listener;
    }

    void setListener(OnClickRateAppListener listener) {
        this.listener = listener;
    }

    String getTitleText(Context context) {
        return context.getString(R.string.app_name);
    }

    String getMessageText(Context context) {
        return context.getString(R.string.TEXT_PLEASE_RATING_RES);
    }

    String getPositiveText(Context context) {
        return context.getString(R.string.txt_rate_dialog_ok);
    }

    String getNeutralText(Context context) {
        return context.getString(R.string.L_ACTION_LATER);
    }

    String getNegativeText(Context context) {
        return context.getString(R.string.L_ACTION_CLOSE);
    }
}
