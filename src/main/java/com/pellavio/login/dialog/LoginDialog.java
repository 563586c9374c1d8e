/*
 * Shows a full-screen, non-cancelable dialog with a WebView that loads the server's OAuth login
 * page for the request's login type, then watches each page URL that finishes loading. When a URL
 * containing "finish" loads, the dialog hides the page and reads the result from that URL's query
 * parameters. It stores the token on the LoginRequest, reports through OnLoginListener and
 * dismisses itself. Network errors go to onFail instead. The listener must be set before the flow
 * ends, because results are dropped while it is null.
 */
package com.pellavio.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.R;

import java.util.Map;

public class LoginDialog extends Dialog {
	/**
	 * The first %s is filled with CommonApiConfigs.getApiUrl() and the second with the login type
	 * name, so the path ends in /user/oauth/ followed by that name.
	 */
	private static String FORMAT_LINK_LOGIN_OAUTH = "%s/user/oauth/%s";

	/**
	 * Holds the raw format only until the constructor replaces it with the built login link.
	 */
	private String url = FORMAT_LINK_LOGIN_OAUTH;
	private WebView webView;
	private ProgressBar mProgressBar;
	private OnLoginListener loginListerner;

	private Map<String, String> requestType;
	private LoginRequest loginRequest;

	public static String getLinkLoginOAuth(final String type){
		return String.format(FORMAT_LINK_LOGIN_OAUTH, CommonApiConfigs.getApiUrl(), type);
	}

	public interface OnLoginListener {
		void onLoginComplete(LoginRequest loginRequest, int status, String user_id, String message);

		void onFail(String error);
	}

	public LoginDialog(Context context, LoginRequest loginRequest) {
		super(context);
		this.loginRequest = loginRequest;
		url = getLinkLoginOAuth(loginRequest.loginType.getName());
	}

	/**
	 * Parses the final redirect URL. On "success" it reads message and token, on "fail" only
	 * message, and otherwise both stay empty strings. status is passed as 0 in every case. Any
	 * exception is printed and swallowed, and the listener is then not called.
	 */
	private void getOnLoginListener(String url) {
		try {
			String user_id = "";
			String message = "";
			int status = 0;
			if (url.contains("success")) {
				// Encode '+' in the token part so it is not decoded as a space
				if (url.contains("+")) {
					// lastIndexOf keeps everything before the last "token" untouched. For example,
					// "...&token=a+b" becomes "...&token=a%2Bb", which getQueryParameter returns
					// as "a+b" instead of "a b".
					int iToken = url.lastIndexOf("token");
					if (iToken >= 0) {
						String beforeToken = url.substring(0, iToken);
						String fromToken = url.substring(iToken, url.length());
						fromToken = fromToken.replaceAll("\\+", "%2B");
						url = beforeToken + fromToken;
					}
				}
				Uri uri = Uri.parse(url);
				message = uri.getQueryParameter("message");
				user_id = uri.getQueryParameter("token");

			} else if (url.contains("fail")) {
				Uri uri = Uri.parse(url);
				message = uri.getQueryParameter("message");
			}

			// The token is copied into loginRequest only when a listener exists; on a fail URL it
			// becomes the empty string.
			if (loginListerner != null) {
				loginRequest.userToken = user_id;
				loginListerner.onLoginComplete(loginRequest, status, user_id, message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class DialogWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			mProgressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(webView, url, favicon);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			mProgressBar.setVisibility(View.GONE);
			// Only a URL containing "finish" ends the flow. A finish URL containing neither
			// "success" nor "fail" still reports an empty message and token.
			if (url.contains("finish")) {
				webView.setVisibility(View.GONE);
				getOnLoginListener(url);
				if (isShowing())
					dismiss();
			} else {
				super.onPageFinished(webView, url);
			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
			// Reports the error description but leaves the dialog open, so the user must close it
			// with btnClose.
			if (loginListerner != null) {
				loginListerner.onFail(description);
			}
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(webView, handler, error);
		}

		@Override
		public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
			super.onReceivedLoginRequest(webView, realm, account, args);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Back press cannot dismiss it; only btnClose or a finished flow closes the dialog.
		setCancelable(false);

		mProgressBar = findViewById(R.id.progressLoading);
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Builds the extra HTTP headers sent with the first page load; requestType is still null
		// at this point.
		requestType = CloudUtils.initExtraHeaders(requestType, null, null, null);
		setUpWebView();
	}

	public void setOnLoginListerner(OnLoginListener onLoginListerner) {
		loginListerner = onLoginListerner;
	}

	private void setUpWebView() {
		webView = findViewById(R.id.webLogin);
		webView.setWebViewClient(new DialogWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Clears every WebView cookie, so each login starts without stored provider cookies.
		CookieManager.getInstance().removeAllCookie();

		webView.setScrollbarFadingEnabled(false);
		webView.setHorizontalScrollBarEnabled(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.loadUrl(url, requestType);
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.2; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19\n");
	}
}
