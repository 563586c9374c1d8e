/*
 * Full-screen dialog without a toolbar that hosts CancelOrderSuccessFragment, built with a
 * restaurant name taken from the arguments. When the user taps the fragment's send-report button,
 * the dialog closes itself and tells its own report listener.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogNoToolbarFullScreen;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.deliverynow.fragments.CancelOrderSuccessFragment;

public class CancelOrderSuccessDialog extends BaseDialogNoToolbarFullScreen{
    public static CancelOrderSuccessDialog newInstance(String resName) {
        Bundle args = new Bundle();
        // The name is stored with putSerializable but read back with getString, which works
        // because the value is a String.
        args.putSerializable(Constants.EXTRA_RES_NAME, resName);

        CancelOrderSuccessDialog fragment = new CancelOrderSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private OnClickBtnReportListener onClickBtnReportListener;

    @Override
    protected BaseFragment getFragment() {
        // If there are no arguments, resName stays null and is passed to the fragment as null.
        String resName = null;
        if(getArguments() != null) {
            resName = getArguments().getString(Constants.EXTRA_RES_NAME);
        }
        CancelOrderSuccessFragment fragment = CancelOrderSuccessFragment.newInstance(resName);
        fragment.setOnClickBtnSendReportListener(() -> {
            // dismiss runs even when no listener is set, and the listener is checked at click
            // time, so one set after the fragment was built still receives the call.
            dismiss();
            if(onClickBtnReportListener != null){
                onClickBtnReportListener.onClickBtnReport();
            }
        });
        return fragment;
    }

    @Override
    protected int getPadding() {
        return 0;
    }

    public void setOnClickBtnReportListener(OnClickBtnReportListener listener) {
        this.onClickBtnReportListener = listener;
    }

    /**
     * Callback fired after the dialog has dismissed itself in response to the report button.
     */
    public interface OnClickBtnReportListener {
        void onClickBtnReport();
    }
}
