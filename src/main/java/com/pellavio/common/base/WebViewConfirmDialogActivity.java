/*
 * Web view screen that asks for confirmation on back press: handleBackPressed shows a notice
 * dialog with exit and cancel buttons and returns false. Only the exit button finishes the
 * activity; cancel is given no listener.
 */
package com.pellavio.common.base;

import android.content.DialogInterface;

import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.SimpleWebViewActivity;

public class WebViewConfirmDialogActivity extends SimpleWebViewActivity {
    @Override
    public boolean handleBackPressed() {
        String title = getString(R.string.TEXT_NOTICE);
        String message = getString(com.pellavio.id.activity.R.string.TEXT_EXIT_MSG);
        String positive = getString(com.pellavio.id.activity.R.string.L_ACTION_EXIT);
        String negative = getString(com.pellavio.login.R.string.L_ACTION_CANCEL);
        AlertDialogUtils.showAlert(WebViewConfirmDialogActivity.this, title, message, positive, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                WebViewConfirmDialogActivity.this.finish();
            }
        }, null);
        return false;
    }
}
