/*
 * Runs as an activity that collects a message together with the sender's name, email and phone,
 * and returns them to the caller as a result. onCreate fills the contact fields from the logged-in
 * user, or finishes at once if no one is logged in. OK validates the fields through onComplete,
 * copies the non-empty ones into strings and passes them to onClick_Ok. onClick_Ok shows a
 * confirmation toast, sets RESULT_OK with the values and finishes. Back and cancel finish without
 * setting a result.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.userprofile.UserCopyToast;
import com.pellavio.utils.Validation;
import com.pellavio.vn.activity.BaseActivity;

public class ECardSendMessageDialog extends BaseActivity implements
		android.view.View.OnClickListener {
	EditText editPhone;
	EditText editContent;
	EditText editEmail;
	EditText editUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ecard_send_msg);
		this.editPhone = (EditText) findViewById(R.id.edtPhone);
		this.editContent = (EditText) findViewById(R.id.inputText);
		this.editEmail = (EditText) findViewById(com.pellavio.payment.R.id.edtEmail);
		this.editUserName = (EditText) findViewById(R.id.edtUserName);
		this.findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
		// finish does not end onCreate, so when no one is logged in the rest of this method still
		// runs and sets the button listeners on an activity that is closing.
		if (FoodyAction.checkLogin(this)) {
			LoginUser user = UserManager.getInstance().getLoginUser();
			String email = user.getEmail();
			String name = user.getDisplayName();
			String phone = user.getPhone();
			// Only non-null profile values are copied in; a missing value leaves that field as the
			// layout defined it.
			if (email != null) this.editEmail.setText(email);
			if (phone != null) this.editPhone.setText(phone);
			if (name != null) this.editUserName.setText(name);
		} else {
			this.finish();
		}

		this.findViewById(R.id.okButton).setOnClickListener(this);
		this.findViewById(R.id.cancelButton).setOnClickListener(this);

	}

	@Override
	protected String getScreenName() {
		return "ECardSendMessageDialog";
	}

	protected void hideSoftKeyboard(EditText input) {
		// TYPE_NULL also stops the field from taking text input afterwards, not just hiding the
		// keyboard.
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

	}

	public void onClick_Ok(String email,String content,String userName,String phone) {

		// The extras use the keys email, content, phone and name, and any field left empty arrives
		// as a null extra.
		UserCopyToast.show(this, R.string.MICROSCREENACTIVITY_MESSAGESUCCESSTITLE);
		Intent intent = new Intent();
		intent.putExtra("email", email);
		intent.putExtra("content", content);
		intent.putExtra("phone", phone);
		intent.putExtra("name", userName);
		setResult(Activity.RESULT_OK, intent);

		this.finish();

	}

	public ECardSendMessageDialog setContent(String text) {
		EditText editText = (EditText) this.findViewById(R.id.inputText);

		editText.setText(text);
		return this;
	}

	public ECardSendMessageDialog setIcon(int icon) {
		ImageView imageViewIcon = (ImageView) this.findViewById(R.id.titleIcon);
		imageViewIcon.setImageResource(icon);
		return this;
	}

	@Override
	public void setTitle(int title) {
		((TextView) findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);

	}

	@Override
	public void setTitle(String title) {
		((TextView) findViewById(com.pellavio.payment.R.id.txtTitle)).setText(title);

	}

	public void show() {

	}

	/**
	 * The input argument is not used. toggleSoftInput flips the keyboard state, so calling this
	 * while the keyboard is shown hides it.
	 */
	protected void showSoftKeyboard(EditText input) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.pellavio.base.R.id.llBack:
		// Back and cancel share this branch and finish without calling setResult, so the caller
		// receives RESULT_CANCELED with no data.
		case R.id.cancelButton: {
			this.finish();
			break;
		}
		case R.id.okButton:
			onComplete();
			break;

		}
	}

	private boolean checkValidation(EditText editEmail, EditText editContent,
			EditText editPhone) {
		// Every check runs even after one fails, so all three fields are checked in one pass; any
		// single failure makes the result false.
		boolean ret = true;

		// Handle Checking Text
		String requiredMsg = getString(R.string.TEXT_REQUIRED);
		String emailMsg = getString(R.string.MESSAGE_EMAIL_INVALID);

		// Validation receives the invalid-email text and the required-field text. Email is checked
		// with true and phone with false as the second argument.
		Validation validation = new Validation(emailMsg, requiredMsg);
		if (!validation.hasText(editContent))
			ret = false;
		if (!validation.isEmailAddress(editEmail, true))
			ret = false;
		if (!validation.isPhoneNumber(editPhone, false))
			ret = false;
		return ret;
	}

	private void onComplete() {
		if (checkValidation(this.editEmail, this.editContent, this.editPhone)) {
			String name = null;
			String email = null;
			String phone = null;
			String content = null;
			// Empty fields stay null instead of becoming empty strings, and that null is what the
			// caller receives.
			if (!TextUtils.isEmpty(this.editUserName.getText())) {
				name = this.editUserName.getText().toString();
			}
			if (!TextUtils.isEmpty(this.editEmail.getText())) {
				email = this.editEmail.getText().toString();
			}
			if (!TextUtils.isEmpty(this.editPhone.getText())) {
				phone = this.editPhone.getText().toString();
			}
			if (!TextUtils.isEmpty(this.editContent.getText())) {
				content = this.editContent.getText().toString();
			}
			onClick_Ok(email, content,name,phone);

		}
	}

}
