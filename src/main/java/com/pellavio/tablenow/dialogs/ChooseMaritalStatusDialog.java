/*
 * Dialog fragment whose factory stores the given Property as a serializable argument under
 * Constants.EXTRA_OBJECT, sized relative to the screen.
 */
package com.pellavio.tablenow.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Property;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.utils.DeviceUtils;

public class ChooseMaritalStatusDialog extends BaseDialogFragment {

    public static ChooseMaritalStatusDialog newInstance(Property marital) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, marital);
        ChooseMaritalStatusDialog fragment = new ChooseMaritalStatusDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return null;
    }

    @Override
    protected int getWidth() {
        // Takes 90% of screen width, truncated: a 1080-pixel-wide screen gives 972.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9);
    }

    @Override
    protected int getHeight() {
        // Takes 60% of screen height, truncated: a 1920-pixel-tall screen gives 1152.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.6);
    }
}
