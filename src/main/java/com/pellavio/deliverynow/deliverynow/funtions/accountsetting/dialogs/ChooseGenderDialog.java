package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.ChooseGenderFragment;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.models.Gender;

/**
 * Dialog listing the genders, with the current one highlighted; the choice goes to the listener.
 */
public class ChooseGenderDialog extends BaseDialogFullScreen<ChooseGenderFragment> {

    private ChooseGenderFragment.OnChooseGenderListener onChooseGenderListener;

    public static ChooseGenderDialog newInstance(Gender gender) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, gender);
        ChooseGenderDialog dialog = new ChooseGenderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        strTitle = getString(R.string.TEXT_GENDER);
        super.initUI(savedInstanceState);
    }

    @Override
    protected ChooseGenderFragment getFragment() {
        ChooseGenderFragment fragment = ChooseGenderFragment.newInstance();
        // The fragment reads the current gender from the same arguments.
        fragment.setArguments(getArguments());
        fragment.setOnChooseGenderListener(onChooseGenderListener);
        return fragment;
    }

    public void setOnChooseGenderListener(ChooseGenderFragment.OnChooseGenderListener onChooseGenderListener) {
        this.onChooseGenderListener = onChooseGenderListener;
    }
}
