/*
 * Displays HTML policy text in a WebView inside a dialog with a close button, and can reveal an
 * expiry label and date. Each of the three constructors inflates the same layout and wires the
 * close button to dismiss. Only the single-argument constructor forces a fullscreen, no-title
 * theme, replaces the window background and keeps the context. Callers fill in the content
 * afterwards through loadHtml and setExpiryDate.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.ValidUtil;

public class PolicyDialog extends Dialog {

	/**
	 * Lets later calls find views in the inflated layout; every constructor sets it before any
	 * other method can run.
	 */
	private View contentView;


	private Context mContext;
	public PolicyDialog(Context context) {
		super(context,
				 android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Replacing the theme's window background with a PaintDrawable lets the layout's own
		// background show through.
		getWindow().setBackgroundDrawable(new PaintDrawable(0));
		
		contentView = getLayoutInflater().inflate(R.layout.policy_dialog, null,
				false);
		
		
		mContext = context;
		
		setContentView(contentView);
		contentView.findViewById(R.id.btnClose)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}
	
	/**
	 * With a null base URL, relative links and resources in the HTML have no site to resolve
	 * against. The transparent background lets the dialog layout show behind the text.
	 */
	public void loadHtml(String html) {
		WebView webContent = (WebView)contentView.findViewById(R.id.webViewPolicy);
		webContent.setBackgroundResource(android.R.color.transparent);
        webContent.getSettings().setDefaultTextEncodingName("utf-8");
        // The charset is given as the encoding, so non-ASCII policy text shows correctly.
        webContent.loadDataWithBaseURL(null, html,
        			"text/html", "utf-8", null);

	}
	
	/**
	 * The expiry label becomes visible even when date is empty; in that case the date text is left
	 * as the layout had it.
	 */
	public void setExpiryDate(String date){
		contentView.findViewById(R.id.labelExpiry).setVisibility(View.VISIBLE);
		if (!ValidUtil.isTextEmpty(date)) {
			((TextView)contentView.findViewById(R.id.txtExpiryDate)).setText(date);
		}
		
	}

	/**
	 * Unlike the single-argument constructor, this keeps the default theme and window background,
	 * and takes cancelable and its cancel listener from the caller.
	 */
	public PolicyDialog(Context context, boolean cancelable,
						DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = getLayoutInflater().inflate(R.layout.policy_dialog, null,
				false);
		
	

		setContentView(contentView);
		contentView.findViewById(R.id.btnClose)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

	}

	/**
	 * Uses the caller's theme; the window background is not replaced here.
	 */
	public PolicyDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		contentView = getLayoutInflater().inflate(R.layout.policy_dialog, null,
				false);
		
	

		setContentView(contentView);
		contentView.findViewById(R.id.btnClose)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

}
