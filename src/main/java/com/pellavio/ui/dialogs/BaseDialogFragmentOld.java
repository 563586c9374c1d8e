package com.pellavio.ui.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.pellavio.listeners.DialogListener;

/**
 * Base of the older dialogs that build their own Dialog in onCreateDialog. show(manager) adds the
 * dialog under its class name and tolerates being called after the activity saved its state. One
 * DialogListener hears the positive and negative buttons and the back key.
 */
public abstract class BaseDialogFragmentOld extends DialogFragment {
    protected DialogListener dialogListener;

    public BaseDialogFragmentOld setOnDialogListener(DialogListener listener) {
        this.dialogListener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && dialogListener != null) {
                    dialogListener.onKeyBackListener();
                    return true;
                }
                return false;
            });
        }
    }

    public void show(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
