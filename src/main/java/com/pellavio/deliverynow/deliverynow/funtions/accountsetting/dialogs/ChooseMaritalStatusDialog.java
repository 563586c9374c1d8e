package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs;

import android.os.Bundle;

import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.ChooseMaritalStatusFragment;

/**
 * Dialog listing the marital statuses, with the current one highlighted; a choice closes the
 * dialog and goes to the listener.
 */
public class ChooseMaritalStatusDialog extends BaseDialogFullScreen<ChooseMaritalStatusFragment> {

    private ChooseMaritalStatusFragment.OnChooseMaritalListener onChooseMaritalListener;

    public static ChooseMaritalStatusDialog newInstance(Property marital) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, marital);
        ChooseMaritalStatusDialog dialog = new ChooseMaritalStatusDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ChooseMaritalStatusFragment getFragment() {
        ChooseMaritalStatusFragment fragment = ChooseMaritalStatusFragment.newInstance();
        // The fragment reads the current status from the same arguments.
        fragment.setArguments(getArguments());
        fragment.setOnChooseMaritalListener(marital -> {
            dismiss();
            if (onChooseMaritalListener != null) {
                onChooseMaritalListener.onChooseMarital(marital);
            }
        });
        return fragment;
    }

    public void setOnChooseMaritalListener(ChooseMaritalStatusFragment.OnChooseMaritalListener onChooseMaritalListener) {
        this.onChooseMaritalListener = onChooseMaritalListener;
    }
}
