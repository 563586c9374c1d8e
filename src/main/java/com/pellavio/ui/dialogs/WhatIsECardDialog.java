/*
 * Fetches the "what is an e-card" HTML from the cloud service and shows it in a WebView dialog.
 * The Activity constructor sets up the window and the view, then starts WhatIsECardLoader straight
 * away. When the loader gets a 200 response that has content, loadHtml renders it. The OK button
 * dismisses the dialog and hands the loader to checkAndCancelTasks.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.WhatIsECardResponse;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class WhatIsECardDialog extends AppCompatDialog {

    private Activity activity;
    private WebView webView;
    private WhatIsECardLoader mWhatIsECardLoader;

    public WhatIsECardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.what_is_ecard);
        // Makes the window background transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        webView = (WebView) findViewById(R.id.changelogbody);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().getAttributes().width = -1;
        getWindow().getAttributes().height = -1;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Calling super keeps the default behaviour, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        findViewById(R.id.btnok).requestFocus();
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UtilFuntions.checkAndCancelTasks(mWhatIsECardLoader);
            }
        });
        mWhatIsECardLoader = new WhatIsECardLoader(activity);
        mWhatIsECardLoader.execute();
    }

    public void loadHtml(String html) {
        // A transparent WebView background lets the dialog layout show behind the HTML.
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // With no base URL, the HTML is loaded as plain data using UTF-8 text encoding.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * These constructors only call super; they set up no content view, no WebView and no loader.
     */
    public WhatIsECardDialog(Context context, int theme) {
        super(context, theme);
    }

    protected WhatIsECardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private class WhatIsECardLoader extends BaseAsyncTask<Void, Void, WhatIsECardResponse> {
        public WhatIsECardLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected WhatIsECardResponse doInBackgroundOverride(Void... params) {
            return CloudService.getWhatIsECard();
        }

        @Override
        protected void onPostExecuteOverride(WhatIsECardResponse result) {
            // Anything other than a 200 with a non-null model and content leaves the WebView
            // empty.
            if (result != null && result.getHttpCode() == 200 && result.getWhatIsECardMod() != null) {
                String contentHtml = result.getWhatIsECardMod().getContent();
                if (contentHtml != null)
                    loadHtml(contentHtml);
            }
        }
    }
}
