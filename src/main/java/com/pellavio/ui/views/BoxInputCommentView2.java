/*
 * A variant of the comment input box that stays hidden when idle. It becomes visible through
 * edit(), New() or a keyboard-open event, and goes GONE after any button tap or when the keyboard
 * closes. Button visibility follows the same text-and-mode rule in checkStateButton. The
 * overridden setVisibility reruns that rule each time the box is shown or hidden. Only the
 * single-argument constructor registers for keyboard visibility events, so boxes built with
 * attributes never react to the keyboard.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.pellavio.common.base.BaseView;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEvent2;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DeviceUtil;

public class BoxInputCommentView2 extends BaseView implements View.OnClickListener, TextWatcher, KeyboardVisibilityEventListener {

	private EditText mEdtInput;
	private View mBtnPost, mBtnUpdate, mBtnCancel, divider;

	private OnBoxInPutCommentListener mOnBoxInPutCommentListener;
	private boolean isModeEdit = false;

	public BoxInputCommentView2(Context context) {
		super(context);
		initView(context);
		// Registered after initView, so the fields exist before the first keyboard event can call
		// setVisibility.
		KeyboardVisibilityEvent2.setEventListener(context, getRootView(), this);
	}

	public BoxInputCommentView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BoxInputCommentView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.partial_box_input_comment;
	}

	@Override
	public void setupView() {
		mEdtInput = (EditText) getViewById(R.id.edt_input);
		divider = getViewById(R.id.divider);
		mBtnPost = getViewById(R.id.btn_post_comment);
		mBtnUpdate = getViewById(R.id.btn_update_comment);
		mBtnCancel = getViewById(R.id.btn_cancel_update_comment);

		mEdtInput.addTextChangedListener(this);
		mBtnPost.setOnClickListener(this);
		mBtnUpdate.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_comment:
			if (mOnBoxInPutCommentListener != null) {
				mOnBoxInPutCommentListener.onClickPost(mEdtInput, mEdtInput.getText().toString().trim());
			}
			mEdtInput.setText("");
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			// Clearing the text has already hidden the buttons. hideAllButton also resets edit
			// mode, and hiding the box reruns checkStateButton on the empty text.
			hideAllButton();
			setVisibility(View.GONE);
			break;
		case R.id.btn_update_comment:
			if (mOnBoxInPutCommentListener != null) {
				mOnBoxInPutCommentListener.onClickDone(mEdtInput, mEdtInput.getText().toString().trim());
			}
			mEdtInput.setText("");
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			// The steps run in a different order from the post path but give the same end state:
			// box hidden, text empty, no buttons, edit mode off.
			setVisibility(View.GONE);
			hideAllButton();
			break;
		case R.id.btn_cancel_update_comment:
			if (mOnBoxInPutCommentListener != null) {
				mOnBoxInPutCommentListener.onCLickCancel(v);
			}
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			setVisibility(View.GONE);
			mEdtInput.setText("");
			hideAllButton();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		checkStateButton(editable);
	}

	/**
	 * Super runs first so the new visibility is applied, and then the buttons are rechecked
	 * against the current text.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		checkStateButton(mEdtInput.getText());
	}

	/**
	 * Public so callers can refresh the buttons. For example, "hi" in post mode shows Post and the
	 * divider, while "   " hides the divider and all three buttons.
	 */
	public void checkStateButton(Editable editable) {
		if (editable.toString() == null || TextUtils.isEmpty(editable.toString().trim())) {
			divider.setVisibility(GONE);
			mBtnUpdate.setVisibility(GONE);
			mBtnCancel.setVisibility(GONE);
			mBtnPost.setVisibility(GONE);
		} else {
			if (isModeEdit) {
				mBtnUpdate.setVisibility(View.VISIBLE);
				mBtnCancel.setVisibility(View.VISIBLE);
			} else {
				mBtnPost.setVisibility(View.VISIBLE);
			}
			divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves the divider alone; only checkStateButton changes it.
	 */
	public void hideAllButton() {
		mBtnPost.setVisibility(View.GONE);
		mBtnUpdate.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);
		isModeEdit = false;
	}

	public void showButtonPost() {
		mBtnPost.setVisibility(View.VISIBLE);
		mBtnUpdate.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);
		isModeEdit = false;
	}

	public void showButtonUpdateCancel() {
		mBtnPost.setVisibility(View.GONE);
		mBtnUpdate.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.VISIBLE);
	}

	public void edit(String comment) {
		// Showing the box first rechecks the buttons against the old text. setText then rechecks
		// them with the comment while still in post mode, before the buttons and flag switch to
		// edit mode.
		setVisibility(View.VISIBLE);
		mEdtInput.setText(comment);
		DeviceUtil.getInstance(getContext()).openKeyboard(mEdtInput);
		showButtonUpdateCancel();
		isModeEdit = true;
	}

	/**
	 * Leaves isModeEdit unchanged. If edit() ran and no button was tapped since, a new non-empty
	 * text still shows Update and Cancel. After any tap, hideAllButton has already reset the box
	 * to post mode.
	 */
	public void New(String comment) {
		mEdtInput.setText(comment);
		setVisibility(View.VISIBLE);
		DeviceUtil.getInstance(getContext()).openKeyboard(mEdtInput);
	}

	public String getTextComment() {
		return mEdtInput.getText().toString().trim();
	}

	public EditText getEdtInput() {
		return mEdtInput;
	}

	public void setOnBoxInPutCommentListener(OnBoxInPutCommentListener listener) {
		mOnBoxInPutCommentListener = listener;
	}

	public static interface OnBoxInPutCommentListener {
		void onClickPost(View view, String message);

		void onClickDone(View view, String comment);

		void onCLickCancel(View view);
	}

	/**
	 * Keyboard state alone controls whether the box shows, and each change rechecks the buttons.
	 * Closing the keyboard keeps the typed text, so reopening it brings back the draft along with
	 * its buttons.
	 */
	@Override
	public void onVisibilityChanged(boolean isOpen) {
		if (isOpen) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

}
