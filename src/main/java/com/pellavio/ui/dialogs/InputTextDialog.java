/*
 * Wraps an AppCompatDialog that has one text field, a title, an icon, and OK and cancel buttons;
 * the subclass's onClick_Ok(String) decides what to do with the text. The constructor builds the
 * dialog and wires the buttons, and the setters return this so they can be chained before show. OK
 * hides the keyboard and hands the text on without dismissing, so the subclass must call dismiss
 * when it is done. Cancel hides the keyboard and dismisses.
 */
package com.pellavio.ui.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.vn.activity.CustomApplication;

public abstract class InputTextDialog {
	private Context mContext;
	private AppCompatDialog dialog;

	public InputTextDialog(Context context, String inputContent) {
		// The chained constructor must run first so that dialog exists before the text is set; a
		// null inputContent leaves the field as the layout defines it.
		this(context);
		if (inputContent != null) {
			((TextView) dialog.findViewById(R.id.inputText)).setText(inputContent);
		}

	}

	public InputTextDialog(Context context) {
		super();
		this.dialog = new AppCompatDialog(context);
		this.mContext = context;
		// With a transparent window background, only what the layout itself draws is visible.
		this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setContentView(R.layout.inputtext_layout);

		// The keyboard is hidden here and again inside onClick_Ok(View), both times before the
		// subclass sees the text.
		this.dialog.findViewById(R.id.okButton).setOnClickListener(v -> {
			hideSoftKeyboard((EditText) dialog.findViewById(R.id.inputText));
			onClick_Ok(v);
		});

		this.dialog.findViewById(R.id.cancelButton).setOnClickListener(v -> {
			onClick_Cancel(v);
		});

		// Whenever the field gains focus, the window is told to keep the keyboard visible;
		// hideSoftKeyboard(EditText) switches that mode back to hidden.
		this.dialog.findViewById(R.id.inputText).setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public abstract void onClick_Ok(String text);

	protected void hideSoftKeyboard(EditText input) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(input.getWindowToken(), 0);

	}

	protected void hideSoftKeyboard2(EditText input) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(input.getWindowToken(), 0);

	}


	public void onClick_Cancel(View v) {
		hideSoftKeyboard();
		dialog.dismiss();
	}

	private void hideKeyboard() {
		hideSoftKeyboard2((EditText) dialog.findViewById(R.id.inputText));
	}

	/**
	 * Reads the field's current text, which may be empty but is never null after toString, and
	 * passes it to the abstract onClick_Ok(String).
	 */
	public void onClick_Ok(View v) {
		String text = ((EditText) dialog.findViewById(R.id.inputText))
				.getText().toString();
		hideSoftKeyboard((EditText) dialog.findViewById(R.id.inputText));
		onClick_Ok(text);
	}

	public InputTextDialog setContent(String text) {
		EditText editText = (EditText) dialog.findViewById(R.id.inputText);

		editText.setText(text);
		return this;
	}

	public InputTextDialog setIcon(int icon) {
		ImageView imageViewIcon = (ImageView) dialog
				.findViewById(R.id.titleIcon);
		imageViewIcon.setImageResource(icon);
		return this;
	}

	public InputTextDialog setTitle(int title) {
		((TextView) dialog.findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);
		return this;
	}

	public InputTextDialog setTitle(String title) {
		((TextView) dialog.findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);
		return this;
	}

	/**
	 * Width is set to MATCH_PARENT only after the dialog is shown, so the shown dialog spans the
	 * full width.
	 */
	public void show() {
		dialog.show();
		ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
	}

	public void hideSoftKeyboard() {
		// Uses whichever view currently has focus; if none does, nothing is hidden.
		View view = this.dialog.getCurrentFocus();
		if (view != null && view.isFocused()) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) CustomApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.dialog.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
