/*
 * Shows a change-log web page in a borderless dialog. The main constructor inflates the layout,
 * sizes the window and sets the title. It then loads an address built from a configured format and
 * the default country code. A web client hides the progress bar when the page finishes, and the OK
 * button closes the dialog. The other two constructors only pass their arguments to Dialog.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;

public class ChangLog extends Dialog {
	private WebView webView;
	public ChangLog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chang_log);
		// A transparent window background lets the layout draw its own frame, and the width is
		// then stretched to the screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height is the screen height less 50, 40 and 10 dp converted to pixels, 100 dp in all: at
		// 3 pixels per dp on a 1920-pixel screen that gives 1920 - 300 = 1620.
		int heightDialog = context.getResources().getDisplayMetrics().heightPixels - UtilFuntions.convertDipToPixels(context, 50) - UtilFuntions.convertDipToPixels(context, 40) - UtilFuntions.convertDipToPixels(context, 10);
		getWindow().getAttributes().height = heightDialog;
		webView = (WebView) findViewById(R.id.changelogbody);
		String titleChangLog = context.getResources().getString(R.string.TITLE_CHANGE_LOG) + " 4.0.5";
        ((TextView)findViewById(R.id.titleText)).setText(titleChangLog);
        webView.getSettings().setJavaScriptEnabled(true);
        String formatLinkLive = ApiConfigs.getFormatLinkShareLive();
        String link = null;
        link = String.format(formatLinkLive, FoodySettings.getInstance().getDefaultCountryCode());
        link += "/mobile/android/changelog";
        webView.loadUrl(link);
        webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                	findViewById(com.pellavio.login.R.id.progress_bar).setVisibility(View.GONE);
                }
            });
        findViewById(R.id.btnok).requestFocus();
		findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	public ChangLog(Context context, int theme) {
		super(context, theme);
	}

	protected ChangLog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
}
