package com.pellavio.ui.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base of the older dialogs that build their own Dialog in onCreateDialog. show(manager) adds the
 * dialog under its class name and tolerates being called after the activity saved its state.
 */
public abstract class BaseDialogFragmentOld extends DialogFragment {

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
