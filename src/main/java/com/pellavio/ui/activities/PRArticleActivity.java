/*
 * Loads one article by the "articleId" extra and shows it. A progress dialog covers the background
 * fetch. On HTTP 200 the title fills a text view and the HTML description fills a WebView,
 * otherwise a dialog with the server's error title and message closes the screen when dismissed.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ArticleResponse;
import com.pellavio.id.activity.R;
import com.pellavio.vn.activity.BaseActivity;

public class PRArticleActivity extends BaseActivity {
	private String articleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(R.layout.prarticle_layout, 0);
		this.articleId = getIntent().getStringExtra("articleId");
		new PRArticleLoader(this).execute();

	}

	@Override
	protected String getScreenName() {
		return "PRArticleScreen";
	}

	/**
	 * Runs the article fetch off the main thread and shows the result in its post-execute step.
	 */
	private class PRArticleLoader extends
			BaseAsyncTask<Void, Void, ArticleResponse> {
		private ProgressDialog dialog;

		public PRArticleLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			dialog = ProgressDialog.show(PRArticleActivity.this, null,
					"loading...");

		}

		@Override
		protected ArticleResponse doInBackgroundOverride(Void... params) {
			return CloudService.getPrArticleDetail(articleId);

		}

		@Override
		protected void onPostExecuteOverride(final ArticleResponse result) {
			// The progress dialog is closed before either outcome is shown.
			dialog.dismiss();
			PRArticleActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Only HTTP 200 counts as success; every other code goes to the error dialog.
					if (result.getHttpCode() == 200) {
						TextView textView = (TextView) findViewById(R.id.txtRestaurantName);
						textView.setText(result.getArticle().getTitle());
						String htmlString = result.getArticle()
								.getDescription();
						WebView webView = (WebView) findViewById(R.id.webview);
						// The description string is rendered as HTML in UTF-8; a null base URL
						// means relative links resolve against about:blank.
						webView.loadDataWithBaseURL(null, htmlString, "text/html",
								"UTF-8", null);
					} else {
						// Shows the server-supplied error title and message; closing the dialog
						// also finishes the activity.
						new AlertDialog.Builder(PRArticleActivity.this)
								.setTitle(result.getErrorTitle())
								.setMessage(result.getErrorMsg())
								.setPositiveButton(R.string.L_ACTION_CLOSE,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												PRArticleActivity.this.finish();

											}
										}).show();

					}

				}
			});

		}
	}

}
