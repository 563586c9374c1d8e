/*
 * Shows a bank card policy as HTML in a full-screen dialog with a single OK button, fetching it
 * over the network. Callers set the card id and resource id, then show the dialog. onStart starts
 * a BankCardPolicyLoader task that calls CloudService with those ids; on a 200 response with
 * non-null content, the content goes to loadHtml. The OK button dismisses the dialog and cancels
 * the task. Only the Activity constructor builds the view and stores the activity needed to start
 * the task.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BankCardPolicyResponse;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class BankCardPolicyDialog extends Dialog  {
    private WebView webView;
    private BankCardPolicyLoader mBankCardPolicyLoader;
    private String bankCradId;
    private String resId;
    private Activity mActivity;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setBankCradId(String bankCradId) {
        this.bankCradId = bankCradId;
    }

    /**
     * Starts the policy request each time the dialog is shown, so setBankCradId and setResId
     * take effect if called before show().
     */
    public BankCardPolicyDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bank_card_policy);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        /* The policy content is shown in this WebView */
        webView = (WebView) findViewById(R.id.changelogbody);
        // The attributes object is edited in place to stretch the window to the screen in both
        // directions.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        // Script is off, so the policy HTML renders as static markup.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return false;
            }
        });


        View btnOk = findViewById(R.id.btnok);
        btnOk.requestFocus();
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BankCardPolicyDialog.this.dismiss();
                UtilFuntions.checkAndCancelTasks(mBankCardPolicyLoader);
            }
        });
        // Stored last; onStart starts the task only when this is set, so dialogs built with the
        // other constructors never fetch.
        mActivity = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivity != null) {
            // A fresh task is created on every start and replaces the field, so the OK button
            // cancels only the latest one.
            mBankCardPolicyLoader = new BankCardPolicyLoader(mActivity);
            mBankCardPolicyLoader.execute();
        }
    }

    public void loadHtml(String content){
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The content string goes straight in as text/html in UTF-8 with no base URL, so relative
        // links inside it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * This constructor leaves webView and mActivity null, so no policy request starts when the
     * dialog is shown.
     */
    public BankCardPolicyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BankCardPolicyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private class BankCardPolicyLoader extends BaseAsyncTask<Void, Void, BankCardPolicyResponse> {

        public BankCardPolicyLoader(Activity activity) {
            super(activity);
        }
        @Override
        protected BankCardPolicyResponse doInBackgroundOverride(Void... params) {
            // Reads the dialog's current ids when the task runs; either is null if its setter was
            // never called.
            return CloudService.getBankCardPolicy(bankCradId,resId);
        }

        @Override
        protected void onPostExecuteOverride(BankCardPolicyResponse bankCardPolicyResponse) {
            // A null response, a code other than 200 or a missing policy leaves the WebView
            // unchanged and shows no error.
            if(bankCardPolicyResponse != null && bankCardPolicyResponse.getHttpCode() == 200
                    && bankCardPolicyResponse.getBankCardPolicy() != null) {
                String strResult = bankCardPolicyResponse.getBankCardPolicy().getContent();
                if (strResult != null)
                    loadHtml(strResult);


            }
        }
    }
}
