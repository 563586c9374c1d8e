/*
 * Base for dialogs built as an AlertDialog around a subclass layout, with an optional title and up
 * to two buttons. Callers chain setTitle, setPositive and setNegative before showing, because
 * onCreateDialog reads those fields once, when the dialog is built. When the dialog appears, the
 * show listener sizes the window, calls initUI, then wires the button listeners. The isShown flag
 * is set by both show methods and cleared in onDismiss, and it keeps one instance from being added
 * twice.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.utils.FUtils;

public abstract class BaseAlertDialogFragment extends DialogFragment {
    protected View mRootView;
    protected int widthScreen, heightScreen;
    private String mTitle, mTextPositive, mTextNegative;
    private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;
    protected boolean isShown;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId(), null);
        builder.setView(mRootView);

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(mTextPositive)) {
            // A button is created only when its text is non-empty; its real click handler is
            // attached later, in the show listener.
            builder.setPositiveButton(mTextPositive, null);
        }

        if (!TextUtils.isEmpty(mTextNegative)) {
            builder.setNegativeButton(mTextNegative, null);
        }

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            widthScreen = getWidth();
            heightScreen = getHeight();

            Window window = getDialog().getWindow();

            // The base getHeight returns -1, so by default the window keeps its own size. For
            // example, a 1080-pixel-wide screen gives widthScreen 972 and heightScreen -1, so
            // setLayout is skipped.
            if (-1 != widthScreen && -1 != heightScreen) {
                window.setLayout(widthScreen, heightScreen);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);

            // Only the field changes here, after the window has been sized: a non-positive width
            // is replaced by PhotoConfig.HEIGHT_IMG_DISH for initUI to read.
            widthScreen = widthScreen > 0 ? widthScreen : PhotoConfig.HEIGHT_IMG_DISH;

            initUI();

            // register on clicked
            if (mPositiveListener != null) {
                // Setting the button's own click listener replaces the handler that AlertDialog
                // installs, so a click no longer dismisses the dialog by itself. The stored
                // listener receives the clicked view's id, not BUTTON_POSITIVE.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> mPositiveListener.onClick(alertDialog, view.getId()));
            }

            if (mNegativeListener != null) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> mNegativeListener.onClick(alertDialog, view.getId()));
            }
        });

        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skipped when the manager is null or destroyed, or while this instance is already
        // showing; onDismiss clears the flag so the instance can be shown again.
        if (manager == null || manager.isDestroyed() || isShown) {
            return;
        }

        super.show(manager, tag);
        isShown = true;
    }

    protected int getWidth() {
        // 90% of the screen width, truncated: a 1080-pixel screen gives 972.
        return (int) (FUtils.getScreenWidth() * 0.90d);
    }

    protected int getHeight() {
        return -1;
    }

    /**
     * Uses the same guard as show, but commits allowing state loss, so it does not throw after the
     * host has saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null || manager.isDestroyed() || isShown) {
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        isShown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShown = false;
        super.onDismiss(dialog);
    }

    protected final <V extends View> V findViewId(@IdRes int idRes) {
        // Unchecked cast to the caller's expected type; valid only after onCreateDialog has
        // inflated mRootView.
        return (V) mRootView.findViewById(idRes);
    }


    protected abstract int layoutId();

    protected abstract void initUI();

    public BaseAlertDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseAlertDialogFragment setPositive(String text, DialogInterface.OnClickListener listener) {
        mTextPositive = text;
        mPositiveListener = listener;
        return this;
    }

    public BaseAlertDialogFragment setNegative(String text, DialogInterface.OnClickListener listener) {
        mTextNegative = text;
        mNegativeListener = listener;
        return this;
    }
}
