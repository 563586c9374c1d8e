/*
 * Shows a server-error alert in an activity without a title bar, naming the website URL from the
 * application config. Both buttons finish the activity; the second one opens that website in a
 * browser first.
 */
package com.pellavio.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.utils.FUtils;

/**
 * Hiển thị thông báo lỗi server, cho phép đóng hoặc mở website.
 */
public class ServerErrorAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate sets up the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String website = ApplicationConfigs.getInstance().getBaseApplication().getWebsiteUrl();

        AlertDialogUtils.showAlert(this,
                getString(R.string.L_ERROR),
                String.format(getString(R.string.fd_redirect_web_server_error), website),
                getString(R.string.L_ACTION_CLOSE),
                getString(R.string.txt_open_website),
                (dialog, which) -> {
                    finish();
                }
                , (dialog, which) -> {
                    FUtils.openWebBrowser(this, website);
                    // Finishing after the browser opens keeps this empty activity from staying
                    // behind it.
                    finish();
                }
                , false);
    }
}
