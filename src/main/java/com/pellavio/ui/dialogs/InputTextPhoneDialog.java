/*
 * Wraps an AppCompatDialog that asks for one line of text and hands it to a subclass through the
 * abstract onClick_Ok(String). The constructor inflates the layout and wires OK, Cancel and the
 * input's focus listener. The chainable setters then fill in text, icon and title, and show()
 * comes last because it widens the window only after the dialog is shown. OK hides the keyboard,
 * reads the input and passes the string on without dismissing, so the subclass calls dismiss()
 * when it is done. Cancel hides the keyboard from whatever view has focus and dismisses.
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

public abstract class InputTextPhoneDialog {
	private AppCompatDialog dialog;
	private Context mContext;
	
	public InputTextPhoneDialog(Context context) {
		dialog = new AppCompatDialog(context);
		this.mContext = context;
		// A transparent window background leaves only the layout's own background visible instead
		// of the default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.inputtext_phone_layout);
		dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before onClick_Ok runs, which reads the input and hides
				// it again; the dialog itself stays open.
				hideSoftKeyboard((EditText) dialog.findViewById(R.id.inputText));
				onClick_Ok(v);
			}
		});
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_Cancel(v);
			}
		});
		
		dialog.findViewById(R.id.inputText).setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Forces the keyboard up each time the input gains focus; hideSoftKeyboard
					// switches the mode back to hidden so the keyboard does not come back on its
					// own.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

	}
	/**
	 * Receives the input text exactly as typed, possibly empty; it is called from
	 * onClick_Ok(View).
	 */
	public abstract void onClick_Ok(String content);
	
	public void dismiss() {
		dialog.dismiss();
	}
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
	/**
	 * Uses the focus-based hideSoftKeyboard(), so nothing is hidden when no view in the dialog has
	 * focus.
	 */
	public void onClick_Cancel(View v) {
		hideSoftKeyboard();
		dialog.dismiss();
	}
	private void hideKeyboard() {
		hideSoftKeyboard2((EditText) dialog.findViewById(R.id.inputText));
	}
	/**
	 * The text is read before the keyboard is hidden, then passed to the subclass's
	 * onClick_Ok(String).
	 */
	public void onClick_Ok(View v) {
		String inputContent = ((EditText) dialog.findViewById(R.id.inputText)).getText().toString();
		hideSoftKeyboard((EditText) dialog.findViewById(R.id.inputText));
		onClick_Ok(inputContent);
	}
	
	public InputTextPhoneDialog setContent(String value) {
		((EditText) dialog.findViewById(R.id.inputText)).setText(value);
		return this;
	}
	public InputTextPhoneDialog setIcon(int icon) {
		((ImageView) dialog.findViewById(R.id.titleIcon)).setImageResource(icon);
		return this;
	}
	public InputTextPhoneDialog setTitle(int title) {
		((TextView) dialog.findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);
		return this;
	}
	public InputTextPhoneDialog setTitle(String title) {
		((TextView) dialog.findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);
		return this;
	}

	/**
	 * Runs the plain constructor first, so the listeners are already wired; a null inputContent
	 * leaves the field as the layout defines it.
	 */
	public InputTextPhoneDialog(Context context, String inputContent) {
		this(context);
		if (inputContent != null) {
			((TextView) dialog.findViewById(R.id.inputText)).setText(inputContent);
		}

	}


	public void show() {
		dialog.show();
		// Attributes are changed after show(), once the window exists; setting the width to
		// MATCH_PARENT makes the dialog span the screen width.
		ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
	}
	public  void hideSoftKeyboard() {
		// Hides the keyboard only when some view in the dialog holds focus; the service comes from
		// CustomApplication.getInstance() rather than mContext.
		View view = dialog.getCurrentFocus();
		if (view != null && view.isFocused()) {
			InputMethodManager inputMethodManager = (InputMethodManager) CustomApplication.getInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
		}
	}

}
