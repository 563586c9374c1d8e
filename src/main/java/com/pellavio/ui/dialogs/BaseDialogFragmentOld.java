package com.pellavio.ui.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.pellavio.listeners.DialogListener;

/**
 * Older base of the app's message dialogs: keeps one DialogListener for the positive and negative
 * buttons and the back key, and shows itself under its class name.
 */
public class BaseDialogFragmentOld extends DialogFragment {
	protected DialogListener dialogListener;

	public BaseDialogFragmentOld setOnDialogListener(DialogListener listener) {
		this.dialogListener = listener;
		return this;
	}

	/**
	 * Shows the dialog, allowing state loss; a destroyed or missing manager shows nothing.
	 */
	public void show(FragmentManager manager) {
		if (manager == null || manager.isDestroyed()) {
			return;
		}
		manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
							&& dialogListener != null) {
						dialogListener.onKeyBackListener();
						return true;
					}
					return false;
				}
			});
		}
	}
}
