/*
 * Web view dialog whose factory stores the content under Constants.EXTRA_STRING in the arguments
 * and sets the title directly on the new instance.
 */
package com.pellavio.ui.dialogs;

import android.os.Bundle;

import com.pellavio.constants.Constants;
import com.pellavio.ui.functions.ecoupon.dialogs.BaseWebViewDialog;

public class WebViewDialog extends BaseWebViewDialog {
    public static WebViewDialog newInstance(String content, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EXTRA_STRING, content);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        dialog.setTitle(title);
        return dialog;
    }
}
