/*
 * Builds an AlertDialog around a subclass layout, with an optional title and optional positive and
 * negative buttons set through chained setters before show. Button listeners are attached only
 * once the dialog is shown, directly on the Button views. initUI is called at that point, after
 * widthDialog is worked out from the root view. show and onDismiss keep isShown in step, so a
 * second show call while the dialog is up does nothing.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellavio.configs.PhotoConfig;

public abstract class BaseAlertDialogFragment extends DialogFragment {

    protected boolean isShown;
    private String mTextPositive;
    private String mTextNegative;
    private String mTitle;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    protected int widthDialog;
    protected View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflating with no parent means the root tag's layout parameters are not applied; the
        // root is kept in mRootView for findViewId and for the width check.
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId(), null);
        builder.setView(mRootView);

        // Title and button texts are read here, so setTitle, setPositive and setNegative must be
        // called before the dialog is created.
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mTextPositive)) {
            // The listener is null here. The real click handler is set on the Button in the show
            // listener, which replaces the default handling that would dismiss the dialog, so a
            // listener that should close the dialog has to dismiss it itself.
            builder.setPositiveButton(mTextPositive, null);
        }
        if (!TextUtils.isEmpty(mTextNegative)) {
            builder.setNegativeButton(mTextNegative, null);
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            widthDialog = mRootView.getWidth();
            // The root may not be laid out yet and report 0; then PhotoConfig.HEIGHT_IMG_DISH is
            // used instead. For example, a width of 0 becomes that constant while 640 stays 640.
            widthDialog = widthDialog > 0 ? widthDialog : PhotoConfig.HEIGHT_IMG_DISH;
            initUI();

            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (mPositiveListener != null) {
                // When the negative button exists but is hidden, as when no negative text was set,
                // the positive button is stretched to full width and centred.
                if (negativeButton != null && negativeButton.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    positiveButtonLL.gravity = Gravity.CENTER;
                    positiveButton.setLayoutParams(positiveButtonLL);
                }
                // The which argument passed on is the button's view id, not
                // DialogInterface.BUTTON_POSITIVE, so listeners cannot compare it against those
                // constants.
                positiveButton.setOnClickListener(view -> mPositiveListener.onClick(alertDialog, view.getId()));
            }
            if (mNegativeListener != null) {
                // Same as the positive case: a lone negative button takes the full width and is
                // centred.
                if (positiveButton != null && positiveButton.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    positiveButtonLL.gravity = Gravity.CENTER;
                    negativeButton.setLayoutParams(positiveButtonLL);
                }

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mNegativeListener.onClick(alertDialog, view.getId());
                    }
                });
            }
        });

        return alertDialog;
    }


    protected abstract
    @LayoutRes
    int layoutId();

    protected abstract void initUI();


    @Override
    public void show(FragmentManager manager, String tag) {
        // Repeated calls are ignored until onDismiss clears the flag, so two quick calls add the
        // fragment only once.
        if (!isShown) {
            super.show(manager, tag);
            isShown = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShown = false;
        super.onDismiss(dialog);
    }


    /**
     * Unchecked cast to whatever type the caller expects; it works only after onCreateDialog has
     * inflated mRootView, and a wrong type fails with ClassCastException where the result is used.
     */
    protected final <V extends View> V findViewId(int idRes) {
        return (V) mRootView.findViewById(idRes);
    }

    public BaseAlertDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseAlertDialogFragment setPositive(String text, DialogInterface.OnClickListener onClickListener) {
        mTextPositive = text;
        mPositiveListener = onClickListener;
        return this;
    }

    public BaseAlertDialogFragment setNegative(String text, DialogInterface.OnClickListener onClickListener) {
        mTextNegative = text;
        mNegativeListener = onClickListener;
        return this;
    }


}
