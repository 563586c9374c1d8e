package com.pellavio.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;

/**
 * Dialog fragment that shows only the view_progress layout inside a plain AlertDialog, with no
 * title or buttons.
 */
public class ProgressDialog extends BaseDialogFragmentOld {

	private static ProgressDialog instance;
	private Context mContext;

	/**
	 * Each call replaces the static instance, so it always holds the most recently created dialog.
	 */
	public static ProgressDialog newInstance(Context context) {
		instance = new ProgressDialog();
		instance.mContext = context;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Falls back to the hosting activity when newInstance was not used, e.g. after the
		// fragment is recreated by the system.
		if (mContext == null)
			mContext = this.getActivity();
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		LayoutInflater inflate = this.getActivity().getLayoutInflater();
		ViewGroup viewGroupNone = null;
		// Null root with attachToRoot false inflates the view detached, since the dialog attaches
		// it later.
		View vTemp = inflate.inflate(R.layout.view_progress, viewGroupNone, false);
		if (vTemp != null)
			builder.setView(vTemp);
		// Create the AlertDialog object and return it
		AlertDialog dialog = builder.create();
		return dialog;
	}
}
