/*
 * Dialog fragment that builds an AlertDialog from up to four strings: title, message, positive
 * label and negative label. newInstance stores the new object in a static field, and the chained
 * setters write to that static instance. They must therefore be called on the object just
 * returned, before another newInstance. The strings are saved to the Bundle and read back in
 * onCreateDialog when the fragment is recreated. Button clicks go to dialogListener from the base
 * class.
 */
package com.pellavio.ui.dialogs;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.utils.R;

public class MessageDialog extends BaseDialogFragmentOld {
	/**
	 * Holds only the most recent newInstance result; every setter below writes to it rather than
	 * to this.
	 */
	private static MessageDialog instance;
	private Context mContext;
	public static MessageDialog newInstance(Context applicationContext) {
		instance = new MessageDialog();
		instance.mContext = applicationContext;
		return instance;
	}

	private String mTitle, mContent, mPositvie, mNegative;
	public MessageDialog setTitle(String title) {
		instance.mTitle = title;
		return instance;
	}
	public MessageDialog setContent(String content) {
		instance.mContent = content;
		return instance;
	}
	public MessageDialog setPositive(String positive) {
		instance.mPositvie = positive;
		return instance;
	}
	public MessageDialog setNegative(String negative) {
		instance.mNegative = negative;
		return instance;
	}

	private int tmpColor;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("message_dialog_title", mTitle);
		outState.putString("message_dialog_content", mContent);
		outState.putString("message_dialog_positive", mPositvie);
		outState.putString("message_dialog_negative", mNegative);
	}

	@TargetApi(11)
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// On recreation the framework builds a new object whose fields are null, so the strings
		// come from the saved Bundle.
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("message_dialog_title");
			mContent = savedInstanceState.getString("message_dialog_content");
			mPositvie = savedInstanceState.getString("message_dialog_positive");
			mNegative = savedInstanceState.getString("message_dialog_negative");
		}
		AlertDialog.Builder builder;
		// API 11 and above uses the Holo light theme; below that, the plain light theme is used
		// and a text color is set for the message.
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
		} else {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light));
			tmpColor = R.color.white;
		}

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View vTemp = inflater.inflate(com.pellavio.id.activity.R.layout.view_message, null);
		if (vTemp != null) {
			setupView(vTemp);
			builder.setView(vTemp);
		}

		// The title and each button are added only when their string is non-empty, so an empty
		// label means no button.
		if (!TextUtils.isEmpty(mTitle))
			builder.setTitle(mTitle);

		if (!TextUtils.isEmpty(mPositvie)) {
			builder.setPositiveButton(mPositvie, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Both handlers check for a listener first, and the positive one passes null
					// as its argument.
					if (dialogListener != null)
						dialogListener.onPositiveListener(null);
				}
			});
		}
		if (!TextUtils.isEmpty(mNegative)) {
			builder.setNegativeButton(mNegative, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (dialogListener != null)
						dialogListener.onNegativeListener();
				}
			});
		}

		AlertDialog dialog = builder.create();
		return dialog;
	}

	private void setupView(View v) {
		TextView tvContent = (TextView) v.findViewById(com.pellavio.id.activity.R.id.tv_content);
		// tmpColor stays 0 unless the pre-11 branch set it, so a color is applied only there.
		if (tmpColor > 0) {
			tvContent.setTextColor(tmpColor);
		}
		if (!TextUtils.isEmpty(mContent)) {
			tvContent.setText(mContent);
		}
	}


}
