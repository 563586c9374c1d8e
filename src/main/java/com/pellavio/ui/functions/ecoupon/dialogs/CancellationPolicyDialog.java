/*
 * Shows cancellation-policy HTML. newInstance stores the content in the arguments under
 * Constants.EXTRA_STRING, which is where BaseWebViewDialog.initUI reads it.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.os.Bundle;

import com.pellavio.constants.Constants;

public class CancellationPolicyDialog extends BaseWebViewDialog {

    public CancellationPolicyDialog() {
    }

    public static CancellationPolicyDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_STRING, content);
        CancellationPolicyDialog fragment = new CancellationPolicyDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
