/*
 * Comment input box that works in two modes: posting a new comment, or editing one with Update and
 * Cancel buttons. setupView binds the field and buttons and registers this view for clicks and
 * text changes. afterTextChanged hides every button and the divider while the trimmed text is
 * empty; otherwise it shows Post or Update and Cancel according to isModeEdit. edit() enters edit
 * mode and New() returns to post mode, both filling the text and opening the keyboard. Every
 * button tap reports to the optional listener, then clears the text and hides the keyboard.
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
import com.pellavio.id.activity.R;
import com.pellavio.utils.DeviceUtil;

public class BoxInputCommentView extends BaseView implements View.OnClickListener, TextWatcher {

	private EditText mEdtInput;
	private View mBtnPost, mBtnUpdate, mBtnCancel, divider;

	private OnBoxInPutCommentListener mOnBoxInPutCommentListener;
	/**
	 * True from edit() until an Update or Cancel tap. It decides which buttons afterTextChanged
	 * shows.
	 */
	private boolean isModeEdit = false;

	public BoxInputCommentView(Context context) {
		super(context);
		initView(context);
	}

	public BoxInputCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BoxInputCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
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
				// The listener receives the trimmed text before the field is cleared. Clearing
				// then fires afterTextChanged, which hides the buttons and divider.
				mOnBoxInPutCommentListener.onClickPost(mEdtInput, mEdtInput.getText().toString().trim());
			}
			mEdtInput.setText("");
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			break;
		case R.id.btn_update_comment:
			if (mOnBoxInPutCommentListener != null) {
				mOnBoxInPutCommentListener.onClickDone(mEdtInput, mEdtInput.getText().toString().trim());
			}
			mEdtInput.setText("");
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			// Clearing the text first hides everything while edit mode is still set.
			// showButtonPost then makes Post visible over the empty field and leaves edit mode.
			showButtonPost();
			break;
		case R.id.btn_cancel_update_comment:
			if (mOnBoxInPutCommentListener != null) {
				mOnBoxInPutCommentListener.onCLickCancel(v);
			}
			DeviceUtil.getInstance(getContext()).hideKeyboard(mEdtInput);
			mEdtInput.setText("");
			showButtonPost();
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
		// Whitespace-only input counts as empty: "  " trims to "", so all four views hide.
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

	public void showButtonPost() {
		mBtnPost.setVisibility(View.VISIBLE);
		mBtnUpdate.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);
		isModeEdit = false;
	}

	/**
	 * Leaves isModeEdit unchanged, so later text changes pick buttons by the flag, not by this
	 * call.
	 */
	public void showButtonUpdateCancel() {
		mBtnPost.setVisibility(View.GONE);
		mBtnUpdate.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.VISIBLE);
	}

	public void edit(String comment) {
		// The text is set while still in post mode, so the text watcher first shows Post. The next
		// steps switch the buttons to Update and Cancel, and only then set edit mode.
		mEdtInput.setText(comment);
		DeviceUtil.getInstance(getContext()).openKeyboard(mEdtInput);
		showButtonUpdateCancel();
		isModeEdit = true;
	}

	public void New(String comment) {
		mEdtInput.setText(comment);
		DeviceUtil.getInstance(getContext()).openKeyboard(mEdtInput);
		// Puts the box back in post mode even if an edit was in progress, discarding that mode.
		showButtonPost();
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
}
