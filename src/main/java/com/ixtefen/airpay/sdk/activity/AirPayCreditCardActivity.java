/*
 * Renders a card-verification form, built from validation data passed in the launching intent, in
 * a WebView. Once a loaded page exposes both PaRes and MD fields, it reads them through the
 * HTMLOUT JavaScript bridge and posts PaRes to the tokenize endpoint. On success it returns the
 * auth token as RESULT_OK and finishes; on an error response it shows a toast and stays open.
 * WebView load errors set hasRecievedError, and onPageFinished then swaps the WebView for the
 * error page. isAlreadySendTokenize allows at most one tokenize request per activity instance.
 */
package com.ixtefen.airpay.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.activity.base.AirPaySDKBaseActivity;
import com.ixtefen.airpay.sdk.helper.AirPayErrorMessageDisplayHelper;
import com.ixtefen.airpay.sdk.network.request.AirPayRequest;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestImpl;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayPaymentAuthTokenizeResponse;
import com.ixtefen.airpay.sdk.utils.AirPayGeneralUtils;

import org.json.JSONObject;

public class AirPayCreditCardActivity extends AirPaySDKBaseActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Extra key written by navigateForwardResult and read back in onCreate.
	 */
	private static final String VALIDATION_DATA_EXTRA = "validation_data_extra";
	private LinearLayout errorPage;
	
	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT makes the result set here go to whoever started fromActivity
	 * for a result, so fromActivity can finish right after calling this.
	 */
	public static void navigateForwardResult(Activity fromActivity, String partnerId, String signature, String userToken, String authMethodToken, String creditValidationData) {
		Intent intent = AirPaySDKBaseActivity.composeBasicIntent(fromActivity, partnerId, signature, userToken, authMethodToken, AirPayCreditCardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra(VALIDATION_DATA_EXTRA, creditValidationData);
		fromActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airpay_activity_creadit_card_verify);
		mProgressBar = (ProgressBar) this.findViewById(R.id.airpay_webview_progress_bar);
		// Matches the 0–100 range that WebChromeClient reports in onProgressChanged.
		mProgressBar.setMax(100);
		// Read by literal key, so these must match the keys the launching intent carries.
		mUserToken = getIntent().getStringExtra("user_token_extra");
		mPartnerId = getIntent().getStringExtra("partner_id_extra");
		mSignature = getIntent().getStringExtra("signature_extra");
		
		
		//init error page
		errorPage = (LinearLayout)this.findViewById(R.id.airpay_webview_error_page);
		// Finishing here without setResult gives the caller RESULT_CANCELED.
		errorPage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hasRecievedError = false;
				finish();
			}
			
		});
		
		//init view for webview
		mWebView = (WebView) this.findViewById(R.id.airpay_webview_main);
		// Must run before setHTMLContent so the clients and the HTMLOUT bridge exist when the
		// first page finishes loading.
		initWebView();
		String validationData = getIntent().getStringExtra(VALIDATION_DATA_EXTRA);
		setHTMLContent(AirPayGeneralUtils.generateVerifyCyberSourceVerifyForm(validationData));
	}
	
	
	/**
	 * The body carries only PaRes; the reply arrives in responseListener, which hides the progress
	 * indicator shown by _displayOp.
	 */
	private void sendPaResInfo(String paRes) {
		String bodyRequest = generateRequestBody(paRes);

		//Sending the request
		AirPayRequest<AirPayPaymentAuthTokenizeResponse> request = new AirPayRequestImpl<AirPayPaymentAuthTokenizeResponse>();
		_displayOp();
		request.sendRequest(this, "https://api.gateway.example/payment_gateway/sdk/payment_auth_tokenize", bodyRequest, responseListener, AirPayPaymentAuthTokenizeResponse.class, "POST", mUserToken);
	}
	
	private AirPayRequestResponseListener responseListener = new AirPayRequestResponseListener() {

		@Override
		public void onRequestResponse(AirPayBaseResponse response) {
			_hideOp();
			if (response.isSuccess()) {
				Intent intent = new Intent();
				if(response instanceof AirPayPaymentAuthTokenizeResponse) {
					intent.putExtra("airpay_token_return", ((AirPayPaymentAuthTokenizeResponse) response).getAuthToken());
				}
				
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				
				String errorMessage = AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayCreditCardActivity.this, response.getCode());
				Toast.makeText(AirPayCreditCardActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				mErrorCode = response.getCode();
			}
		}
		
		@Override
		public void onRequestFailure() {
			_hideOp();
			// Transport failure uses the fixed code 10001 for the message and leaves mErrorCode
			// unchanged.
			String errorMessage = AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayCreditCardActivity.this, 10001);
			Toast.makeText(AirPayCreditCardActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * For mPartnerId "42" this yields
	 * {"partner_id":42,"signature":…,"user_token":…,"auth_val":paRes,"auth_method":"credit"}; a
	 * null or non-numeric id throws before any put, so the body is "{}".
	 */
	private String generateRequestBody(String paRes) {
		JSONObject jsonObject = new JSONObject();
		try {
			int partnerIdInt = Integer.parseInt(mPartnerId);
			jsonObject.put("partner_id", partnerIdInt);
			jsonObject.put("signature", mSignature);
			jsonObject.put("user_token", mUserToken);
			jsonObject.put("auth_val", paRes);
			jsonObject.put("auth_method", "credit");
		} catch (Exception e) {
			
		}
		
		return jsonObject.toString();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView.clearSslPreferences();
		mWebView.resumeTimers();
		WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		String ua = settings.getUserAgentString();
		// Keeps the default user agent and appends a fixed suffix.
		settings.setUserAgentString(ua + " BeePay/10");
		// Needed for the javascript: URL in onPageLoaded and for the form's own scripts.
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		//set webview client and web chrome client
		mWebView.setWebViewClient(new WebActionWebViewClient());
		mWebView.setWebChromeClient(new WebChromeProgressClient());
		
		loadJavascriptInterface(mWebView);
	}
	
	private void loadJavascriptInterface(WebView mWebView) {
		// The name must match window.HTMLOUT in onPageLoaded.
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
	}
	
	private void toggleErrorPage(boolean showErrorPage) {
		// onDestroy nulls mWebView and errorPage, so late WebView callbacks become no-ops here.
		if (mWebView != null && errorPage != null && mProgressBar != null) {
			if(showErrorPage) {
				mWebView.setVisibility(View.INVISIBLE);
				errorPage.setVisibility(View.VISIBLE);
			} else {
				mWebView.setVisibility(View.VISIBLE);
				errorPage.setVisibility(View.INVISIBLE);
			}
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public void setHTMLContent(String HTMLContent) {
		mWebView.loadDataWithBaseURL(null, HTMLContent, "text/html", "UTF-8", null);
	}
	
	private void onPageLoaded(WebView webView) {
		// Runs after every finished page; on a page without both fields, indexing [0] yields
		// undefined and reading .value throws in JavaScript, so getData is reached only on the
		// page that has PaRes and MD.
		webView.loadUrl("javascript:window.HTMLOUT.getData(document.getElementsByName('PaRes')[0].value,document.getElementsByName('MD')[0].value);");
	}
	
	/** Page load listener*/
	private class WebActionWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only the error-page click clears this flag, so one failed load keeps the error page
			// showing on later page finishes.
			hasRecievedError = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The bridge is queried before the visibility switch, so PaRes is still read even if
			// an earlier load failed.
			onPageLoaded(view);
			toggleErrorPage(hasRecievedError);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Re-posts the form data without asking the user.
			resend.sendToTarget();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		}

	}
	
	/** Web chrome client for page load progress*/
	private class WebChromeProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			if (mProgressBar != null) {
				// At 100 the bar is filled and hidden; any other value shows it, so each new load
				// brings it back.
				if (progress == 100) {
					mProgressBar.setProgress(progress);
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(progress);
				}
			}
		}
	}
	
	/** Add a Javascript Interface for use by the verify card form to send PaRes*/
	private boolean isAlreadySendTokenize = false;
	/**
	 * Object exposed to page scripts as HTMLOUT; its methods run on a WebView thread rather than
	 * the UI thread.
	 */
	class JavaScriptInterface {
		@JavascriptInterface
		public void getData(String pares, String md) {
			// md must be non-null but is not sent; the flag is set before sending so a second page
			// finish cannot submit twice.
			if (pares != null && md != null && !isAlreadySendTokenize) {
				Log.d("sendPaResInfo", "sendPaResInfo");
				isAlreadySendTokenize = true;
				sendPaResInfo(pares);
			}
		}
	}
	
	private boolean hasRecievedError = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView = null;
		errorPage = null;
	}
}
