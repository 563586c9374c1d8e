/*
 * Asks whether to cancel adding a new place and forwards the Yes or No click, together with the
 * clicked view and the dialog, to a registered callback. onCreateView inflates the layout, removes
 * the title, blocks dismissal by outside touches and routes both buttons to onClick. mAnswered
 * records that a button was pressed, so onDestroyView can report any other teardown as a No,
 * except during a configuration change. If no callback is set, the clicks do nothing.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pellavio.id.activity.R;

public class DialogCancelAddNewPlace extends DialogFragment implements View.OnClickListener{

	public static String ID = "DialogCancelAddNewPlace";
	OnDialogCancelCancelAddNewPlace mOnDialogCancelCancelAddNewPlace;

	public void setOnDialogCancelAddNewPlaceCallBack(OnDialogCancelCancelAddNewPlace onDialogCancelCancelAddNewPlace) {
		mOnDialogCancelCancelAddNewPlace = onDialogCancelCancelAddNewPlace;
	}

	boolean isShowButtonSaveDraft;

	public void isShowButtonSaveDraft(boolean isShowButtonSaveDraft) {
		this.isShowButtonSaveDraft = isShowButtonSaveDraft;
	}

	TextView txtContentMessage;
	Button btnYes;
	Button btnNo;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_cancel_review, container);
		// The dialog is captured here so every callback gets the same instance, and mAnswered is
		// reset so each new view starts unanswered.
		mDialog = getDialog();
		mAnswered = false;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(false);
		initViews(view);
		initTexts();
		initEvents();
		return view;
	}

	private void initViews(View v) {
		txtContentMessage = (TextView) v.findViewById(R.id.text_view_content_message);
		btnYes = (Button) v.findViewById(R.id.button_yes);
		btnNo = (Button) v.findViewById(R.id.button_no);
	}

	private void initTexts() {
		txtContentMessage.setText(getString(R.string.L_SCREEN_ADD_NEW_PLACE_CONFIRM_DIALOG_TITLE));
		btnYes.setText(getString(R.string.L_ACTION_YES_CANCEL_ADD_NEW_PLACE));
		btnNo.setText(getString(R.string.L_ACTION_NO_CANCEL_ADD_NEW_PLACE));
		}

	private void initEvents() {
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	/**
	 * Guards both forwarding methods, so clicks before a callback is registered have no effect.
	 */
	private boolean isCanClick() {
		return mOnDialogCancelCancelAddNewPlace != null;
	}

	Dialog mDialog;

	boolean mAnswered;

	private void btnYes_OnClick(View v, Dialog mDialog) {
		if (isCanClick()) {
			mOnDialogCancelCancelAddNewPlace.btnYes_OnClick(v, mDialog);
		}
	}

	private void btnNo_OnClick(View v, Dialog mDialog) {
		if (isCanClick()) {
			mOnDialogCancelCancelAddNewPlace.btnNo_OnClick(v, mDialog);
		}
	}

	@Override
	public void onDestroyView(){
	    // A teardown of the view that no button caused sends a No click to the callback, unless the
	    // screen is only being recreated.
	    // The click runs before super, while the button still exists.
	    if (!mAnswered && !getActivity().isChangingConfigurations()) {
	        btnNo.performClick();
	    }
	    super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The flag is set before dispatch, so when a button click leads to the view being torn
		// down, onDestroyView does not send an extra No.
		mAnswered = true;
		switch (id) {
			case R.id.button_yes:
			btnYes_OnClick(v, mDialog);
			break;
			case R.id.button_no:
			btnNo_OnClick(v, mDialog);
			break;
		}
		}

	/**
	 * The callback receives the clicked view and the fragment's dialog, so it can dismiss the
	 * dialog itself.
	 */
	public interface OnDialogCancelCancelAddNewPlace {
		void btnYes_OnClick(View v, Dialog mDialog);

		void btnNo_OnClick(View v, Dialog mDialog);
	}
}
