/*
 * Builds an AlertDialog inside a DialogFragment around the view a presenter creates. The title and
 * button texts and listeners are set through chained setters before show, and onCreateDialog reads
 * them once. Button listeners are attached only when the dialog is shown, in place of the
 * builder's own handling, so a click runs the given listener and does not close the dialog by
 * itself. A flag set in show and cleared in onDismiss stops a second show while one is still up.
 */
package com.pellavio.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellavio.base.presenter.view.BaseViewPresenter;

public abstract class BaseAlertDialogFragment<V extends BaseViewPresenter> extends DialogFragment implements IBaseView<V> {

    protected V viewPresenter;
    private String mTitle,mTextPositive,mTextNegative;
    private DialogInterface.OnClickListener mPositiveListener,mNegativeListener;
    protected int widthDialog;
    protected boolean isShown;
    protected View mRootView;



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each call builds a new presenter and root view; mRootView keeps the latest one.
        viewPresenter = createViewPresenter();
        viewPresenter.setActivity(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mRootView = viewPresenter.createView(getActivity(), null, null);
        builder.setView(mRootView);
        // Setters called after this point do not change an already built dialog. A null or empty
        // title or button text leaves that part out.
        if (!TextUtils.isEmpty(mTitle)){
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mTextPositive)){
            // The builder gets a null listener here; the real listener is attached in onShow
            // below.
            builder.setPositiveButton(mTextPositive, null);
        }
        if (!TextUtils.isEmpty(mTextNegative)){
            builder.setNegativeButton(mTextNegative, null);
        }
        final AlertDialog alertDialog = builder.create();
        // getButton returns the buttons only once the dialog has been shown, so the listeners are
        // attached here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mPositiveListener!=null){
                    Button buttonPositive =  alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonPositive.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The second argument is the button view's id, not
                            // DialogInterface.BUTTON_POSITIVE.
                            mPositiveListener.onClick(alertDialog,v.getId());
                        }
                    });
                }
                if (mNegativeListener!=null){
                    Button buttonNegative =  alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonNegative.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mNegativeListener.onClick(alertDialog,v.getId());
                        }
                    });                }
            }
        });
        // initData runs before the dialog is returned and shown.
        viewPresenter.initData();
        return alertDialog;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show while isShown is true is ignored. For example, two quick taps add the
        // fragment only once, until onDismiss clears the flag.
        if (!isShown){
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
     * Returns this so that calls can be chained before show.
     */
    public BaseAlertDialogFragment setTitle(String title){
        mTitle = title;
        return this;
    }

    public BaseAlertDialogFragment setPositive(String text, DialogInterface.OnClickListener listener){
        mTextPositive = text;
        mPositiveListener = listener;
        return this;
    }

    public BaseAlertDialogFragment setNegative(String text, DialogInterface.OnClickListener listener){
        mTextNegative = text;
        mNegativeListener = listener;
        return this;
    }

    /**
     * getString needs the fragment attached to a context and throws IllegalStateException
     * otherwise.
     */
    public BaseAlertDialogFragment setPositive(int text, DialogInterface.OnClickListener listener){
        mTextPositive = getString(text);
        mPositiveListener = listener;
        return this;
    }

    public BaseAlertDialogFragment setNegative(int text, DialogInterface.OnClickListener listener){
        mTextNegative = getString(text);
        mNegativeListener = listener;
        return this;
    }

}
