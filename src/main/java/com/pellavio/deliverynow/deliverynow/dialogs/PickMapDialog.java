/*
 * Full-screen dialog with a dimmed background and no toolbar that hosts PickMapFragment for
 * choosing a delivery address. The dialog's own arguments, which hold the starting address, are
 * passed on to the fragment. When the fragment reports a picked address, the dialog closes and
 * forwards the address to its listener. onActivityCreated then resizes the window.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.deliverynow.fragments.PickMapFragment;

public class PickMapDialog extends BaseDialogFullScreen {

    public static PickMapDialog newInstance(DeliverAddress deliverAddress) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        PickMapDialog f = new PickMapDialog();
        f.setArguments(args);
        return f;
    }

    private OnClickDonePickMapListener onClickDonePickMapListener;

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected boolean showDim() {
        return true;
    }

    @Override
    protected BaseFragment getFragment() {
        PickMapFragment fragment = PickMapFragment.newInstance();
        // The fragment gets the dialog's arguments bundle, so it reads the delivery address key
        // itself.
        fragment.setArguments(getArguments());
        fragment.setOnPickMapListener(deliverAddress -> {
            // The dialog closes before the listener is called, and the listener is checked at pick
            // time.
            dismiss();
            if (onClickDonePickMapListener != null) {
                onClickDonePickMapListener.OnClickCreate(deliverAddress);
            }
        });
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These use the inherited widthScreen after super.onActivityCreated. The width becomes 90%
        // of the screen width, and the height is set to the original width. For example, 1080
        // gives a 972 by 1080 window.
        int temp = widthScreen;
        widthScreen = (int) (temp * 0.9);
        heightScreen = temp;
        window.setLayout(widthScreen, heightScreen);
    }

    public interface OnClickDonePickMapListener {
        void OnClickCreate(DeliverAddress deliverAddress);
    }

    public void setOnClickDonePickMapListener(OnClickDonePickMapListener onClickDonePickMapListener) {
        this.onClickDonePickMapListener = onClickDonePickMapListener;
    }

}
